/*
 * Lets the customer view their profile and set a delivery address by placing a marker on a map
 * inside a served zone and district. The edited customer is then sent to the server. onCreate
 * copies the session customer into profileUpdate, then shows either the profile fragment or, after
 * network, location-permission and GPS checks, the map fragment. The fragments call back through
 * the listener methods. State and area picks go through populateSpinners, which writes the chosen
 * names into profileUpdate, and then through highlightCity and highlightArea, which draw and frame
 * the shapes. Results reach the fragments as sticky EventBus posts, with toasts for errors.
 */
package ir.vellador.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;

import ir.noonbar.R;
import ir.vellador.FileUtils;
import ir.vellador.ShopSession;
import ir.vellador.network.ApiClient;
import ir.vellador.fragment.main.state.ProfileChangedEvent;
import ir.vellador.fragment.map.MapFragment;
import ir.vellador.fragment.map.MapFragmentListener;
import ir.vellador.fragment.map.data.MapSpinnerData;
import ir.vellador.fragment.map.data.MapTitleData;
import ir.vellador.fragment.map.data.MapToggleData;
import ir.vellador.fragment.profile.ProfileFragment;
import ir.vellador.fragment.profile.ProfileFragmentListener;
import ir.vellador.fragment.profile.values.BooleanValue;
import ir.vellador.fragment.profile.values.ProfileInfoEvent;
import ir.vellador.fragment.profile.values.UriValue;
import ir.vellador.data.Country;
import ir.vellador.data.State;
import ir.vellador.model.cart.Account;
import ir.vellador.model.cart.Coordinates;
import ir.vellador.model.cart.LocationWrapper;
import ir.vellador.customer.BillingAddress;
import ir.vellador.customer.Customer;
import ir.vellador.customer.ShippingAddress;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts either the profile fragment or the map fragment in R.id.profile_layout and keeps
 * profileUpdate as a working copy of the current customer. Edits go into this copy and reach
 * ShopSession.setCustomer only after the server accepts them in onSaveAddress, or when the account is
 * fetched in notifyProfileReady.
 */
public class ProfileActivity extends BaseActivity implements GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener, MapFragmentListener, ProfileFragmentListener {

    /**
     * Set only in onMapReady. highlightCity, highlightArea and updateMarker dereference it, so
     * they assume the map is ready.
     */
    private GoogleMap map;
    /**
     * The drawn zone shape, kept so the next highlightCity call can remove it before drawing a new
     * one.
     */
    private Polygon cityPolygon;
    /**
     * The drawn district shape, kept so the next highlightArea call can remove it before drawing a
     * new one.
     */
    private Polygon areaPolygon;
    /**
     * The single marker for selectedLocation; updateMarker removes it before adding a new one.
     */
    private Marker marker;
    /**
     * Working copy built by fillProfileData. populateSpinners and onSaveAddress write into it, and
     * onSaveAddress sends it. ShopSession.getCustomer() keeps the saved values that
     * populateSpinners compares against.
     */
    private Customer profileUpdate;
    /**
     * The point the address is saved for. It is set by onViewReady, by an accepted map tap or by
     * the my-location button. onSaveAddress refuses to save unless it lies inside a zone and one
     * of that zone's districts, and its JSON goes into address2.
     */
    private Coordinates selectedLocation;

