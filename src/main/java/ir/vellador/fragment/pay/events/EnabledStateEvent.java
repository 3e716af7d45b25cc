package ir.vellador.fragment.pay.events;

public class EnabledStateEvent {

    /**
     * Set once at construction and never changed afterwards.
     */
    private final boolean enabled;

    public EnabledStateEvent(boolean isEnabled) {
        enabled = isEnabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
