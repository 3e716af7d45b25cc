/*
 * Wraps one boolean flag, read through isEnabled and false by default.
 */
package ir.vellador.fragment.home.data;

public class LoadFlag {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
