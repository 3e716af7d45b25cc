/*
 * Callbacks the host activity implements to receive PostFragment's selection, wallet, view-ready
 * and continue-button notifications.
 */
package ir.vellador.fragment.post;

public interface OnPostFragmentInteractionListener {
    void onShippingMethodSelected(int selectedId);

    void onWalletToggled(boolean isWalletUsed);

    void onGatewayMethodSelected(int selectedId);

    void onPostViewReady();

    void onContinueClicked();

}
