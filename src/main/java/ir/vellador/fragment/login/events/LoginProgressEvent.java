/*
 * Immutable event that says whether the login screen's loading overlay should be visible.
 */
package ir.vellador.fragment.login.events;

public class LoginProgressEvent {

    private final boolean visible;

    public LoginProgressEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
