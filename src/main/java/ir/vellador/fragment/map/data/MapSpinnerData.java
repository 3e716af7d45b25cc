package ir.vellador.fragment.map.data;

import android.widget.ArrayAdapter;

/**
 * Immutable state and city spinner setups, each an adapter and the position to preselect, with the
 * address and postcode texts. The adapters are stored as the references passed in.
 */
public class MapSpinnerData {
    private final int statePosition;
    private final ArrayAdapter stateAdapter;
    private final int cityPosition;
    private final ArrayAdapter cityAdapter;
    private final String address;
    private final String postcode;

    public MapSpinnerData(int statePosition, ArrayAdapter stateAdapter, int cityPosition, ArrayAdapter cityAdapter, String address, String postcode) {
        this.statePosition = statePosition;
        this.stateAdapter = stateAdapter;
        this.cityPosition = cityPosition;
        this.cityAdapter = cityAdapter;
        this.address = address;
        this.postcode = postcode;
    }

    public int getStatePosition() {
        return statePosition;
    }

    public ArrayAdapter getStateAdapter() {
        return stateAdapter;
    }

    public int getCityPosition() {
        return cityPosition;
    }

    public ArrayAdapter getCityAdapter() {
        return cityAdapter;
    }

    public String getAddress() {
        return address;
    }

    public String getPostcode() {
        return postcode;
    }

}
