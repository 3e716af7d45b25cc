/*
 * Immutable one-flag message; AddressFragment shows its empty text when the flag is true.
 */
package ir.vellador.fragment.address.event;

public class EmptyEvent {

    private final boolean empty;

    public EmptyEvent(final boolean empty) {
        this.empty = empty;
    }

    public boolean getEmpty() {
        return empty;
    }
}
