/*
 * Immutable holder for a single active flag, fixed when the event is built.
 */
package ir.vellador.fragment.cart.event;

public class CartActiveEvent {
    private final boolean active;

    public CartActiveEvent(boolean active) {
        this.active = active;
    }

    public boolean isActive() { return active; }
}
