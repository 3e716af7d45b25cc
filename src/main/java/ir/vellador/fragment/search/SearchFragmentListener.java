/*
 * The host callbacks for the search screen: view ready, query submitted, result row selected.
 */
package ir.vellador.fragment.search;

public interface SearchFragmentListener {
    void onViewReady();
    void onSearch(String query);
    void onResultSelected(int position);
}
