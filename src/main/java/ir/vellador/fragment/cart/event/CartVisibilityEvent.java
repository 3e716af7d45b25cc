/*
 * Immutable event holding a single visibility flag, set once in the constructor.
 */
package ir.vellador.fragment.cart.event;

public class CartVisibilityEvent {
    private final boolean visible;

    public CartVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() { return visible; }
}
