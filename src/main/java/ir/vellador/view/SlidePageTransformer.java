/*
 * Sets only the alpha, from the page's offset on either side: 0 gives 1, 0.5 gives 0.5, and 1 or
 * beyond gives 0.
 */
package ir.vellador.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Gallery page animation: pages slide as usual and fade out as they leave the centre.
 */
public class SlidePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
