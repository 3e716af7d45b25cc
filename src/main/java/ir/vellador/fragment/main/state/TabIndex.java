/*
 * Immutable value carrying a single int index, with no range check.
 */
package ir.vellador.fragment.main.state;

public class TabIndex {
    private final int index;

    public TabIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
