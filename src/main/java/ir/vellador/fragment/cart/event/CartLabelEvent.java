package ir.vellador.fragment.cart.event;

/**
 * Immutable pair of a label and its selection flag; the label is not checked for null.
 */
public class CartLabelEvent {
    private final String label;
    private final boolean selected;

    public CartLabelEvent(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }
}
