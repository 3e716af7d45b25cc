package ir.vellador.fragment.map.data;

/**
 * Immutable carrier of one enabled flag, fixed at construction.
 */
public class MapToggleData {
    private final boolean enabled;

    public MapToggleData(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
