/*
 * Wraps one boolean that is fixed at construction and returned by getVisible.
 */
package ir.vellador.fragment.product.data;

public class VisibilityState {
    private final boolean visible;

    public VisibilityState(boolean visible) {

        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
