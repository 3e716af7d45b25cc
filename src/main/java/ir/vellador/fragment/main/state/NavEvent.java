/*
 * Describes one navigation-menu change: which item by index, its new title and icon, and whether
 * it shows.
 */
package ir.vellador.fragment.main.state;

/**
 * Immutable title, icon and visibility for the navigation-menu item at an index, fixed at
 * construction.
 */
public class NavEvent {
    private final int index;
    private final String title;
    private final int icon;
    private final boolean visible;

    /**
     * The index is not checked against any menu size, and the icon is a plain int kept as given.
     */
    public NavEvent(int index, String title, int icon, boolean visible) {
        this.index = index;
        this.title = title;
        this.icon = icon;
        this.visible = visible;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }
}
