/*
 * Runs a product detail screen. It reads a Product from the launching intent, shows a
 * ProductFragment, and answers callbacks from that fragment and from the rate and review dialogs.
 * Most results reach the UI as sticky EventBus posts (ProductDetails, VisibilityState,
 * AttributeMap, AdapterHolder, ActiveState) rather than direct calls, so a subscriber that
 * registers later still receives the latest value. The fields product, reviews and reviewsLoaded
 * are shared by nearly every callback. onCreate must set product first, and onRelatedItemClicked
 * replaces product and clears the review cache before it creates a new fragment. Cart changes are
 * written to ShopSession and saved locally before the server request is enqueued.
 */
package ir.vellador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ir.noonbar.R;
import ir.vellador.ShopSession;
import ir.vellador.adapter.ItemListAdapter;
import ir.vellador.data.Link;
import ir.vellador.model.cart.CartItem;
import ir.vellador.model.cart.Rating;
import ir.vellador.order.lineitem.CartAddRequest;
import ir.vellador.product.Product;
import ir.vellador.product.ProductAttribute;
import ir.vellador.product.ProductImage;
import ir.vellador.product.Review;
import ir.vellador.diafragm.base.BaseDialogFragmentListener;
import ir.vellador.diafragm.rate.RateDialogFragment;
import ir.vellador.diafragm.rate.RateDialogFragmentListener;
import ir.vellador.diafragm.review.ReviewDialogFragment;
import ir.vellador.diafragm.review.ReviewDialogFragmentListener;
import ir.vellador.fragment.product.ProductFragment;
import ir.vellador.fragment.product.ProductFragmentListener;
import ir.vellador.fragment.product.ProductStatus;
import ir.vellador.fragment.product.data.ActiveState;
import ir.vellador.fragment.product.data.AdapterHolder;
import ir.vellador.fragment.product.data.AttributeMap;
import ir.vellador.fragment.product.data.ProductDetails;
import ir.vellador.fragment.product.data.VisibilityState;
import ir.vellador.network.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements four listener interfaces, so the product fragment and both dialogs call back into
 * this one activity, which holds all the state they act on.
 */
public class ProductActivity extends BaseActivity implements BaseDialogFragmentListener, RateDialogFragmentListener, ReviewDialogFragmentListener, ProductFragmentListener {

    /**
     * Cached reviews for the current product. It is null until a fetch succeeds and is set back to
     * null when a related product replaces product. It is passed to ReviewDialogFragment as a
     * Serializable.
     */
    List<Review> reviews;
    /**
     * The product shown now. It is set from the intent in onCreate and replaced in
     * onRelatedItemClicked. The methods below dereference it without a null check; onCreate
     * finishes the activity when the extra is missing.
     */
    Product product;
    /**
     * Starts empty and is replaced only when requestRelatedProducts succeeds, so positions passed to
     * onRelatedItemClicked index this list.
     */
    List<Product> relatedProducts = new ArrayList<>();

    /**
     * True once reviews holds a response for the current product. onMoreFeaturesClicked uses it to
     * decide between fetching the reviews and reusing the cached list.
     */
    boolean reviewsLoaded = false;

