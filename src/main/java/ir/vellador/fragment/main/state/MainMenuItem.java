package ir.vellador.fragment.main.state;

import android.support.v4.app.Fragment;

/**
 * Immutable fragment change: the fragment, the operation ("remove", "add" or "replace"), its tag
 * and whether it goes on the back stack. No argument is checked for null.
 */
public class MainMenuItem {
    private final Fragment fragment;
    private final String operation;
    private final String tag;
    private final boolean addToBackStack;

    public MainMenuItem(Fragment fragment, String operation, String tag, boolean addToBackStack) {
        this.fragment = fragment;
        this.operation = operation;
        this.tag = tag;
        this.addToBackStack = addToBackStack;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTag() {
        return tag;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    public String getOperation() {
        return operation;
    }
}
