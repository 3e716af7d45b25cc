package ir.vellador.fragment.signin.events;

/**
 * Immutable flag; getActive returns the value given at construction.
 */
public class SigninState {
    private final boolean active;

    public SigninState(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }
}