    /**
     * Replaces the zone highlight with the shape ShopSession returns for the zone name, then fits
     * the camera to that shape's points. The viewport size comes from the map fragment dimension
     * resources, with no padding. A null shape leaves the old highlight removed and the camera
     * untouched.
     */
    private void highlightCity(String city) {
        if (cityPolygon != null) {
            cityPolygon.remove();
        }
        PolygonOptions cityOptions = ShopSession.getZoneShape(city);
        if (cityOptions != null) {
            cityOptions.strokeColor(0);
            cityOptions.fillColor(Color.parseColor("#40E7762A"));
            // Only a shape with a non-empty holes list is drawn; the camera framing below runs in
            // either case.
            if (cityOptions.getHoles() != null && !cityOptions.getHoles().isEmpty()) {

                cityPolygon = map.addPolygon(cityOptions);
            }
            int screenWidth = getResources().getDimensionPixelSize(R.dimen.map_fragment_width);
            int screenHeight = getResources().getDimensionPixelSize(R.dimen.map_fragment_height);

            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng latLng : cityOptions.getPoints()) {
                boundsBuilder.include(latLng);
            }
            LatLngBounds bounds = boundsBuilder.build();
            CameraUpdate cityBounds = CameraUpdateFactory.newLatLngBounds(bounds, screenWidth, screenHeight, 0);
            map.moveCamera(cityBounds);
            // Restricting the camera target to these bounds keeps panning within the zone.
            // highlightArea, which callers run right after this method, narrows it to the
            // district.
            map.setLatLngBoundsForCameraTarget(bounds);
        }
    }

    /**
     * Does what highlightCity does, but for one district of the named zone. It also sets a zoom
     * floor and, when the shape is drawn, animates toward the selected point.
     */
    private void highlightArea(String city, String area) {
        if (areaPolygon != null) {
            areaPolygon.remove();
        }
        PolygonOptions districtOptions = ShopSession.getDistrictShape(city, area);
        if (districtOptions != null) {
            districtOptions.strokeColor(0);
            districtOptions.fillColor(Color.parseColor("#20E7762A"));
            if (districtOptions.getHoles() != null && !districtOptions.getHoles().isEmpty()) {

                areaPolygon = map.addPolygon(districtOptions);
            }
            int screenWidth = getResources().getDimensionPixelSize(R.dimen.map_fragment_width);
            int screenHeight = getResources().getDimensionPixelSize(R.dimen.map_fragment_height);

            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng latLng : districtOptions.getPoints()) {
                boundsBuilder.include(latLng);
            }
            LatLngBounds bounds = boundsBuilder.build();
            CameraUpdate cityBounds = CameraUpdateFactory.newLatLngBounds(bounds, screenWidth, screenHeight, 0);
            map.moveCamera(cityBounds);
            map.setLatLngBoundsForCameraTarget(bounds);

            // The zoom reached after fitting the district becomes the minimum zoom. The user then
            // cannot zoom out past the district view until another call sets a new floor.
            final float zoom = map.getCameraPosition().zoom;
            map.setMinZoomPreference(zoom);
            if (districtOptions.getHoles() != null && !districtOptions.getHoles().isEmpty()) {
               // The target bounds come from ShopSession.getBounds, which receives both
               // selectedLocation and the district shape.
               CameraUpdate position = CameraUpdateFactory.newLatLngBounds(ShopSession.getBounds(selectedLocation, districtOptions), screenWidth, screenHeight, 0);
                map.animateCamera(position);

            }
        }
    }

    /**
     * An index below zero means "use the customer's saved value": the saved state or city name is
     * looked up in the list. If it is missing or not found, position 0 is used. This needs
     * profileUpdate to be set by fillProfileData first, and ShopSession.getZones() to be non-empty with
     * at least one city in the chosen zone; otherwise get(0) throws.
     */
    private void populateSpinners(int cityIndex, int areaIndex) {
        // A non-negative index is used as given, with no range check against the lists built
        // below.
        int cityPosition = cityIndex;
        int areaPosition = areaIndex;
        List<String> cityList = new ArrayList<>();
        for (Country c : ShopSession.getZones()) {
            cityList.add(c.getName());
        }
        // The lookup reads the saved customer from ShopSession, not profileUpdate. For example,
        // with cityIndex -1 and the saved state at position 2 of cityList, cityPosition becomes 2.
        // A saved name missing from the list makes indexOf return -1, and the next check turns
        // that into 0.
        if (ShopSession.getCustomer().getBilling().getState() != null && cityIndex < 0) {
            cityPosition = cityList.indexOf(ShopSession.getCustomer().getBilling().getState());
        }
        if (cityPosition < 0) {
            cityPosition = 0;
        }
        // The chosen names go into profileUpdate right away, before any save, because onMapClick
        // and the highlight calls read them from there.
        profileUpdate.getBilling().setState(cityList.get(cityPosition));

        List<String> areaList = new ArrayList<>();
        // The area list is built from the cities of the chosen zone, so it changes whenever the
        // state position changes.
        for (State a : ShopSession.getZones().get(cityPosition).getCities()) {
            areaList.add(a.getName());
        }
        // Same fallback as for the state, searched only in the chosen zone's areas. For example,
        // after switching to a zone that does not contain the saved city, the position becomes 0.
        if (ShopSession.getCustomer().getBilling().getCity() != null && areaIndex < 0) {
            areaPosition = areaList.indexOf(ShopSession.getCustomer().getBilling().getCity());
        }
        if (areaPosition < 0) {
            areaPosition = 0;
        }
        profileUpdate.getBilling().setCity(areaList.get(areaPosition));
        // check address and postcode is from customer or not
        if (ShopSession.getCustomer().getBilling().getState() != null && ShopSession.getCustomer().getBilling().getCity() != null) {
            // Address1 and postcode are carried over only when both chosen names equal the saved
            // ones. Picking another state or area sets them to "", so the form never shows an
            // address from a different place.
            if (profileUpdate.getBilling().getState().equals(ShopSession.getCustomer().getBilling().getState())
                    && profileUpdate.getBilling().getCity().equals(ShopSession.getCustomer().getBilling().getCity())) {
                profileUpdate.getBilling().setAddress1(ShopSession.getCustomer().getBilling().getAddress1());
                profileUpdate.getBilling().setPostcode(ShopSession.getCustomer().getBilling().getPostcode());
            } else {
                profileUpdate.getBilling().setAddress1("");
                profileUpdate.getBilling().setPostcode("");
            }
        } else {
            profileUpdate.getBilling().setAddress1("");
            profileUpdate.getBilling().setPostcode("");
        }
        // Both adapters wrap the Object arrays from toArray and use layout_spinner for their rows.
        ArrayAdapter cityAdapter = new ArrayAdapter<>(this,
                R.layout.layout_spinner, cityList.toArray());
        ArrayAdapter areaAdapter = new ArrayAdapter<>(this,
                R.layout.layout_spinner, areaList.toArray());
        // Posted sticky, so a map fragment that subscribes after this call still receives the
        // latest positions, adapters, address and postcode.
        EventBus.getDefault().postSticky(new MapSpinnerData(cityPosition, cityAdapter, areaPosition, areaAdapter, profileUpdate.getBilling().getAddress1(), profileUpdate.getBilling().getPostcode()));
    }

    /**
     * Builds profileUpdate from fresh BillingAddress and ShippingAddress objects filled field by
     * field, so edits here do not write into the object held by ShopSession.getCustomer(). The shipping
     * name is taken from the customer's own first and last name, and an email is set only on
     * billing.
     */
    private void fillProfileData() {
        // The constructor takes the email. This is the only assignment of profileUpdate, so every
        // other method that reads it depends on onCreate having run this first.
        profileUpdate = new Customer(ShopSession.getCustomer().getEmail());
        profileUpdate.setUsername(ShopSession.getCustomer().getUsername());
        profileUpdate.setFirstName(ShopSession.getCustomer().getFirstName());
        profileUpdate.setLastName(ShopSession.getCustomer().getLastName());
        // Billing gets the customer's own first and last name and email, plus the remaining fields
        // from the saved billing address.
        BillingAddress billingAddress = new BillingAddress();
        billingAddress.setFirstName(ShopSession.getCustomer().getFirstName());
        billingAddress.setLastName(ShopSession.getCustomer().getLastName());
        billingAddress.setState(ShopSession.getCustomer().getBilling().getState());
        billingAddress.setCity(ShopSession.getCustomer().getBilling().getCity());
        billingAddress.setAddress1(ShopSession.getCustomer().getBilling().getAddress1());
        billingAddress.setAddress2(ShopSession.getCustomer().getBilling().getAddress2());
        billingAddress.setPostcode(ShopSession.getCustomer().getBilling().getPostcode());
        billingAddress.setEmail(ShopSession.getCustomer().getEmail());
        billingAddress.setPhone(ShopSession.getCustomer().getBilling().getPhone());
        billingAddress.setCountry(ShopSession.getCustomer().getBilling().getCountry());
        billingAddress.setCompany(ShopSession.getCustomer().getBilling().getCompany());
        profileUpdate.setBilling(billingAddress);
        // Shipping copies the saved shipping fields, but its names come from the customer record
        // rather than from the saved shipping address.
        ShippingAddress shippingAddress = new ShippingAddress();
        shippingAddress.setFirstName(ShopSession.getCustomer().getFirstName());
        shippingAddress.setLastName(ShopSession.getCustomer().getLastName());
        shippingAddress.setState(ShopSession.getCustomer().getShipping().getState());
        shippingAddress.setCity(ShopSession.getCustomer().getShipping().getCity());
        shippingAddress.setAddress1(ShopSession.getCustomer().getShipping().getAddress1());
        shippingAddress.setAddress2(ShopSession.getCustomer().getShipping().getAddress2());
        shippingAddress.setPostcode(ShopSession.getCustomer().getShipping().getPostcode());
        shippingAddress.setCountry(ShopSession.getCustomer().getShipping().getCountry());
        shippingAddress.setCompany(ShopSession.getCustomer().getShipping().getCompany());
        profileUpdate.setShipping(shippingAddress);
    }

    /**
     * Draws the marker at selectedLocation. When selectedLocation or either coordinate is null,
     * nothing changes and any existing marker stays on the map.
     */
    private void updateMarker() {
        if (selectedLocation != null && selectedLocation.getLatitude() != null && selectedLocation.getLongitude() != null) {
            // Both branches add the same marker. This one first removes the old marker, so at most
            // one is on the map.
            if (marker != null) {
                marker.remove();
                marker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude())));
            } else {
                marker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude())));

            }
        }
    }

    /**
     * Requested with code 1 by onCreate and requestSave, and passed to ShopSession.hasPermissions
     * and getLastLocation.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    /**
     * Requested with code 2 by requestUserImageChange. onRequestPermissionsResult opens the image
     * picker when the first result is a grant.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
    };

    /**
     * Called when the fragment picks a state and an area by position. Any exception from
     * populateSpinners or the highlight steps, such as an index outside the lists, is caught and
     * shown as the map_error toast.
     */
    @Override
    public void onCityChanged(int state, int city) {
        try {
            populateSpinners(state, city);
            highlightCity(profileUpdate.getBilling().getState());
            highlightArea(profileUpdate.getBilling().getState(), profileUpdate.getBilling().getCity());
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.map_error), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * The city and area arguments are positions in ShopSession.getZones() and in that zone's
     * cities, and they decide the names stored. selectedLocation only has to fall inside some zone
     * and district. Each outcome posts MapToggleData(false); on the request path this happens when
     * the callback runs.
     */
    @Override
    public void onSaveAddress(int city, int area, String address, String postcode) {
        int zoneStateIndex = -1;
        int zoneAreaIndex = -1;
        // The zone and district indexes found here act only as a check. They are never compared
        // with the city and area arguments.
        if (selectedLocation != null && selectedLocation.getLatitude() != null && selectedLocation.getLongitude() != null) {
            zoneStateIndex = ShopSession.indexOfZone(selectedLocation);
            if (zoneStateIndex >= 0) {
                zoneAreaIndex = ShopSession.indexOfDistrict(selectedLocation, ShopSession.getZones().get(zoneStateIndex));
            }
        }

        // Both indexes start at -1. A missing point, or one outside every zone or district,
        // therefore stops here with a toast.
        if (zoneStateIndex < 0 || zoneAreaIndex < 0) {
            EventBus.getDefault().postSticky(new MapToggleData(false));
            Toast.makeText(this, "نشانگری در نقشه وجود ندارد. لطفا با لمس نقشه موقعیت خود را مشخص کنید.", Toast.LENGTH_SHORT).show();
        } else {

            // State and city are written to both billing and shipping, so the two addresses end up
            // with the same state, city, postcode, address2 and address1.
            profileUpdate.getBilling().setState(ShopSession.getZones().get(city).getName());
            profileUpdate.getShipping().setState(ShopSession.getZones().get(city).getName());
            profileUpdate.getBilling().setCity(ShopSession.getZones().get(city).getCities().get(area).getName());
            profileUpdate.getShipping().setCity(ShopSession.getZones().get(city).getCities().get(area).getName());
            // R.bool.postcode_require decides whether a null or empty postcode blocks the save.
            // When it is false, the postcode is stored as given.
            if (getResources().getBoolean(R.bool.postcode_require) && (postcode == null || postcode.isEmpty())) {
                EventBus.getDefault().postSticky(new MapToggleData(false));
                Toast.makeText(this, "لطفا کد پستی خود را وارد کنید", Toast.LENGTH_SHORT).show();
            } else {
                profileUpdate.getBilling().setPostcode(postcode);
                profileUpdate.getShipping().setPostcode(postcode);
                // The selected point is stored in address2 of both addresses as Gson JSON of a
                // LocationWrapper. notifyProfileReady reads it back from billing address2 to build
                // the map image URL. These writes happen before the address check, so a rejected
                // save still leaves them in the working copy.
                String location = new Gson().toJson(new LocationWrapper(selectedLocation));
                profileUpdate.getBilling().setAddress2(location);
                profileUpdate.getShipping().setAddress2(location);
                // A null or empty address stops the save whether or not R.bool.address_require is
                // set. In both cases a toast is shown and MapToggleData(false) is posted. Only a
                // non-empty address reaches the request.
                if (getResources().getBoolean(R.bool.address_require) && (address == null || address.isEmpty())) {
                    String own = "";
                    if(!own.isEmpty()) {
                        EventBus.getDefault().postSticky(new MapTitleData(""));
                        Toast.makeText(this, "ورود آدرس ضرورری است. آیا آدرس زیر درست است؟", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().postSticky(new MapToggleData(false));

                    } else {
                        Toast.makeText(this, "ورود آدرس ضرورری است. لطفا آدرس خود را وارد کنید.", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().postSticky(new MapToggleData(false));

                    }

                } else if (!getResources().getBoolean(R.bool.address_require) && (address == null || address.isEmpty())) {
                    String own = "";
                    if(own.isEmpty()){
                        Toast.makeText(this, "آدرس شما نامشخص است. لطفا آن را وارد کنید.", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().postSticky(new MapToggleData(false));

                    } else {
                        profileUpdate.getBilling().setAddress1("");
                        profileUpdate.getShipping().setAddress1("");
                    }
                } else {
                    profileUpdate.getBilling().setAddress1(address);
                    profileUpdate.getShipping().setAddress1(address);
                    // The path id comes from the session customer and the body is the whole
                    // profileUpdate copy.
                    ApiClient.getService(ProfileActivity.this).updateCustomer(String.valueOf(ShopSession.getCustomer().getId()), profileUpdate).enqueue(new Callback<Customer>() {
                        @Override
                        public void onResponse(Call<Customer> call, Response<Customer> response) {
                            // On success the customer returned by the server, not profileUpdate,
                            // becomes the session customer and is persisted. onCancelRequested
                            // then shows the profile fragment or finishes, depending on whether
                            // ShopSession now reports the address as complete.
                            if (response.body() != null && response.isSuccessful()) {
                                ShopSession.setCustomer(response.body());
                                ShopSession.saveCustomer(ProfileActivity.this, response.body());
                                ShopSession.setLoggedIn(true);
                                onCancelRequested();
                            } else {
                                Toast.makeText(ProfileActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            }
                            // Posted after both a successful and an unsuccessful response.
                            EventBus.getDefault().postSticky(new MapToggleData(false));

                        }

                        @Override
                        public void onFailure(Call<Customer> call, Throwable t) {
                            Toast.makeText(ProfileActivity.this, getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                            EventBus.getDefault().postSticky(new MapToggleData(false));

                        }
                    });
                }
            }
        }
    }

    /**
     * Configures the map and registers this activity for taps and for the location button. It then
     * draws the marker and the highlights from profileUpdate's current state and city, which
     * fillProfileData copied and populateSpinners may since have replaced.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.setContentDescription("");
        map.setBuildingsEnabled(false);


        map.setIndoorEnabled(false);
        map.setTrafficEnabled(false);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The my-location layer is turned on only when fine or coarse location is granted.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
        map.setOnMyLocationButtonClickListener(this);
        map.setOnMapClickListener(this);

        // The marker is drawn only if onViewReady or an earlier tap has already set
        // selectedLocation.
        updateMarker();
        highlightCity(profileUpdate.getBilling().getState());
        highlightArea(profileUpdate.getBilling().getState(), profileUpdate.getBilling().getCity());
    }

    /**
     * A tap becomes selectedLocation only when the network is available and ShopSession finds the
     * point inside the district named by profileUpdate's current state and city. Otherwise a toast
     * is shown: the connection error, or a fixed message for a point outside that district.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        CharSequence toastText;
        if (ShopSession.isNetworkAvailable(this)) {
            Coordinates coordinates = new Coordinates(latLng.latitude, latLng.longitude);
            if (ShopSession.isInsideDistrictByName(coordinates, profileUpdate.getBilling().getState(), profileUpdate.getBilling().getCity())) {
                selectedLocation = coordinates;
                updateMarker();
                // The return skips the toast at the end, which both failure cases share.
                return;
            } else {
                toastText = "مکان مورد نظر در محدوده شهر انتخاب شده نیست.";
            }
        } else {
            toastText = getResources().getText(R.string.error_connection);
        }
        Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();

    }

    /**
     * Matches the device's last location to a zone and district. Per GoogleMap's listener
     * contract, true consumes the click so the camera does not jump to the device, and false lets
     * the default centring happen. False is returned only when both indexes are found.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        Coordinates location = ShopSession.getLastLocation(this, LOCATION_PERMISSIONS);
        int zoneStateIndex = -1;
        int zoneAreaIndex = -1;
        if (location != null && location.getLatitude() != null && location.getLongitude() != null) {
            zoneStateIndex = ShopSession.indexOfZone(location);
            if (zoneStateIndex >= 0) {
                zoneAreaIndex = ShopSession.indexOfDistrict(location, ShopSession.getZones().get(zoneStateIndex));
            }
        }
        // The district is searched only inside a found zone, so this test reduces to "no zone
        // found", and the method returns with nothing changed.
        if (zoneStateIndex < 0 && zoneAreaIndex < 0) {
            return true;
        } else {
            // Reached with a found zone. If the district was not found, the area index is -1 and
            // populateSpinners falls back to the saved city or the first area. The spinners and
            // highlights therefore move to the zone even though the point is rejected below.
            populateSpinners(zoneStateIndex, zoneAreaIndex);
            highlightCity(profileUpdate.getBilling().getState());
            highlightArea(profileUpdate.getBilling().getState(), profileUpdate.getBilling().getCity());

        }
        if (zoneStateIndex < 0 || zoneAreaIndex < 0) {
            Toast.makeText(this, "آدرس شما در محدوده سرویس دهی نمی باشد.", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            selectedLocation = location;
            updateMarker();
            // For example, a location in zone 1, district 3 leads to populateSpinners(1, 3),
            // becomes selectedLocation with a marker, and returns false.
            return false;
        }
    }

    /**
     * Without storage permission, this requests it with code 2 and returns, and the picker opens
     * later from onRequestPermissionsResult. With permission, it opens a chooser for any image
     * type using request code 100.
     */
    @Override
    public void requestUserImageChange() {
        if (!ShopSession.hasPermissions(this, STORAGE_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 2);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent,
                    "انتخاب عکس"), 100);
        }

    }

    /**
     * Builds the profile event from the session customer. Billing address2 must hold
     * LocationWrapper JSON with non-null coordinates, as onSaveAddress writes it. If address2 is
     * null, Gson returns null and the dereference below throws.
     */
    @Override
    public void notifyProfileReady() {
        LocationWrapper wrapper = new Gson().fromJson(ShopSession.getCustomer().getBilling().getAddress2(), LocationWrapper.class);
        Coordinates coords = wrapper.getLocation();

        // Builds a static map image centred on the saved point at zoom 18 and 640 by 640 pixels.
        // It places a red marker on the same point and uses the key from R.string.google_maps_key.
        // The %7C sequences are percent-encoded separators between marker options.
        String url = "http://maps.google.com/maps/api/staticmap?center=" + coords.getLatitude().toString()
                + "," + coords.getLongitude().toString() + "&zoom=18&size=" + 640 + "x" + 640
                + "&language=fa&region=IR" + "&markers=size:mid%7Ccolor:red%7C"
                + coords.getLatitude().toString() + "," + coords.getLongitude().toString()
                + "&key=" + getResources().getString(R.string.google_maps_key);
        ProfileInfoEvent profileInfoEvent = new ProfileInfoEvent(ShopSession.getCustomer().getFirstName(), ShopSession.getCustomer().getLastName(), ShopSession.getCustomer().getBilling().getPhone(), ShopSession.getCustomer().getEmail(), ShopSession.getCustomer().getBilling().getState(), ShopSession.getCustomer().getBilling().getCity(), ShopSession.getCustomer().getBilling().getAddress1(), ShopSession.getCustomer().getBilling().getPostcode(), url);
        EventBus.getDefault().postSticky(profileInfoEvent);
        // The image path is read from the CustomerInfo preferences under costumer_image. An empty
        // value means no image is shown and no UriValue is posted.
        SharedPreferences shared = this.getApplicationContext().getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        String path = shared.getString("costumer_image", "");
        if (path != null && !path.isEmpty()) {
            Uri imageUri = Uri.fromFile(new File(path));
            EventBus.getDefault().postSticky(new UriValue(imageUri));
        }
        // When not logged in, the account is fetched. BooleanValue(true) is posted before the
        // request and BooleanValue(false) when a response arrives or the request fails. On success
        // the same profile event is rebuilt from the fetched customer and the wallet is stored.
        if (!ShopSession.isLoggedIn()) {
            EventBus.getDefault().postSticky(new BooleanValue(true));

            ApiClient.getService(this).getAccount().enqueue(new Callback<Account>() {
                                            @Override
                                            public void onResponse(Call<Account> call, Response<Account> response) {
                                                EventBus.getDefault().postSticky(new BooleanValue(false));
                                                if (response.isSuccessful()) {
                                                    // The fetched customer replaces the session customer
                                                    // before the event is rebuilt. The rebuilt fields
                                                    // and URL therefore come from the server copy, with
                                                    // the same address2 requirement as above.
                                                    ShopSession.setCustomer(response.body().getCustomer());
                                                    ShopSession.saveCustomer(ProfileActivity.this, response.body().getCustomer());
                                                    ShopSession.setLoggedIn(true);
                                                    LocationWrapper wrapper = new Gson().fromJson(ShopSession.getCustomer().getBilling().getAddress2(), LocationWrapper.class);
                                                    Coordinates coords = wrapper.getLocation();

                                                                                                String url = "http://maps.google.com/maps/api/staticmap?center=" + coords.getLatitude().toString()
                                                            + "," + coords.getLongitude().toString() + "&zoom=18&size=" + 640 + "x" + 640
                                                            + "&language=fa&region=IR" + "&markers=size:mid%7Ccolor:red%7C"
                                                            + coords.getLatitude().toString() + "," + coords.getLongitude().toString()
                                                            + "&key=" + getResources().getString(R.string.google_maps_key);
                                                    ProfileInfoEvent profileInfoEvent = new ProfileInfoEvent(ShopSession.getCustomer().getFirstName(), ShopSession.getCustomer().getLastName(), ShopSession.getCustomer().getBilling().getPhone(), ShopSession.getCustomer().getEmail(), ShopSession.getCustomer().getBilling().getState(), ShopSession.getCustomer().getBilling().getCity(), ShopSession.getCustomer().getBilling().getAddress1(), ShopSession.getCustomer().getBilling().getPostcode(), url);
                                                    EventBus.getDefault().postSticky(profileInfoEvent);
                                                    // The wallet is stored only on this path.
                                                    // onActivityResult reads it back for the third field
                                                    // of ProfileChangedEvent.
                                                    ShopSession.setWallet(response.body().getWallet());
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<Account> call, Throwable t) {
                                                // The flag goes back to false on failure too, so it
                                                // never stays true after the request ends.
                                                EventBus.getDefault().postSticky(new BooleanValue(false));
                                                Toast.makeText(ProfileActivity.this, getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
                                            }
                                        }

            );
        }
    }

    /**
     * Called when the profile asks to edit the address. It checks network first, then location
     * permission (code 1, continued in onRequestPermissionsResult), then GPS. The map fragment
     * replaces the profile only after those checks, or when the user declines to turn GPS on.
     */
    @Override
    public void requestSave() {
        if (!ShopSession.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        } else {
            if (!ShopSession.hasPermissions(this, LOCATION_PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, 1);
            } else {
                if (!ShopSession.isGpsEnabled(this)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("تنظیم GPS شما غیرفعال است. آیا می خواهید آن را فعال کنید؟")
                            .setCancelable(false)
                            .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                                // Here confirming only opens the location settings and leaves the
                                // current fragment in place. In onCreate and
                                // onRequestPermissionsResult, the same button also switches to the
                                // map.
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                                }
                            })
                            .setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                                // Declining still shows the map; a tap or a saved location can
                                // then place the marker.
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.profile_layout, new MapFragment(), "map");
                                    transaction.commit();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.profile_layout, new MapFragment(), "map");
                    transaction.commit();
                }
            }
        }
    }

    /**
     * For a new state index, the area index is -1, so populateSpinners picks the saved city if
     * that state's list contains it, and otherwise the first area. Exceptions become the map_error
     * toast, as in onCityChanged.
     */
    @Override
    public void onStateChanged(final int stateIndex) {
        try {
            populateSpinners(stateIndex, -1);
            highlightCity(profileUpdate.getBilling().getState());
            highlightArea(profileUpdate.getBilling().getState(), profileUpdate.getBilling().getCity());
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.map_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void requestCancel() {
        // Closes the activity without sending profileUpdate, so unsaved edits are dropped.
        finish();
    }

    /**
     * Chooses the starting point for the map. It tries ShopSession.getCustomerLocation() first and
     * the device's last location second, keeping each only if it lies in a zone and one of its
     * districts.
     */
    @Override
    public void onViewReady() {
        selectedLocation = ShopSession.getCustomerLocation();
        int zoneStateIndex = -1;
        int zoneAreaIndex = -1;
        if (selectedLocation != null && selectedLocation.getLatitude() != null && selectedLocation.getLongitude() != null) {
            zoneStateIndex = ShopSession.indexOfZone(selectedLocation);
            if (zoneStateIndex >= 0) {
                zoneAreaIndex = ShopSession.indexOfDistrict(selectedLocation, ShopSession.getZones().get(zoneStateIndex));
            }
        }
        if (zoneStateIndex < 0 || zoneAreaIndex < 0) {
            selectedLocation = ShopSession.getLastLocation(this, LOCATION_PERMISSIONS);
            if (selectedLocation != null && selectedLocation.getLatitude() != null && selectedLocation.getLongitude() != null) {
                zoneStateIndex = ShopSession.indexOfZone(selectedLocation);
                if (zoneStateIndex >= 0) {
                    zoneAreaIndex = ShopSession.indexOfDistrict(selectedLocation, ShopSession.getZones().get(zoneStateIndex));
                }
            }
            if (zoneStateIndex < 0 || zoneAreaIndex < 0) {
                // When neither point qualifies, selectedLocation is cleared, so onSaveAddress
                // refuses to save until the user taps the map. The spinners fall back to the saved
                // state and city, or to position 0.
                selectedLocation = null;
                populateSpinners(-1, -1);
            } else {
                populateSpinners(zoneStateIndex, zoneAreaIndex);
            }
        } else {
            populateSpinners(zoneStateIndex, zoneAreaIndex);
        }

    }


    /**
     * Called after a successful save and when the fragment cancels. If
     * ShopSession.isAddressComplete holds, the profile fragment replaces whatever is in
     * profile_layout; otherwise the activity closes.
     */
    @Override
    public void onCancelRequested() {
        if (ShopSession.isAddressComplete(this)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.profile_layout, new ProfileFragment(), "profile");
            transaction.commit();
        } else {
            finish();
        }
    }

    /**
     * Request code 100 matches both image-picker launches. The picked file path is stored and then
     * pushed both as a UriValue and inside a ProfileChangedEvent. The third field of that event is
     * the wallet's amount and currency, or "" when there is no wallet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A RESULT_OK from the picker is expected to carry the picked Uri in data.
            // FileUtils.getPath turns it into a file path, which is saved and then wrapped as a
            // file Uri.
            Uri selectedImageUri = data.getData();
            String path = FileUtils.getPath(this, selectedImageUri);
            ShopSession.saveCustomerImage(this, path);
            Uri imageUri = Uri.fromFile(new File(path));
            EventBus.getDefault().postSticky(new UriValue(imageUri));
            if (ShopSession.getWallet() != null) {
                EventBus.getDefault().postSticky(new ProfileChangedEvent(ShopSession.getCustomer().getFirstName() + " " + ShopSession.getCustomer().getLastName(), ShopSession.getCustomer().getEmail(), ShopSession.getWallet().getAmount() + " " + ShopSession.getWallet().getCurrency(), imageUri));
            } else {
                EventBus.getDefault().postSticky(new ProfileChangedEvent(ShopSession.getCustomer().getFirstName() + " " + ShopSession.getCustomer().getLastName(), ShopSession.getCustomer().getEmail(), "", imageUri));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Runs before any fragment is added, because fragment callbacks such as onViewReady and
        // onMapReady read profileUpdate.
        fillProfileData();
        // A complete address opens the profile view; otherwise the map flow starts so the user can
        // set one.
        if (ShopSession.isAddressComplete(this)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.profile_layout, new ProfileFragment(), "profile");
            transaction.commit();
        } else {
            // Without network the activity closes right after the toast, with no fragment added.
            if (!ShopSession.isNetworkAvailable(this)) {
                Toast.makeText(this, getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // requestPermissions is asynchronous. Returning here leaves profile_layout empty until
            // onRequestPermissionsResult with code 1 adds the map fragment.
            if (!ShopSession.hasPermissions(this, LOCATION_PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, 1);
                return;
            } else {
                if (!ShopSession.isGpsEnabled(this)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("تنظیم GPS شما غیرفعال است. آیا می خواهید آن را فعال کنید؟")
                            .setCancelable(false)
                            .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                                // Both buttons end by showing the map fragment; confirming also
                                // opens the location settings first.
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.profile_layout, new MapFragment(), "map");
                                    transaction.commit();
                                }
                            })
                            .setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.profile_layout, new MapFragment(), "map");
                                    transaction.commit();

                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.profile_layout, new MapFragment(), "map");
                    transaction.commit();
                }
            }
        }
    }

    /**
     * Code 1 comes from onCreate and requestSave, and code 2 from requestUserImageChange.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Code 1 does not read grantResults. Whether the permission was granted or denied,
                // it goes on to the GPS check and then to the map fragment.
                if (!ShopSession.isGpsEnabled(this)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("تنظیم GPS شما غیرفعال است. آیا می خواهید آن را فعال کنید؟")
                            .setCancelable(false)
                            .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.profile_layout, new MapFragment(), "map");
                                    transaction.commit();
                                }
                            })
                            .setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.profile_layout, new MapFragment(), "map");
                                    transaction.commit();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.profile_layout, new MapFragment(), "map");
                    transaction.commit();
                }
                break;
            }
            case 2: {
                // Code 2 opens the picker only when the first result is a grant. A denial, or an
                // empty result array from an interrupted request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Uses the same intent and request code 100 as requestUserImageChange, so
                    // onActivityResult handles both launches.
                    startActivityForResult(Intent.createChooser(intent,
                            "انتخاب عکس"), 100);
                }
            }

        }

    }

}
