package ir.vellador.fragment.post.radio;

public class SelectionState {
    /**
     * Only this flag is held, set at construction.
     */
    private final boolean loading;

    public SelectionState(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

}
