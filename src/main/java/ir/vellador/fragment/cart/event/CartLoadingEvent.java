/*
 * Bundles two independent flags into one value, so the enabled state and the continue button's
 * visibility arrive together. All four combinations are allowed.
 */
package ir.vellador.fragment.cart.event;

/**
 * Immutable pair of the continue button's enabled and visible flags, fixed at construction.
 */
public class CartLoadingEvent {
    private final boolean enabled;
    private final boolean continueVisible;

    public CartLoadingEvent(boolean enabled, boolean continueVisible) {
        this.enabled = enabled;
        this.continueVisible = continueVisible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isContinueVisible() {
        return continueVisible;
    }
}
