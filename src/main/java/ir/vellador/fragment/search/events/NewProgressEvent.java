/*
 * An event whose one flag shows or hides SearchFragment's newLoadingProgress view.
 */
package ir.vellador.fragment.search.events;

public class NewProgressEvent {

    private final boolean visible;

    public NewProgressEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
