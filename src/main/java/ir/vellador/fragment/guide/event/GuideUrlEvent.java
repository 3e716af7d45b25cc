/*
 * Immutable string that GuideFragment loads as HTML content, not as an address.
 */
package ir.vellador.fragment.guide.event;

public class GuideUrlEvent {
    private final String url;

    public GuideUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
