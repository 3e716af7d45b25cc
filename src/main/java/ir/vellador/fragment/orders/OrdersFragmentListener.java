/*
 * Host callbacks for the orders list: row taps, load requests and view readiness.
 */
package ir.vellador.fragment.orders;

public interface OrdersFragmentListener {
    void onOrderClick(int position);

    void loadOrders();

    void onOrdersViewReady();
}
