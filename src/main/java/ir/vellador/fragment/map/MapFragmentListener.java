/*
 * Callbacks the host activity of MapFragment must implement; the int arguments it receives are
 * spinner positions.
 */
package ir.vellador.fragment.map;

import com.google.android.gms.maps.GoogleMap;

public interface MapFragmentListener {

    void onCityChanged(int stateId, int cityId);

    void onSaveAddress(int stateId, int cityId, String address, String postcode);

    void onMapReady(GoogleMap googleMap);

    void onStateChanged(int stateId);

    void onViewReady();

    void onCancelRequested();
}
