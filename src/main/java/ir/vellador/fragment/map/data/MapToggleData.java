package ir.vellador.fragment.map.data;

/**
 * Immutable carrier of one loading flag, fixed at construction.
 */
public class MapToggleData {
    private final boolean loading;

    public MapToggleData(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
