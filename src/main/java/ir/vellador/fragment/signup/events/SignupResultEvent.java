/*
 * Immutable outcome of a signup request, delivered to SignupFragment as a sticky event and read
 * through getSuccess.
 */
package ir.vellador.fragment.signup.events;

public class SignupResultEvent {

    private final boolean success;

    public SignupResultEvent(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }
}
