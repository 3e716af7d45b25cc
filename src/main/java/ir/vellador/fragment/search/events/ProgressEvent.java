/*
 * An event whose one flag shows or hides SearchFragment's main loading progress bar.
 */
package ir.vellador.fragment.search.events;

public class ProgressEvent {

    private final boolean visible;

    public ProgressEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
