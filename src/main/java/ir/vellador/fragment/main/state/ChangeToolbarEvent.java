/*
 * Describes one main-screen toolbar setup as a single value. It has the same fields and
 * constructor shape as GuideNavigateEvent, with a visibility flag beside each of title, image and
 * logo.
 */
package ir.vellador.fragment.main.state;

/**
 * Immutable toolbar title, image and logo with their visibility flags, fixed at construction. The
 * seventh constructor flag is read by nothing and not kept.
 */
public class ChangeToolbarEvent {
    private final boolean titleVisible;
    private final String title;
    private final boolean imageVisible;
    private final int imageResource;
    private final boolean logoVisible;
    private final int logoResource;

    /**
     * Resource ids are taken as ints without checks and kept even when the matching visibility
     * flag is false. The title may be null.
     */
    public ChangeToolbarEvent(boolean titleVisible, String title, boolean imageVisible, int imageResource,
                              boolean logoVisible, int logoResource, boolean unused) {
        this.titleVisible = titleVisible;
        this.title = title;
        this.imageVisible = imageVisible;
        this.imageResource = imageResource;
        this.logoVisible = logoVisible;
        this.logoResource = logoResource;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public String getTitle() {
        return title;
    }

    public boolean isImageVisible() {
        return imageVisible;
    }

    public int getImageResource() {
        return imageResource;
    }

    public boolean isLogoVisible() {
        return logoVisible;
    }

    public int getLogoResource() {
        return logoResource;
    }
}
