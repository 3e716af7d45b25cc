package ir.vellador.fragment.pay.events;

public class LoadingStateEvent {

    /**
     * Set once at construction and never changed afterwards.
     */
    private final boolean loading;

    public LoadingStateEvent(boolean isLoading) {
        this.loading = isLoading;
    }

    public boolean getLoading() {
        return loading;
    }
}
