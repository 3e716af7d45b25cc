/*
 * Checks that list rows drop the previous item's picture and price when a holder is rebound, as a
 * recycled row would be. Each case builds an adapter over two parsed items, binds the first to a
 * holder, then binds the second to the same holder. The picture test measures and lays out the
 * row, waits until the first image has loaded, and requires a different drawable after the rebind.
 * The price test requires the second, price-less product to clear the price text and hide the
 * discount views.
 */
package ir.vellador;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.noonbar.R;
import ir.vellador.adapter.CategoryListAdapter;
import ir.vellador.adapter.GalleryListAdapter;
import ir.vellador.adapter.ItemListAdapter;
import ir.vellador.adapter.OrderListAdapter;
import ir.vellador.adapter.ParentListAdapter;
import ir.vellador.adapter.ProductListAdapter;
import ir.vellador.data.Link;
import ir.vellador.model.cart.CartItem;
import ir.vellador.model.category.Category;
import ir.vellador.product.Product;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** List rows are recycled: a row bound to the next item shows that item's picture and price, not the last one's. */
public class ListRowsTest extends AppTestBase {

    /**
     * The Robolectric application context, shared by every adapter and view these tests build.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aRecycledRowForAnItemWithoutPictureDropsThePreviousPicture() {
        // Only the first item of each pair points at this picture on the base class's server; the
        // second has an empty images array, no image key, or an empty link.
        String picture = server.baseUrl() + "/images/product-101-0.png";
        String pictured = "{\"name\":\"a\",\"price\":\"1000\",\"images\":[{\"src\":\"" + picture + "\"}]}";
        String bare = "{\"name\":\"b\",\"price\":\"1000\",\"images\":[]}";
        String[] categories = {"{\"name\":\"a\",\"image\":[{\"src\":\"" + picture + "\"}]}", "{\"name\":\"b\"}"};
        assertDropsPicture(new CategoryListAdapter(context, items(Category.class, categories)), R.id.category_image);
        assertDropsPicture(new ParentListAdapter(context, items(Category.class, categories)), R.id.category_image);
        assertDropsPicture(new ItemListAdapter(context, items(Product.class, pictured, bare)), R.id.item_image);
        assertDropsPicture(new GalleryListAdapter(context, Arrays.asList(new Link("a", picture), new Link("b", ""))), R.id.gallery_image);
        // Each line item nests a full product JSON, so the order row gets its picture from the
        // nested product.
        assertDropsPicture(new OrderListAdapter(context, new ArrayList<>(items(CartItem.class,
                "{\"name\":\"a\",\"price\":\"1000\",\"quantity\":1,\"product\":" + pictured + "}",
                "{\"name\":\"b\",\"price\":\"1000\",\"quantity\":1,\"product\":" + bare + "}"))), R.id.item_image);
    }

    @Test
    public void aRecycledRowForAProductWithoutWholePriceDropsThePreviousPriceAndDiscount() {
        // With 900 against 1200 the first product shows the discount wrapper; the second has empty
        // strings for both prices.
        List<Product> products = items(Product.class, "{\"name\":\"a\",\"price\":\"900\",\"regular_price\":\"1200\"}",
                "{\"name\":\"b\",\"price\":\"\",\"regular_price\":\"\"}");
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> adapter
                : Arrays.asList(new ItemListAdapter(context, products), new ProductListAdapter(context, products))) {
            // The FrameLayout only serves as a parent for inflation, and view type 0 is used for
            // every adapter.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, 0);
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.wrap_discount).getVisibility());
            // Rebinding the same holder to position 1 is how a recycled row reaches the next item.
            adapter.onBindViewHolder(holder, 1);
            assertEquals("", ((TextView) holder.itemView.findViewById(R.id.item_price)).getText().toString());
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.wrap_discount).getVisibility());
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.regular_price).getVisibility());
        }
    }

    /** Binds the first item, waits for its picture, then binds the second (no picture) to the same row. */
    private void assertDropsPicture(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int imageId) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        // Laid out as in a list, so that the picture has a size to load at.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        holder.itemView.layout(0, 0, 300, 300);
        ImageView image = holder.itemView.findViewById(imageId);
        Drawable placeholder = image.getDrawable();
        adapter.onBindViewHolder(holder, 0);
        // The placeholder is captured before binding, so the wait ends only once a new bitmap has
        // replaced it.
        waitFor("picture", () -> image.getDrawable() instanceof BitmapDrawable && image.getDrawable() != placeholder);
        Drawable first = image.getDrawable();
        adapter.onBindViewHolder(holder, 1);
        // Running the main looper's pending tasks lets any posted image work settle before the
        // check.
        shadowOf(getMainLooper()).idle();
        // The adapter's class name is the failure message, so it shows which adapter kept the old
        // picture.
        assertNotSame(adapter.getClass().getSimpleName(), first, image.getDrawable());
    }

    /**
     * Parses each string with a new Gson, in order, so index 0 is always the first argument.
     */
    private static <T> List<T> items(Class<T> type, String... json) {
        List<T> items = new ArrayList<>();
        for (String item : json) {
            items.add(new Gson().fromJson(item, type));
        }
        return items;
    }
}
