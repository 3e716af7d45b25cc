package ir.vellador.fragment.cart.event;

/**
 * Immutable cart total text and empty-cart flag; the total is not checked for null.
 */
public class CartLabelEvent {
    private final String total;
    private final boolean empty;

    public CartLabelEvent(String total, boolean empty) {
        this.total = total;
        this.empty = empty;
    }

    public String getTotal() {
        return total;
    }

    public boolean isEmpty() {
        return empty;
    }
}
