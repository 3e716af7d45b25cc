/*
 * Host callbacks for the payment screen: two data requests and the pay tap.
 */
package ir.vellador.fragment.pay;

public interface PayFragmentListener {
    void requestOrderDetails();

    void requestOrderItems();

    void onPayClick();
}
