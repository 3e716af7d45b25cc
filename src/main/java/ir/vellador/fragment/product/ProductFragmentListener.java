/*
 * Collects the product screen's callbacks to its host. Most carry no arguments.
 */
package ir.vellador.fragment.product;

/**
 * Implemented by the host activity; ProductFragment.onAttach throws otherwise.
 */
public interface ProductFragmentListener {
    void onSliderImageClicked(String productName);

    void onRefresh();

    /**
     * The count arrives as a String, so the implementer parses it.
     */
    void onAddToCartClicked(String count);

    void onAlarmClicked();

    void requestProductDetails();

    void onRelatedItemClicked(int position);

    void requestRelatedProducts();

    void onViewReady();

    void onFavoriteClicked();

    void onMoreDescriptionClicked();

    void onMoreFeaturesClicked();

    void onShareClicked();

    void onViewClicked();
}
