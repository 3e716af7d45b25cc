/*
 * Immutable pair of a display name and a URL; getTitle returns the name field.
 */
package ir.vellador.data;

import java.io.Serializable;

public class Link implements Serializable {
    private final String name;
    private final String url;

    public Link(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getTitle() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
