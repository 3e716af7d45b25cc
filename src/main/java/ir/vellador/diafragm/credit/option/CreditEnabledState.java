package ir.vellador.diafragm.credit.option;

/**
 * Immutable holder; the flag is set once in the constructor and never changes.
 */
public class CreditEnabledState {
    private final boolean enabled;

    public CreditEnabledState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean shouldDismiss() {
        return enabled;
    }
}