    /**
     * Turns the product fields into display values and posts them together in one sticky
     * ProductDetails event. It runs again after a successful rating so the posted values include
     * the new average and count. Each parse is guarded, so missing or non-numeric fields fall back
     * to 0 or an empty string.
     */
    @Override
    public void requestProductDetails() {
        // Allowed quantity: the smaller of the shop limit and the stock, at least one
        int cartMax = Integer.MAX_VALUE;
        try {
            // A non-numeric shop limit leaves MAX_VALUE, so only the stock can lower it. Example:
            // limit "10" with stock 4 gives 4; limit "abc" with stock 7 gives 7.
            cartMax = Integer.valueOf(ShopSession.getOptions().getMaxCartQuantity());
        } catch (NumberFormatException e) {

        }
        // If reading or comparing the stock throws NullPointerException, the shop limit stays as
        // it is.
        try {
            if (product.getStockQuantity() < cartMax)
                cartMax = product.getStockQuantity();
        } catch (NullPointerException e) {

        }
        // A stock of 0 or below still allows 1. If neither the limit nor the stock is known, the
        // value stays at Integer.MAX_VALUE.
        if (cartMax < 1)
            cartMax = 1;

        Float rate = new Float(0);
        // Any exception while parsing the average rating leaves it at 0.
        try {
            rate = Float.valueOf(product.getAverageRating());
        } catch (Exception c) {

        }

        int rateCount = 0;
        try {
            rateCount = product.getRatingCount();
        } catch (Exception c) {

        }

        // Builds one line per attribute in the form "Name: opt1، opt2". Attributes that are
        // hidden, have no options, or whose first option becomes a single space after
        // dashesToSpaces are skipped. Example: Color with [red, blue] gives "Color: red، blue".
        String attributes = "";
        boolean hasText = false;
        for (int i = 0; i < product.getAttributes().size(); i++) {
            ProductAttribute attribute = product.getAttributes().get(i);
            if (!attribute.isVisible() || attribute.getOptions().isEmpty() || ShopSession.dashesToSpaces(attribute.getOptions().get(0)).equals(" "))
                continue;

            // A newline goes before every line except the first, so the text has no leading or
            // trailing break.
            if (hasText)
                attributes += "\n";
            else
                hasText = true;
            attributes += attribute.getName() + ": ";

            boolean hasGroupText = false;
            for (int j = 0; j < attribute.getOptions().size(); j++) {
                if (hasGroupText)
                    attributes += "،" + " ";
                else
                    hasGroupText = true;

                attributes += attribute.getOptions().get(j);
            }
        }
        // dashesToSpaces runs over the whole joined text, names included, not only over the first
        // option tested in the loop.
        attributes = ShopSession.dashesToSpaces(attributes);


        String priceString = "";
        int price = 0;
        // Parsed as an int, so a decimal or empty price throws and stays 0. priceString is then
        // left empty, because it is only filled when price > 0.
        try {
            price = Integer.valueOf(product.getPrice());
        } catch (Exception e) {

        }
        if (price > 0)
            priceString = ShopSession.formatNumber(product.getPrice());


        // Discount amount and percentage against the regular price
        String oldPriceString = "";
        String offerPriceString = "";
        String offerPercent = "";
        int oldPrice = 0;
        boolean hasOldPrice = false;
        boolean offer = false;
        try {
            oldPrice = Integer.valueOf(product.getRegularPrice());
        } catch (Exception e) {

        }
        // A discount is computed only when the regular price is known and differs from price.
        // Example: regular 120000 and price 90000 give an amount of 30000 and 30000*100/120000 =
        // 25 percent.
        if (oldPrice > 0 && oldPrice != price) {
            oldPriceString = ShopSession.formatNumber(product.getRegularPrice());
            offerPriceString = String.valueOf(oldPrice - price);
            // The cast to long keeps amount*100 from overflowing int for large prices (30,000,000
            // * 100 is beyond int). Integer division truncates, so regular 1000 and price 995 give
            // 5*100/1000 = 0.
            offerPercent = String.valueOf((long) Integer.valueOf(offerPriceString) * 100 / oldPrice);
            // A zero or negative percent (a rounded-away discount, or a price above the regular
            // price) clears the amount and percent. hasOldPrice is still set, so the old price
            // string is still posted.
            if (Integer.valueOf(offerPercent) > 0) {
                offerPriceString = ShopSession.formatNumber(offerPriceString);
                offer = true;
            } else {
                offerPriceString = "";
                offerPercent = "";
            }
            hasOldPrice = true;
        }

        // Only these three statuses post an event. The branches differ only in the ProductStatus
        // constant they pass.
        switch (product.getStatus()) {
            case PUBLISH:
                EventBus.getDefault().postSticky(new ProductDetails(product.getId(), product.getName(), cartMax, price, priceString, ProductStatus.PUBLISH, oldPriceString, hasOldPrice, offerPriceString, offerPercent, offer, attributes, rate, rateCount));
                break;
            case DRAFT:
                EventBus.getDefault().postSticky(new ProductDetails(product.getId(), product.getName(), cartMax, price, priceString, ProductStatus.DRAFT, oldPriceString, hasOldPrice, offerPriceString, offerPercent, offer, attributes, rate, rateCount));
                break;
            case PENDING:
                EventBus.getDefault().postSticky(new ProductDetails(product.getId(), product.getName(), cartMax, price, priceString, ProductStatus.PENDING, oldPriceString, hasOldPrice, offerPriceString, offerPercent, offer, attributes, rate, rateCount));
                break;
        }
    }

