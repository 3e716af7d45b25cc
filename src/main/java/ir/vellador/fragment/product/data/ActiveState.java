/*
 * Wraps one boolean that is fixed at construction and read through getActive.
 */
package ir.vellador.fragment.product.data;

public class ActiveState {
    private final boolean active;

    public ActiveState(boolean active) {

        this.active = active;
    }

    public boolean getActive() {
        return active;
    }
}
