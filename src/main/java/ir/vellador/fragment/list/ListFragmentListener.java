package ir.vellador.fragment.list;

/**
 * Implemented by the hosting context; onAttach rejects any other. No call is made after the
 * fragment detaches.
 */
public interface ListFragmentListener {
    /**
     * Called to load categories
     */
    void loadCategories();

    /**
     * Called to load products
     */
    void loadProducts();

    /**
     * Called to load more products
     */
    void loadMoreProducts();

    /**
     * Product item click
     * @param position position of the selected product in the list
     */
    void onProductClick(int position);

    /**
     * Category item click event
     * @param position position of the selected category in the list
     */
    void onCategoryClick(int position);

    /**
     * Called once the fragment's lists are set up
     */
    void onListViewReady();
}
