/*
 * Immutable holder of one title string, set once in the constructor.
 */
package ir.vellador.fragment.map.data;

public class MapTitleData {

    private final String title;

    public MapTitleData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
