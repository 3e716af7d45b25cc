package ir.vellador.fragment.main.state;

/**
 * Immutable holder for a page position, with no range check.
 */
public class PageIndex {
    private final int index;

    public PageIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
