/*
 * Callbacks the category list's host implements to learn of setup stages and item clicks.
 */
package ir.vellador.fragment.category;

public interface CategoryFragmentListener {
    void onPrepareList();
    void onListReady();

    void onCategoryClicked(int position);
}
