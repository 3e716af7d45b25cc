package ir.vellador.fragment.main.state;

/**
 * Immutable holder for the buy action's icon, a drawable resource id, with no check.
 */
public class PageIndex {
    private final int iconRes;

    public PageIndex(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
