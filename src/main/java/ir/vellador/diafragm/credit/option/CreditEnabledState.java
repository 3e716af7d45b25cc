/*
 * Holds one boolean, fixed at construction, that shouldDismiss returns unchanged.
 */
package ir.vellador.diafragm.credit.option;

public class CreditEnabledState {
    private final boolean dismiss;

    public CreditEnabledState(boolean dismiss) {
        this.dismiss = dismiss;
    }

    public boolean shouldDismiss() {
        return dismiss;
    }
}
