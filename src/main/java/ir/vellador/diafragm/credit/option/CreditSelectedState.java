package ir.vellador.diafragm.credit.option;

/**
 * Immutable holder; the selected flag is fixed at construction and never changes.
 */
public class CreditSelectedState {
    private final boolean selected;

    public CreditSelectedState(boolean selected) {
        this.selected = selected;
    }

    public boolean isLoading() {
        return selected;
    }
}
