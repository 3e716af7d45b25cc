/*
 * Immutable wrapper that carries a single visible/hidden flag as an event value.
 */
package ir.vellador.fragment.list.events;

public class VisibleHolder {

    private final boolean visible;

    public VisibleHolder(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
