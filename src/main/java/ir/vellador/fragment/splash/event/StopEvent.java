/*
 * Immutable result of a loading attempt; error true means it failed.
 */
package ir.vellador.fragment.splash.event;

public class StopEvent {
    private final boolean error;

    public StopEvent(boolean error) {
        this.error = error;
    }

    public boolean getError() {
        return error;
    }
}
