/*
 * Immutable wrapper that carries a single enabled/disabled flag as an event value.
 */
package ir.vellador.fragment.list.events;

public class EnabledHolder {

    private final boolean enabled;

    public EnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
