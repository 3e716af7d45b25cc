/*
 * Immutable event carrying one boolean, stored as loading and read through getLoading.
 */
package ir.vellador.fragment.pay.events;

public class EnabledStateEvent {

    private final boolean loading;

    public EnabledStateEvent(boolean loading) {
        this.loading = loading;
    }

    public boolean getLoading() {
        return loading;
    }
}
