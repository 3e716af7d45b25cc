/*
 * An event whose one flag shows or hides SearchFragment's error layout.
 */
package ir.vellador.fragment.search.events;

public class StopEvent {

    private final boolean visible;

    public StopEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
