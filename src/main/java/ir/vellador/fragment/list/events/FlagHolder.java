/*
 * Immutable wrapper that carries a single boolean flag as an event value.
 */
package ir.vellador.fragment.list.events;

public class FlagHolder {

    private final boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
