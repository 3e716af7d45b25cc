/*
 * Immutable event whose flag tells OrdersFragment whether to show its error layout.
 */
package ir.vellador.fragment.orders.event;

public class OrdersStopEvent {
    private final boolean showError;

    public OrdersStopEvent(boolean showError) {
        this.showError = showError;
    }

    public boolean getShowError() {
        return showError;
    }
}
