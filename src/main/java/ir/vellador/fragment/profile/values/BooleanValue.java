/*
 * Holds one boolean value that is set at construction and never changed.
 */
package ir.vellador.fragment.profile.values;

public class BooleanValue {

    private final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }
}
