/*
 * Immutable one-flag message; while the flag is true, AddressFragment shows its spinner and
 * disables continue.
 */
package ir.vellador.fragment.address.event;

public class ProgressEvent {

    private final boolean loading;

    public ProgressEvent(final boolean loading) {
        this.loading = loading;
    }

    public boolean getLoading() {
        return loading;
    }
}
