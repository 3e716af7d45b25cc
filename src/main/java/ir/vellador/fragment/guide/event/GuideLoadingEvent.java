/*
 * Immutable flag telling GuideFragment whether to show or hide its loading overlay.
 */
package ir.vellador.fragment.guide.event;

public class GuideLoadingEvent {
    private final boolean loading;

    public GuideLoadingEvent(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
