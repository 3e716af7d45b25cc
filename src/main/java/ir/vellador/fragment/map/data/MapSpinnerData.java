package ir.vellador.fragment.map.data;

import android.widget.ArrayAdapter;

/**
 * Immutable pair of spinner setups, each an adapter, the position to preselect and a title. The
 * adapters are stored as the references passed in.
 */
public class MapSpinnerData {
    private final int firstPosition;
    private final ArrayAdapter firstAdapter;
    private final int secondPosition;
    private final ArrayAdapter secondAdapter;
    private final String firstTitle;
    private final String secondTitle;

    public MapSpinnerData(int firstPosition, ArrayAdapter firstAdapter, int secondPosition, ArrayAdapter secondAdapter, String firstTitle, String secondTitle) {
        this.firstPosition = firstPosition;
        this.firstAdapter = firstAdapter;
        this.secondPosition = secondPosition;
        this.secondAdapter = secondAdapter;
        this.firstTitle = firstTitle;
        this.secondTitle = secondTitle;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public ArrayAdapter getFirstAdapter() {
        return firstAdapter;
    }

    public int getSecondPosition() {
        return secondPosition;
    }

    public ArrayAdapter getSecondAdapter() {
        return secondAdapter;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

}
