/*
 * Immutable value carrying a single visibility flag, fixed at construction.
 */
package ir.vellador.fragment.main.state;

public class Visible {
    private final boolean visible;

    public Visible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
