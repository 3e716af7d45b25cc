package ir.vellador.fragment.signin.events;

public class SigninDialog {

    /**
     * Fixed at construction; only duration has a default.
     */
    private final boolean cancelable;
    private final String title;
    /**
     * Stays 180 unless the three-argument constructor supplies a value.
     */
    private int duration = 180;

    public SigninDialog(boolean cancelable, String title) {
        this.cancelable = cancelable;
        this.title = title;
    }

    public SigninDialog(boolean cancelable, String title, int duration) {
        this.cancelable = cancelable;
        this.title = title;
        this.duration = duration;
    }

    public boolean getCancelable() {
        return cancelable;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }
}
