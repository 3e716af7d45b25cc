/*
 * Callbacks the host activity must implement: item clicks with their list position, header taps
 * that open full lists, and view setup milestones.
 */
package ir.vellador.fragment.home;

public interface HomeFragmentListener {
    void onBestItemClicked(int position);

    void onNewItemClicked(int position);

    void onTempItemClicked(int position);

    void onTmpItemClicked(int position);

    void onBeforeListsSetup();

    void openNewList();

    void openTempList();

    void openTmpList();

    void onViewCreated();

    void onBestListSetup();

    void openBestList();
}
