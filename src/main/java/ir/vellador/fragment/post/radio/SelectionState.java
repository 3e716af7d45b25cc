package ir.vellador.fragment.post.radio;

public class SelectionState {
    /**
     * Only this flag is held; it is false until assigned.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

}
