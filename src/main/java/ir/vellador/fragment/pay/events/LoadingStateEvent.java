/*
 * Immutable event carrying one boolean, stored as payable and read through getPayable.
 */
package ir.vellador.fragment.pay.events;

public class LoadingStateEvent {

    private final boolean payable;

    public LoadingStateEvent(boolean payable) {
        this.payable = payable;
    }

    public boolean getPayable() {
        return payable;
    }
}
