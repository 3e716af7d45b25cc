package ir.vellador.fragment.signin.events;

/**
 * Immutable flag; getSuccess returns the value given at construction.
 */
public class SigninState {
    private final boolean success;

    public SigninState(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }
}
