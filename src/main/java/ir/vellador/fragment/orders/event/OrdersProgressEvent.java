/*
 * Immutable event whose loading flag makes OrdersFragment show its spinner or its list.
 */
package ir.vellador.fragment.orders.event;

public class OrdersProgressEvent {
    private final boolean loading;

    public OrdersProgressEvent(boolean loading) {
        this.loading = loading;
    }

    public boolean getLoading() {
        return loading;
    }
}
