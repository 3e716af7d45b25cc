/*
 * Read-only holder of whether a code was sent, for which identity, and a duration; no setters
 * exist, so values stay as constructed.
 */
package ir.vellador.fragment.signin.events;

public class SigninDialog {

    private final boolean codeSent;
    private final String identity;
    /**
     * Default kept by the two-argument constructor; only the three-argument constructor overrides
     * it.
     */
    private int duration = 180;

    public SigninDialog(boolean codeSent, String identity) {
        this.codeSent = codeSent;
        this.identity = identity;
    }

    public SigninDialog(boolean codeSent, String identity, int duration) {
        this.codeSent = codeSent;
        this.identity = identity;
        this.duration = duration;
    }

    public boolean getCodeSent() {
        return codeSent;
    }

    public String getIdentity() {
        return identity;
    }

    public int getDuration() {
        return duration;
    }
}
