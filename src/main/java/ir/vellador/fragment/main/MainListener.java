/*
 * Gathers every action the main screen reports to its host as callbacks without arguments, so the
 * host must read any state it needs itself.
 */
package ir.vellador.fragment.main;

/**
 * Implemented by the host activity; MainFragment.onAttach throws otherwise.
 */
public interface MainListener {
    void onCategoriesClicked();

    void onAboutClicked();

    void onHelpClicked();

    void onBuyClicked();

    void onOrdersClicked();

    void onUserClicked();

    void onCreditClicked();

    void onReportClicked();

    void onLogoutClicked();

    void onCloseRequested();

    void onUserImageClicked();

    void onDrawerOpened();

    void onRefreshRequested();

    void onFirstTabSelected();

    void onSecondTabSelected();

    void onThirdTabSelected();

    void onFourthTabSelected();

    /**
     * Each of the four tabs has a reselected callback separate from its selected one, so an
     * implementer handles both.
     */
    void onFirstTabReselected();

    void onSecondTabReselected();

    void onThirdTabReselected();

    void onFourthTabReselected();

    void onUserLayoutClicked();

    void onBuyActionClicked();

    void onLoginActionClicked();

    void onGuideActionClicked();

    void onPrepareMenu();
}
