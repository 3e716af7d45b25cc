/*
 * Starts the app the way the launcher does and records its first screen: the texts shown are
 * printed and the screen is drawn into a PNG file under target. GraphicsMode NATIVE makes
 * Robolectric draw real pixels, and the qualifiers fix the screen at 360 by 640 dp at xhdpi, which
 * is 720 by 1280 pixels at a density of 2.
 */
package ir.vellador;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import ir.noonbar.R;
import ir.vellador.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn test -Dtest=StartApp): the stand-in shop server, then MainActivity as the launcher
 * starts it; prints the texts of the first screen and saves it as target/start_screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Whichever first screen appears, login or home, ends the wait.
        waitFor("first screen", () -> shown(activity, R.id.guest_invoker) || shown(activity, R.id.main_drawer));
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("[start] screen texts: " + shownTexts(root));
        // The bitmap takes the decor view's laid-out size, so it covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target is the Maven build directory, which exists during mvn test; FileOutputStream
        // fails if the directory is missing.
        File png = new File("target", "start_screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }
}
