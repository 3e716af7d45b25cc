package ir.vellador.fragment.main.state;

import android.support.v4.app.Fragment;

/**
 * Immutable menu entry pairing a fragment with its title, subtitle and selected flag. No argument
 * is checked for null.
 */
public class MainMenuItem {
    private final Fragment fragment;
    private final String title;
    private final String subtitle;
    private final boolean selected;

    public MainMenuItem(Fragment fragment, String title, String subtitle, boolean selected) {
        this.fragment = fragment;
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }
}
