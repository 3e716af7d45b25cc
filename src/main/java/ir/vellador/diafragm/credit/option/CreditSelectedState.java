package ir.vellador.diafragm.credit.option;

/**
 * Immutable holder; the loading flag is fixed at construction and never changes.
 */
public class CreditSelectedState {
    private final boolean loading;

    public CreditSelectedState(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
