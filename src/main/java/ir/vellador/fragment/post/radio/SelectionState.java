package ir.vellador.fragment.post.radio;

public class SelectionState {
    /**
     * Only this flag is held, set at construction.
     */
    private final boolean selected;

    public SelectionState(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

}