    /**
     * Loads the clicked related product in full and shows it in a new ProductFragment. Going
     * offline shows a toast and returns before VisibilityState(true) is posted. Once the request
     * is sent, both callbacks post VisibilityState(false) to end the loading state.
     */
    @Override
    public void onRelatedItemClicked(int position) {
        if (ShopSession.isNetworkAvailable(this))
            EventBus.getDefault().postSticky(new VisibilityState(true));
        else {
            Toast.makeText(this, getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        // position indexes relatedProducts and must be within its size. The second argument uses
        // HTTP Cache-Control syntax with a 600-second max-age.
        ApiClient.getService(this).getProduct(relatedProducts.get(position).getId().toString(), "public, max-age=600").enqueue(new Callback<Product>() {

            @Override
            public void onResponse(Call<Product> call, Response<Product> response) {
                EventBus.getDefault().postSticky(new VisibilityState(false));
                // A null body, for example from an error status, keeps the current product and
                // fragment. Only the loading state is cleared.
                if (response.body() != null) {
                    // Set before the new fragment is created because every callback in this class
                    // reads the product field. The cached reviews belong to the previous product.
                    product = response.body();
                    reviews = null;
                    reviewsLoaded = false;

                    // The new fragment replaces the one in product_layout and is added to the back
                    // stack under "product".
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = new ProductFragment();
                    transaction.replace(R.id.product_layout, fragment, "product");
                    transaction.addToBackStack("product");
                    transaction.commit();
                }
            }

            @Override
            public void onFailure(Call<Product> call, Throwable t) {
                EventBus.getDefault().postSticky(new VisibilityState(false));
                Toast.makeText(ProductActivity.this, getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a review built from the customer's first and last name joined by a space, plus the
     * email from ShopSession, with the rating set separately. onViewClicked only opens the rate
     * dialog when its registration checks pass.
     */
    @Override
    public void submitRate(int rate, String review) {
        Review newReview = new Review(review, ShopSession.getCustomer().getFirstName() + " " + ShopSession.getCustomer().getLastName(), ShopSession.getCustomer().getEmail());
        newReview.setRating(rate);

        ApiClient.getService(this).submitReview(product.getId().toString(), newReview).enqueue(new Callback<Rating>() {

            @Override
            public void onResponse(Call<Rating> call, Response<Rating> response) {
                // There are three outcomes. A body with both rating values takes the success path.
                // A body missing either value shows a different message and changes nothing. No
                // body shows a message chosen by status code, with 403 handled separately from
                // everything else.
                if (response.body() != null) {
                    if (response.body().getRatingCount() != null && response.body().getAverageRating() != null) {
                        product.setRatingCount(response.body().getRatingCount());
                        product.setAverageRating(response.body().getAverageRating());

                        // Copies the new rating into every home product list that holds the same
                        // product id, so those lists match this screen.
                        for (Product p : ShopSession.getHomeProducts().getLatestProducts())
                            if (product.getId().equals(p.getId())) {
                                p.setRatingCount(response.body().getRatingCount());
                                p.setAverageRating(response.body().getAverageRating());
                            }
                        for (Product p : ShopSession.getHomeProducts().getBestSellers())
                            if (product.getId().equals(p.getId())) {
                                p.setRatingCount(response.body().getRatingCount());
                                p.setAverageRating(response.body().getAverageRating());
                            }
                        for (Product p : ShopSession.getHomeProducts().getSpecialProducts())
                            if (product.getId().equals(p.getId())) {
                                p.setRatingCount(response.body().getRatingCount());
                                p.setAverageRating(response.body().getAverageRating());
                            }
                        for (Product p : ShopSession.getHomeProducts().getPopularProducts())
                            if (product.getId().equals(p.getId())) {
                                p.setRatingCount(response.body().getRatingCount());
                                p.setAverageRating(response.body().getAverageRating());
                            }

                        // Re-posts ProductDetails, which now holds the updated rating, so the open
                        // screen shows it.
                        requestProductDetails();
                        Toast.makeText(ProductActivity.this, "نظر شما با موفقیت ثبت شد.", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(ProductActivity.this, "نظر شما برای این محصول قبلاً ثبت شده است.", Toast.LENGTH_SHORT).show();
                } else {
                    if (response.code() == 403)
                        Toast.makeText(ProductActivity.this, "با خرید این محصول می توانید نظر دهید.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(ProductActivity.this, "متاسفانه نظر شما ثبت نشد.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Rating> call, Throwable t) {
                Toast.makeText(ProductActivity.this, "خطا در برقراری ارتباط، متاسفانه نظر شما ثبت نشد.", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Opens GalleryActivity with one Link per product image, in image order, each titled with
     * productName. The list travels under the key "imageModels".
     */
    @Override
    public void onSliderImageClicked(String productName) {
        List<Link> linkList = new ArrayList<>();
        for (ProductImage image : product.getImages())
            linkList.add(new Link(productName, image.getSrc()));

        Intent intent = new Intent(this, GalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("imageModels", (Serializable) linkList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Only posts ActiveState(false). No product data is reloaded here.
     */
    @Override
    public void onRefresh() {
        EventBus.getDefault().postSticky(new ActiveState(false));
    }

    /**
     * Adds the chosen quantity to the local cart, then closes the screen and sends the add to the
     * server. productQuantity is parsed with Integer.valueOf, so it must be a decimal integer
     * string.
     */
    @Override
    public void onAddToCartClicked(String productQuantity) {
        int itemCount = Integer.valueOf(productQuantity);
        int newCount = itemCount;
        // This check compares cartItem.getProductId() and stops at the first match. The update
        // loop below compares cartItem.getProduct().getId() instead.
        for (CartItem cartItem : ShopSession.getCart()) {
            if (product.getId().equals(cartItem.getProductId())) {
                newCount += cartItem.getQuantity();
                break;
            }
        }
        // Same limit rule as requestProductDetails: the smaller of the shop limit and the stock, at
        // least 1.
        int cartMax = Integer.MAX_VALUE;
        try {
            cartMax = Integer.valueOf(ShopSession.getOptions().getMaxCartQuantity());
        } catch (NumberFormatException e) {

        }
        try {
            if (product.getStockQuantity() < cartMax)
                cartMax = product.getStockQuantity();
        } catch (NullPointerException e) {

        }
        if (cartMax < 1)
            cartMax = 1;

        if (newCount > cartMax) {
            Toast.makeText(this, "بیش از تعداد مجاز", Toast.LENGTH_LONG).show();
            return;
        }

        // The request carries only the newly added quantity, not the new total in the cart.
        final CartAddRequest request = new CartAddRequest();
        request.setQuantity(Integer.valueOf(productQuantity));
        request.setProductId(product.getId());

        boolean newProduct = true;
        // Adds itemCount to every cart item whose product id matches. If none matches, a new
        // CartItem holding this product object is appended.
        for (CartItem cartItem : ShopSession.getCart()) {
            if (cartItem.getProduct().getId().equals(product.getId())) {
                cartItem.setQuantity(cartItem.getQuantity() + itemCount);
                newProduct = false;
            }
        }

        if (newProduct) {
            CartItem item = new CartItem();
            item.setQuantity(itemCount);
            item.setProduct(product);
            ShopSession.getCart().add(item);
        }

        // The cart is saved and the icon updated before the network call, so the local cart shows
        // the addition whatever the server returns.
        ShopSession.saveCart(this, ShopSession.getCart());
        ShopSession.updateBasketIcon();

        // finish only schedules the activity's end, so the request below is still enqueued. It is
        // sent with the guest id from ShopSession.
        finish();

        ApiClient.getService(this).addToCart(ShopSession.getGuestId(this), request).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {

            }
        });
    }

    /**
     * Posts the product's image URLs as an ordered map with empty values. LinkedHashMap keeps the
     * image order, and images sharing a src collapse into one entry.
     */
    @Override
    public void onViewReady() {
        Map<String, String> imageHashMap = new LinkedHashMap<>();
        for (ProductImage image : product.getImages())
            imageHashMap.put(image.getSrc(), "");
        EventBus.getDefault().postSticky(new AttributeMap(imageHashMap));
    }

    /**
     * Asks for all related products in one request. The "include" value is List.toString of 0
     * followed by the related ids, for example "[0, 12, 34]", or "[0]" when there are none.
     */
    @Override
    public void requestRelatedProducts() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.addAll(product.getRelatedIds());
        map.put("include", list.toString());
        ApiClient.getService(this).getProducts(map, "public, max-age=600").enqueue(new Callback<List<Product>>() {

            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                // On failure or a null body, relatedProducts and any adapter posted earlier stay
                // as they were.
                if (response.body() != null) {
                    // The adapter is built from this same list, so adapter positions match what
                    // onRelatedItemClicked indexes.
                    relatedProducts = response.body();
                    // The adapter is built with the application context, not this activity.
                    ItemListAdapter adapter = new ItemListAdapter(getApplicationContext(), response.body());
                    EventBus.getDefault().postSticky(new AdapterHolder(adapter));
                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onAlarmClicked() {
        // Shows a fixed toast and does nothing else. onFavoriteClicked below does the same.
        Toast.makeText(this, "این امکان بزودی افزوده خواهد شد.", Toast.LENGTH_LONG).show();
    }

    /**
     * Shares the product permalink as plain text, with the product name as the subject, through a
     * chooser with a fixed title.
     */
    @Override
    public void onShareClicked() {
        String message = product.getPermalink();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, product.getName());
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(sharingIntent, "ارسال به دوستان"));
    }

    @Override
    public void onFavoriteClicked() {
        Toast.makeText(this, "این امکان بزودی افزوده خواهد شد.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onMoreDescriptionClicked() {
        // Passes the short description under the key "url" with a fixed title. When offline, only
        // the connection error toast is shown.
        if (ShopSession.isNetworkAvailable(ProductActivity.this)) {
            Intent intent = new Intent(ProductActivity.this, GuideActivity.class);
            intent.putExtra("url", product.getShortDescription());
            intent.putExtra("title", "توضیحات کوتاه");
            startActivity(intent);
        } else
            Toast.makeText(ProductActivity.this, getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * On the first call it fetches the reviews and caches them; after that it reuses the cached
     * list. Both paths put the same keys into the bundle and show the dialog under the tag
     * "reviews". The rating values are read from product at that moment, so they include any
     * update made by submitRate.
     */
    @Override
    public void onMoreFeaturesClicked() {
        if (!reviewsLoaded) {
            EventBus.getDefault().postSticky(new VisibilityState(true));
            ApiClient.getService(this).getReviews(product.getId().toString()).enqueue(new Callback<List<Review>>() {

                @Override
                public void onResponse(Call<List<Review>> call, Response<List<Review>> response) {
                    // The loading state ends on both outcomes. Unlike the preload in onCreate,
                    // this path does not check isSuccessful. A null body shows no dialog and
                    // leaves reviewsLoaded false, so the next tap tries again.
                    EventBus.getDefault().postSticky(new VisibilityState(false));
                    if (response.body() != null) {
                        reviews = response.body();
                        reviewsLoaded = true;

                        // Rating values fall back to 0 when missing or unparsable, the same as in
                        // requestProductDetails.
                        Float rateAverage = new Float(0);
                        try {
                            rateAverage = Float.valueOf(product.getAverageRating());
                        } catch (Exception c) {

                        }
                        int rateCount = 0;
                        try {
                            rateCount = product.getRatingCount();
                        } catch (Exception c) {

                        }

                        DialogFragment dialogFragment = new ReviewDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("reviews", (Serializable) response.body());
                        bundle.putFloat("average_rate", rateAverage);
                        bundle.putInt("rate_count", rateCount);
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(getSupportFragmentManager(), "reviews");
                    }
                }

                @Override
                public void onFailure(Call<List<Review>> call, Throwable t) {
                    EventBus.getDefault().postSticky(new VisibilityState(false));
                }
            });
        } else {
            // This is the cached path. The reviews come from the preload in onCreate or from an
            // earlier fetch in this method.
            Float rateAverage = new Float(0);
            try {
                rateAverage = Float.valueOf(product.getAverageRating());
            } catch (Exception c) {

            }
            int rateCount = 0;
            try {
                rateCount = product.getRatingCount();
            } catch (Exception c) {

            }

            DialogFragment dialogFragment = new ReviewDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("reviews", (Serializable) reviews);
            bundle.putFloat("average_rate", rateAverage);
            bundle.putInt("rate_count", rateCount);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getSupportFragmentManager(), "reviews");
        }
    }

    @Override
    public void onViewClicked() {
        // The rate dialog opens only when the guest id is empty and the customer flag is set. The
        // dialog then calls back to submitRate or cancelRate.
        if (ShopSession.getGuestId(this).isEmpty() && ShopSession.isCustomerFlagSet(this)) {
            DialogFragment dialogFragment = new RateDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "");
        } else
            Toast.makeText(ProductActivity.this, "برای ثبت نظر ابتدا باید ثبت نام کنید.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing is changed before submitRate runs, so a cancel has nothing to undo.
     */
    @Override
    public void cancelRate() {

    }

    @Override
    public void onBackPressed() {
        // Finishing closes the whole screen, so product fragments stacked by onRelatedItemClicked are not
        // popped one by one.
        finish();
    }

    /**
     * The product must arrive as the serializable extra "product". Without it, the activity shows
     * a toast and finishes. The first fragment is not added to the back stack, unlike the
     * fragments opened for related products.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        Intent intent = getIntent();
        product = (Product) intent.getSerializableExtra("product");
        reviews = null;

        if (product != null) {
            FragmentManager manager = getSupportFragmentManager();
            Fragment fragment;
            FragmentTransaction transaction = manager.beginTransaction();

            fragment = new ProductFragment();
            transaction.replace(R.id.product_layout, fragment, "product");
            transaction.commit();

            // Preload the reviews so the review dialog can open without waiting
            ApiClient.getService(this).getReviews(product.getId().toString()).enqueue(new Callback<List<Review>>() {

                @Override
                public void onResponse(Call<List<Review>> call, Response<List<Review>> response) {
                    // On this path reviewsLoaded is set only when both checks pass; otherwise
                    // onMoreFeaturesClicked requests the reviews again.
                    if (response.body() != null && response.isSuccessful()) {
                        reviews = response.body();
                        reviewsLoaded = true;
                    }
                }

                @Override
                public void onFailure(Call<List<Review>> call, Throwable t) {
                    // This posts VisibilityState(false) even though this path never posted true.
                    // reviewsLoaded stays false, so onMoreFeaturesClicked will fetch the reviews.
                    EventBus.getDefault().postSticky(new VisibilityState(false));
                }
            });
        } else {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
