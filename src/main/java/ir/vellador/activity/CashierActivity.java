/*
 * Runs the checkout flow for the shopping cart. It hosts the cart, address, map and
 * shipping/payment fragments one after another in R.id.cart_layout and finally hands the built
 * order to PayActivity. The fragments call back into this activity through the listener interfaces
 * it implements, and it answers them mostly by posting sticky EventBus events that the fragments
 * pick up. The order form is created in initOrderForm only after checkout's updateCart call
 * succeeds, and the address, map and post callbacks all read it, so they depend on that step
 * having run. Several fields are shared across callbacks: orderDetails (an address snapshot
 * restored on back), selectedLocation (the chosen map point), postOffices (the fetched shipping
 * methods) and the map overlays and marker.
 */
package ir.vellador.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Toast;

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
import ir.vellador.ShopSession;
import ir.vellador.data.Country;
import ir.vellador.data.ShippingMethod;
import ir.vellador.data.State;
import ir.vellador.model.cart.Cart;
import ir.vellador.model.cart.CartItem;
import ir.vellador.model.cart.Coordinates;
import ir.vellador.model.cart.DeliveryConfig;
import ir.vellador.model.cart.LocationWrapper;
import ir.vellador.model.cart.ProductList;
import ir.vellador.order.Currency;
import ir.vellador.order.OrderBillingAddress;
import ir.vellador.order.OrderShippingAddress;
import ir.vellador.order.lineitem.CartAddRequest;
import ir.vellador.order.shipping.OrderFee;
import ir.vellador.product.Product;
import ir.vellador.network.ApiClient;
import ir.vellador.adapter.CartListAdapter;
import ir.vellador.fragment.address.AddressFragment;
import ir.vellador.fragment.address.AddressListener;
import ir.vellador.fragment.address.event.AddressMapEvent;
import ir.vellador.fragment.address.event.EmptyEvent;
import ir.vellador.fragment.address.event.ProgressEvent;
import ir.vellador.fragment.cart.CartFragment;
import ir.vellador.fragment.cart.CartListener;
import ir.vellador.fragment.cart.event.CartActiveEvent;
import ir.vellador.fragment.cart.event.CartAdapterEvent;
import ir.vellador.fragment.cart.event.CartLabelEvent;
import ir.vellador.fragment.cart.event.CartLoadingEvent;
import ir.vellador.fragment.cart.event.CartVisibilityEvent;
import ir.vellador.fragment.main.state.Expanded;
import ir.vellador.fragment.map.MapFragment;
import ir.vellador.fragment.map.MapFragmentListener;
import ir.vellador.fragment.map.data.MapSpinnerData;
import ir.vellador.fragment.map.data.MapTitleData;
import ir.vellador.fragment.map.data.MapToggleData;
import ir.vellador.fragment.post.OnPostFragmentInteractionListener;
import ir.vellador.fragment.post.PostFragment;
import ir.vellador.fragment.post.radio.PostTotalEvent;
import ir.vellador.fragment.post.radio.RadioButtonGroup;
import ir.vellador.fragment.post.radio.RadioButtonSet;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CashierActivity extends BaseActivity implements GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener, CartListAdapter.OnCartListAdapterInteractionListener, AddressListener, CartListener, MapFragmentListener, OnPostFragmentInteractionListener {
    /**
     * Used for the runtime permission check and request in openMap (request code 1), for the
     * my-location check in onMapReady, and when reading the device's last location.
     */
    private static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Created in loadCart and null until then. onItemDelete ignores deletes while it is null.
     */
    private CartListAdapter cartAdapter;
    /**
     * Set in onMapReady. showCityOnMap, showDistrictOnMap and updateUserMarker dereference it, so
     * they can only run once the map fragment has delivered the map.
     */
    private GoogleMap googleMap;
    /**
     * Kept so the next call to showCityOnMap can remove the previously drawn city polygon before
     * drawing another one.
     */
    private Polygon cityOverlay;
    /**
     * Kept so the next call to showDistrictOnMap can remove the previously drawn district polygon.
     */
    private Polygon districtOverlay;
    /**
     * The pin for selectedLocation. updateUserMarker removes it and adds a new one whenever the
     * location changes.
     */
    private Marker userMarker;
    /**
     * The order that is finally sent to PayActivity. It is built by initOrderForm after the cart
     * sync in checkout and is null before that.
     */
    private ProductList orderForm;
    /**
     * Snapshot of the shipping address. onViewReady fills it with a field-by-field copy,
     * onBackPressed and onCancelRequested put it back into orderForm, and onSaveAddress replaces
     * it with the live shipping address object.
     */
    private OrderShippingAddress orderDetails;
    /**
     * The point the user picked on the map, or a location taken from the saved address, the
     * customer or the device. onSaveAddress serialises it into address2.
     */
    private Coordinates selectedLocation;


    /**
     * Only the cart fragment is placed here, and it is not added to the back stack. Back from the
     * cart screen therefore reaches super.onBackPressed and leaves the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.cart_layout, new CartFragment(), "cart");
        transaction.commit();
    }


    @Override
    public void onBackPressed() {
        try {
            // A back-stack entry exists once checkout, continueOrder or openMap has pushed a later
            // step. Popping returns to the previous fragment instead of closing the activity.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                if (this.orderDetails != null) {
                    // Puts the snapshot back as the shipping address, so edits made on the step
                    // being left are dropped. After onSaveAddress the snapshot is the same object
                    // as the live address, so the saved values stay.
                    this.orderForm.setShippingAddress(this.orderDetails);
                }
                getSupportFragmentManager().popBackStack();
                return;
            }
            super.onBackPressed();
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar home/up item is handled here, and it behaves exactly like the back
        // button. Every other item goes to the superclass.
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onItemClick(Product product) {
        // Without a network connection the tap does nothing. With one, the product screen opens
        // and this activity finishes, so returning does not come back to the cashier flow.
        if (ShopSession.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, ProductActivity.class);
            intent.putExtra("product", product);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Shows the zone named by state on the map. It removes the old overlay, fetches the zone
     * polygon from ShopSession and, when one exists, fits and locks the camera to it. If no shape
     * is returned, the map is left unchanged apart from the removed overlay.
     */
    private void showCityOnMap(String state) {
        if (this.cityOverlay != null) {
            this.cityOverlay.remove();
        }
        PolygonOptions zoneShape = ShopSession.getZoneShape(state);
        if (zoneShape != null) {
            // A stroke colour of 0 is fully transparent, so only the translucent fill is visible.
            zoneShape.strokeColor(0);
            zoneShape.fillColor(Color.parseColor("#40E7762A"));
            if (!(zoneShape.getHoles() == null || zoneShape.getHoles().isEmpty())) {
                this.cityOverlay = this.googleMap.addPolygon(zoneShape);
            }
            int mapWidth = getResources().getDimensionPixelSize(R.dimen.map_fragment_width);
            int mapHeight = getResources().getDimensionPixelSize(R.dimen.map_fragment_height);
            // The bounds are the smallest box containing every outline point. The hole rings are
            // not included.
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng point : zoneShape.getPoints()) {
                boundsBuilder.include(point);
            }
            LatLngBounds bounds = boundsBuilder.build();
            // Zero padding fits the box to the exact map dimension given by the resources.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, mapWidth, mapHeight, 0);
            this.googleMap.moveCamera(cameraUpdate);
            // Restricting the camera target to the same box keeps the user from panning away from
            // the zone.
            this.googleMap.setLatLngBoundsForCameraTarget(bounds);
        }
    }

    /**
     * Same as showCityOnMap but for one district (city) of a zone. It also uses a fainter fill
     * (alpha 20 instead of 40). After fitting the camera it pins the minimum zoom so the user
     * cannot zoom out past the district, and then animates towards bounds that ShopSession
     * computes from selectedLocation and the district shape.
     */
    private void showDistrictOnMap(String state, String city) {
        if (this.districtOverlay != null) {
            this.districtOverlay.remove();
        }
        PolygonOptions districtShape = ShopSession.getDistrictShape(state, city);
        if (districtShape != null) {
            districtShape.strokeColor(0);
            districtShape.fillColor(Color.parseColor("#20E7762A"));
            if (!(districtShape.getHoles() == null || districtShape.getHoles().isEmpty())) {
                this.districtOverlay = this.googleMap.addPolygon(districtShape);
            }
            int mapWidth = getResources().getDimensionPixelSize(R.dimen.map_fragment_width);
            int mapHeight = getResources().getDimensionPixelSize(R.dimen.map_fragment_height);
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng point : districtShape.getPoints()) {
                boundsBuilder.include(point);
            }
            LatLngBounds bounds = boundsBuilder.build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, mapWidth, mapHeight, 0);
            this.googleMap.moveCamera(cameraUpdate);
            this.googleMap.setLatLngBoundsForCameraTarget(bounds);
            // moveCamera applies immediately, so the zoom read here is the zoom that fits the
            // district. Making it the minimum keeps the whole district as the widest view.
            float zoom = this.googleMap.getCameraPosition().zoom;
            this.googleMap.setMinZoomPreference(zoom);
            if (!(districtShape.getHoles() == null || districtShape.getHoles().isEmpty())) {
                // selectedLocation may be null at this point. What getBounds then returns is
                // decided inside ShopSession.
                CameraUpdate districtUpdate = CameraUpdateFactory.newLatLngBounds(ShopSession.getBounds(this.selectedLocation, districtShape), mapWidth, mapHeight, 0);
                this.googleMap.animateCamera(districtUpdate);
            }
        }
    }

    /**
     * Resolves which zone and city the address spinners show and writes them into the order's
     * shipping address. For each index the order of precedence is: the argument, then the
     * customer's billing value, then the orderDetails snapshot, then position 0. It then chooses
     * address1 and postcode and posts everything as a sticky MapSpinnerData. It needs orderDetails
     * to be set (done in onViewReady) and a non-empty zone list and city list.
     */
    private void refreshLocationSpinners(int stateIndex, int cityIndex) {
        int selectedState = stateIndex;
        ArrayList<String> stateNames = new ArrayList<>();
        for (Country country : ShopSession.getZones()) {
            stateNames.add(country.getName());
        }
        // A name that is not in the list gives indexOf -1, so the next source is tried. Example:
        // argument -1, billing state not found, snapshot state at position 2, giving 2.
        if (ShopSession.getCustomer().getBilling().getState() != null && selectedState < 0) {
            selectedState = stateNames.indexOf(ShopSession.getCustomer().getBilling().getState());
        }
        if (this.orderDetails.getState() != null && selectedState < 0) {
            selectedState = stateNames.indexOf(this.orderDetails.getState());
        }
        // This fallback keeps the get calls below in range. With an empty zone list they still
        // throw.
        if (selectedState < 0) {
            selectedState = 0;
        }
        this.orderForm.getShippingAddress().setState(stateNames.get(selectedState));
        ArrayList<String> cityNames = new ArrayList<>();
        // The city names come from the resolved zone's getCities list, in the same order the city
        // spinner will show.
        for (State state : ShopSession.getZones().get(selectedState).getCities()) {
            cityNames.add(state.getName());
        }
        int selectedCity = cityIndex;
        // This checks the argument cityIndex, which still equals selectedCity at this point, so
        // the billing city only applies when no city was requested.
        if (ShopSession.getCustomer().getBilling().getCity() != null && cityIndex < 0) {
            selectedCity = cityNames.indexOf(ShopSession.getCustomer().getBilling().getCity());
        }
        if (this.orderDetails.getCity() != null && selectedCity < 0) {
            selectedCity = cityNames.indexOf(this.orderDetails.getCity());
        }
        // A city name that cannot be found falls back to the first city in the zone.
        int cityPosition = selectedCity < 0 ? 0 : selectedCity;
        this.orderForm.getShippingAddress().setCity(cityNames.get(cityPosition));
        // The street address and postcode are copied only from a source whose state and city both
        // match the resolved pair. Billing is checked first, then the snapshot, and otherwise both
        // fields are blanked. Example: the user switches to another zone, neither source matches,
        // and both fields become empty strings.
        if (ShopSession.getCustomer().getBilling().getState() == null || ShopSession.getCustomer().getBilling().getCity() == null || !this.orderForm.getShippingAddress().getState().equals(ShopSession.getCustomer().getBilling().getState()) || !this.orderForm.getShippingAddress().getCity().equals(ShopSession.getCustomer().getBilling().getCity())) {
            if (this.orderDetails.getState() == null || this.orderDetails.getCity() == null || !this.orderForm.getShippingAddress().getState().equals(this.orderDetails.getState()) || !this.orderForm.getShippingAddress().getCity().equals(this.orderDetails.getCity())) {
                this.orderForm.getShippingAddress().setAddress1("");
                this.orderForm.getShippingAddress().setPostcode("");
            } else {
                this.orderForm.getShippingAddress().setAddress1(this.orderDetails.getAddress1());
                this.orderForm.getShippingAddress().setPostcode(this.orderDetails.getPostcode());
            }
        } else {
            this.orderForm.getShippingAddress().setAddress1(ShopSession.getCustomer().getBilling().getAddress1());
            this.orderForm.getShippingAddress().setPostcode(ShopSession.getCustomer().getBilling().getPostcode());
        }
        // The adapters wrap the name arrays built above. The selection positions let the map
        // fragment restore both spinners together with the chosen address fields.
        EventBus.getDefault().postSticky(new MapSpinnerData(selectedState, new ArrayAdapter(this, R.layout.layout_spinner, stateNames.toArray()), cityPosition, new ArrayAdapter(this, R.layout.layout_spinner, cityNames.toArray()), this.orderForm.getShippingAddress().getAddress1(), this.orderForm.getShippingAddress().getPostcode()));
    }

    /**
     * Builds a fresh order from the session. It is unpaid, its currency comes from a resource
     * string, its line items and products come from the cart, and both addresses are filled from
     * the customer's billing data. It replaces any previous order form, so choices made on later
     * steps are lost if this runs again.
     */
    private void initOrderForm() {
        this.orderForm = new ProductList();
        this.orderForm.setPaid(false);
        // The comparison ignores case. Any value other than IRR selects IRT.
        if (getResources().getString(R.string.currency).equalsIgnoreCase("IRR")) {
            this.orderForm.setCurrency(Currency.IRR);
        } else {
            this.orderForm.setCurrency(Currency.IRT);
        }
        this.orderForm.setCustomerId(ShopSession.getCustomer().getId());
        List<CartAddRequest> lineItems = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        for (CartItem cartItem : ShopSession.getCart()) {
            // Each CartItem goes into the CartAddRequest list directly, which the compiler only
            // allows because CartItem is a CartAddRequest. The products list is kept in the same
            // order.
            lineItems.add(cartItem);
            products.add(cartItem.getProduct());
        }
        this.orderForm.setLineItems(lineItems);
        this.orderForm.setProducts(products);
        // The shipping address starts as a copy of the billing address without country and phone.
        // The address steps later overwrite its state, city, address1, postcode and address2.
        OrderShippingAddress orderShippingAddress = new OrderShippingAddress();
        orderShippingAddress.setState(ShopSession.getCustomer().getBilling().getState());
        orderShippingAddress.setCity(ShopSession.getCustomer().getBilling().getCity());
        orderShippingAddress.setAddress1(ShopSession.getCustomer().getBilling().getAddress1());
        orderShippingAddress.setAddress2(ShopSession.getCustomer().getBilling().getAddress2());
        orderShippingAddress.setPostcode(ShopSession.getCustomer().getBilling().getPostcode());
        orderShippingAddress.setFirstName(ShopSession.getCustomer().getFirstName());
        orderShippingAddress.setLastName(ShopSession.getCustomer().getLastName());
        OrderBillingAddress billingAddress = new OrderBillingAddress();
        billingAddress.setState(ShopSession.getCustomer().getBilling().getState());
        billingAddress.setCity(ShopSession.getCustomer().getBilling().getCity());
        billingAddress.setAddress1(ShopSession.getCustomer().getBilling().getAddress1());
        billingAddress.setAddress2(ShopSession.getCustomer().getBilling().getAddress2());
        billingAddress.setPostcode(ShopSession.getCustomer().getBilling().getPostcode());
        billingAddress.setFirstName(ShopSession.getCustomer().getFirstName());
        billingAddress.setLastName(ShopSession.getCustomer().getLastName());
        billingAddress.setCountry(ShopSession.getCustomer().getBilling().getCountry());
        billingAddress.setPhone(ShopSession.getCustomer().getBilling().getPhone());
        // Both address objects are new instances, so later edits to the shipping address do not
        // touch the billing address.
        this.orderForm.setShippingAddress(orderShippingAddress);
        this.orderForm.setBillingAddress(billingAddress);
    }

    /**
     * Shipping methods for the chosen zone and district. continueOrder sets it to an empty list
     * when the zone or district is unknown or the response is unsuccessful, to the response body
     * on success, and to null when the request fails. A list position is also the radio button id
     * used by onShippingMethodSelected.
     */
    List<ShippingMethod> postOffices = new ArrayList<>();

    /**
     * Turns postOffices into one radio button per shipping method and posts them as a sticky
     * RadioButtonSet. When the list is null it posts a set with a null list, so the post fragment
     * still gets an event.
     */
    private void postPostOfficeOptions() {
        if (this.postOffices != null) {
            ArrayList<RadioButton> radioButtons = new ArrayList<>();
            // The font asset is loaded again on each call and shared by all buttons built in this
            // call.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/abc.ttf");
            for (int i = 0; i < this.postOffices.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                StringBuilder sb = new StringBuilder();
                sb.append(this.postOffices.get(i).getTitle());
                sb.append("\u061b ");
                // The label is the title, a fixed separator, and then either the cost followed by
                // the currency name or, when the cost is null, a fixed label. Example: a title
                // with cost 12000 shows the title, the separator and "12000" followed by the
                // currency name.
                sb.append(this.postOffices.get(i).getCost() != null ? this.postOffices.get(i).getCost().toString() + " " + getResources().getString(R.string.currency_name) : "\u0631\u0627\u06cc\u06af\u0627\u0646");
                radioButton.setText(sb.toString());
                radioButton.setTypeface(typeface);
                // The tag and the id both hold the list index, so a checked button maps straight
                // back to postOffices.get(index).
                radioButton.setTag(i);
                radioButton.setId(i);
                // The first option is checked by default. The order form gets no shipping line
                // until onShippingMethodSelected is called.
                if (i == 0) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
                radioButtons.add(radioButton);
            }
            EventBus.getDefault().postSticky(new RadioButtonSet(radioButtons));
            return;
        }
        EventBus.getDefault().postSticky(new RadioButtonSet(null));
    }

    /**
     * Does for the session's payment gateways what postPostOfficeOptions does for shipping
     * methods, and posts a RadioButtonGroup. The label is only the gateway title, and the first
     * entry starts checked. A null gateway list posts a group with a null list.
     */
    private void postPaymentOptions() {
        if (ShopSession.getPaymentGateways() != null) {
            ArrayList<RadioButton> radioButtons = new ArrayList<>();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/abc.ttf");
            for (int i = 0; i < ShopSession.getPaymentGateways().size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(ShopSession.getPaymentGateways().get(i).getTitle());
                radioButton.setTypeface(typeface);
                radioButton.setTag(i);
                radioButton.setId(i);
                if (i == 0) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
                radioButtons.add(radioButton);
            }
            EventBus.getDefault().postSticky(new RadioButtonGroup(radioButtons));
            return;
        }
        EventBus.getDefault().postSticky(new RadioButtonGroup(null));
    }

    /**
     * Computes whether the wallet can pay for the order and posts the result as a sticky
     * PostTotalEvent. The total is the sum of price times quantity over the cart plus the first
     * shipping line's total when there is one. The balance is the wallet amount, or 0 when the
     * wallet is missing or its amount cannot be parsed.
     */
    private void updateWalletStatus() {
        int total = 0;
        for (CartItem cartItem : ShopSession.getCart()) {
            // This loop is outside any try, so a price that Integer.valueOf cannot parse throws
            // out of this method.
            total += Integer.valueOf(cartItem.getPrice()) * cartItem.getQuantity();
        }
        try {
            // With no shipping lines (null list or empty list) the exception is swallowed and the
            // total stays items only. Example: 2 × 1500 plus shipping "500" gives 3500, and a
            // wallet amount of "4000" is then enough.
            total += Integer.valueOf(this.orderForm.getShippingLines().get(0).getTotal());
        } catch (Exception ignored) {
            // no shipping line chosen yet
        }
        int balance;
        try {
            balance = Integer.valueOf(ShopSession.getWallet().getAmount());
        } catch (Exception e) {
            balance = 0;
        }
        // The balance is only enough when a wallet exists, even if the total is 0.
        boolean enoughBalance = total <= balance && ShopSession.getWallet() != null;
        if (ShopSession.getWallet() != null) {
            // With a wallet, the label shows its amount and currency and the second flag is true.
            // Without one, the label is empty and the flag is false.
            EventBus.getDefault().postSticky(new PostTotalEvent(ShopSession.getWallet().getAmount() + " " + ShopSession.getWallet().getCurrency(), true, enoughBalance));
            return;
        }
        EventBus.getDefault().postSticky(new PostTotalEvent("", false, enoughBalance));
    }

    /**
     * Moves the map pin to selectedLocation. Nothing happens unless both coordinates are present.
     * googleMap must already be set.
     */
    private void updateUserMarker() {
        if (this.selectedLocation != null && this.selectedLocation.getLatitude() != null && this.selectedLocation.getLongitude() != null) {
            // The old marker is removed first, so at most one pin from this method is on the map.
            if (this.userMarker != null) {
                this.userMarker.remove();
                this.userMarker = this.googleMap.addMarker(new MarkerOptions().position(new LatLng(this.selectedLocation.getLatitude(), this.selectedLocation.getLongitude())));
                return;
            }
            this.userMarker = this.googleMap.addMarker(new MarkerOptions().position(new LatLng(this.selectedLocation.getLatitude(), this.selectedLocation.getLongitude())));
        }
    }

    /**
     * Receives the index of the checked shipping radio button, which is the same as its position
     * in postOffices. -1 clears the shipping lines to null, which onContinueClicked rejects.
     * Otherwise the order gets a single OrderFee built from that method.
     */
    @Override
    public void onShippingMethodSelected(int index) {
        List<OrderFee> shippingLines;
        if (index != -1) {
            shippingLines = new ArrayList<>();
            OrderFee orderFee = new OrderFee();
            orderFee.setMethodId(this.postOffices.get(index).getMethodId());
            orderFee.setInstanceId(this.postOffices.get(index).getInstanceId());
            orderFee.setMethodTitle(this.postOffices.get(index).getTitle());
            // a method without a cost is free
            orderFee.setTotal(this.postOffices.get(index).getCost() != null ? this.postOffices.get(index).getCost().toString() : "0");
            shippingLines.add(orderFee);
        } else {
            shippingLines = null;
        }
        this.orderForm.setShippingLines(shippingLines);
        // The wallet check includes the shipping cost, so it is posted again each time the
        // selection changes.
        updateWalletStatus();
    }

    /**
     * Handles a city spinner change. The spinners are refreshed first because the two map calls
     * read the state and city that refreshLocationSpinners writes into the shipping address.
     */
    @Override
    public void onCityChanged(int stateIndex, int cityIndex) {
        try {
            refreshLocationSpinners(stateIndex, cityIndex);
            showCityOnMap(this.orderForm.getShippingAddress().getState());
            showDistrictOnMap(this.orderForm.getShippingAddress().getState(), this.orderForm.getShippingAddress().getCity());
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.map_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Validates and stores the address typed on the map screen. The picked point must fall inside
     * a known zone and one of its districts. Then a postcode must be present when
     * R.bool.postcode_require is set. Only after that is the address text applied. Every path that
     * does not return ends with a toast carrying the message chosen here.
     */
    @Override
    public void onSaveAddress(int stateIndex, int cityIndex, String address, String postcode) {
        String message;
        // Both coordinates must be present before the zone lookup runs. A null location counts as
        // outside every zone.
        int indexOfZone = (this.selectedLocation == null || this.selectedLocation.getLatitude() == null || this.selectedLocation.getLongitude() == null) ? -1 : ShopSession.indexOfZone(this.selectedLocation);
        // This checks that the point lies in some zone and district, not that it lies in the zone
        // chosen by stateIndex. The name fields below still come from the spinner indices.
        int indexOfDistrict = indexOfZone >= 0 ? ShopSession.indexOfDistrict(this.selectedLocation, ShopSession.getZones().get(indexOfZone)) : -1;
        if (indexOfZone < 0 || indexOfDistrict < 0) {
            EventBus.getDefault().postSticky(new MapToggleData(false));
            message = "\u0646\u0634\u0627\u0646\u06af\u0631\u06cc \u062f\u0631 \u0646\u0642\u0634\u0647 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f. \u0644\u0637\u0641\u0627 \u0628\u0627 \u0644\u0645\u0633 \u0646\u0642\u0634\u0647 \u0645\u0648\u0642\u0639\u06cc\u062a \u062e\u0648\u062f \u0631\u0627 \u0645\u0634\u062e\u0635 \u06a9\u0646\u06cc\u062f.";
        } else {
            // The state and city names are written from the spinner indices, not from the zone
            // that contains the point.
            this.orderForm.getShippingAddress().setState(ShopSession.getZones().get(stateIndex).getName());
            this.orderForm.getShippingAddress().setCity(ShopSession.getZones().get(stateIndex).getCities().get(cityIndex).getName());
            // When postcodes are not required, an empty or null postcode is stored as given.
            if (!getResources().getBoolean(R.bool.postcode_require) || (postcode != null && !postcode.isEmpty())) {
                this.orderForm.getShippingAddress().setPostcode(postcode);
                // The location is saved into address2 as JSON so that loadAddress and onViewReady
                // (through ShopSession.parseLocation) can read it back later.
                String json = new Gson().toJson(new LocationWrapper(this.selectedLocation));
                this.orderForm.getShippingAddress().setAddress2(json);
                EventBus.getDefault().postSticky(new MapToggleData(false));
                String suggestedAddress = "";
                // With R.bool.address_require set, this branch needs a non-empty address, so the
                // address is stored and the map screen closes.
                if (!getResources().getBoolean(R.bool.address_require) || (address != null && !address.isEmpty())) {
                    boolean addressRequired = getResources().getBoolean(R.bool.address_require);
                    if (addressRequired || (address != null && !address.isEmpty())) {
                        this.orderForm.getShippingAddress().setAddress1(address);
                        // orderDetails now refers to the live shipping address itself, not a copy.
                        // The onBackPressed that follows therefore puts back the same object and
                        // keeps the new values.
                        this.orderDetails = this.orderForm.getShippingAddress();
                        onBackPressed();
                        return;
                    } else if (!suggestedAddress.isEmpty()) {
                        this.orderForm.getShippingAddress().setAddress1(suggestedAddress);
                        this.orderDetails = this.orderForm.getShippingAddress();
                        onBackPressed();
                        return;
                    } else {
                        message = "\u0622\u062f\u0631\u0633 \u0634\u0645\u0627 \u0646\u0627\u0645\u0634\u062e\u0635 \u0627\u0633\u062a. \u0644\u0637\u0641\u0627 \u0622\u0646 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.";
                    }
                } else if (!suggestedAddress.isEmpty()) {
                    EventBus.getDefault().postSticky(new MapTitleData(suggestedAddress));
                    message = "\u0648\u0631\u0648\u062f \u0622\u062f\u0631\u0633 \u0636\u0631\u0648\u0631\u0631\u06cc \u0627\u0633\u062a. \u0622\u06cc\u0627 \u0622\u062f\u0631\u0633 \u0632\u06cc\u0631 \u062f\u0631\u0633\u062a \u0627\u0633\u062a\u061f";
                } else {
                    message = "\u0648\u0631\u0648\u062f \u0622\u062f\u0631\u0633 \u0636\u0631\u0648\u0631\u0631\u06cc \u0627\u0633\u062a. \u0644\u0637\u0641\u0627 \u0622\u062f\u0631\u0633 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.";
                }
            } else {
                EventBus.getDefault().postSticky(new MapToggleData(false));
                message = "\u0644\u0637\u0641\u0627 \u06a9\u062f \u067e\u0633\u062a\u06cc \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.";
            }
        }
        // The toast shows the message set on the failing branch. The successful paths return
        // before reaching it.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Configures the map handed over by the map fragment and then draws the current state. It
     * turns off the toolbar, compass, buildings, indoor and traffic layers, registers this
     * activity for taps and the my-location button, and shows the pin and the zone and district
     * overlays. It reads orderForm, so it depends on checkout having built the order first.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setCompassEnabled(false);
        this.googleMap.setContentDescription("");
        this.googleMap.setBuildingsEnabled(false);
        this.googleMap.setIndoorEnabled(false);
        this.googleMap.setTrafficEnabled(false);
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Either fine or coarse location is enough.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // This enables the my-location layer and its button, which onMyLocationButtonClick
            // then handles. It is skipped when neither permission is granted.
            this.googleMap.setMyLocationEnabled(true);
        }
        this.googleMap.setOnMyLocationButtonClickListener(this);
        this.googleMap.setOnMapClickListener(this);
        // The marker is drawn before the overlays. The district camera animation in
        // showDistrictOnMap uses the same selectedLocation.
        updateUserMarker();
        showCityOnMap(this.orderForm.getShippingAddress().getState());
        showDistrictOnMap(this.orderForm.getShippingAddress().getState(), this.orderForm.getShippingAddress().getCity());
    }

    /**
     * Accepts a tap as the delivery point only when it lies inside the district for the state and
     * city currently in the shipping address. Without a network connection, or outside the
     * district, the point is not changed and a toast explains why.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        CharSequence message;
        if (ShopSession.isNetworkAvailable(this)) {
            Coordinates coordinates = new Coordinates(latLng.latitude, latLng.longitude);
            if (ShopSession.isInsideDistrictByName(coordinates, this.orderForm.getShippingAddress().getState(), this.orderForm.getShippingAddress().getCity())) {
                this.selectedLocation = coordinates;
                updateUserMarker();
                return;
            }
            message = "\u0645\u06a9\u0627\u0646 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u062f\u0631 \u0645\u062d\u062f\u0648\u062f\u0647 \u0634\u0647\u0631 \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f\u0647 \u0646\u06cc\u0633\u062a.";
        } else {
            message = getResources().getText(R.string.error_connection);
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes a product from the server cart and then from the local session cart. A response body
     * that is null or false counts as a failure, just like a network failure. The local cart is
     * changed only after the server confirms.
     */
    @Override
    public void onItemDelete(final Product product, int position) {
        // submitting blocks a second delete until the first call returns. Both callbacks clear it,
        // and so does a delete without network.
        if (!this.submitting && this.cartAdapter != null) {
            this.submitting = true;
            EventBus.getDefault().postSticky(new CartLoadingEvent(false, true));
            EventBus.getDefault().postSticky(new CartVisibilityEvent(true));
            if (ShopSession.isNetworkAvailable(this)) {
                ApiClient.getService(this).removeFromCart(ShopSession.getGuestId(this), String.valueOf(product.getId())).enqueue(new retrofit2.Callback<Boolean>() {
                    @Override
                    public void onResponse(retrofit2.Call<Boolean> call, Response<Boolean> response) {
                        CashierActivity.this.submitting = false;
                        EventBus.getDefault().postSticky(new CartVisibilityEvent(false));
                        if (response.body() == null || !response.body()) {
                            EventBus.getDefault().postSticky(new CartLoadingEvent(true, true));
                            Toast.makeText(CashierActivity.this, CashierActivity.this.getResources().getText(R.string.error_connection), Toast.LENGTH_LONG).show();
                            return;
                        }
                        CartItem cartItem = null;
                        // Linear search for the first cart item whose product id equals the
                        // deleted product's id. Only that one entry is removed.
                        Iterator<CartItem> iterator = ShopSession.getCart().iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            CartItem next = iterator.next();
                            if (next.getProductId().equals(product.getId())) {
                                cartItem = next;
                                break;
                            }
                        }
                        if (cartItem != null) {
                            ShopSession.getCart().remove(cartItem);
                        }
                        // The cart is saved and the badge is refreshed even when no matching item
                        // was found.
                        ShopSession.saveCart(CashierActivity.this, ShopSession.getCart());
                        ShopSession.updateBasketIcon();
                        CashierActivity.this.cartAdapter.removeItem(product);
                        // The total is recomputed from the remaining items, using the same price
                        // times quantity rule as everywhere else in this activity.
                        int total = 0;
                        for (CartItem item : ShopSession.getCart()) {
                            total += Integer.valueOf(item.getPrice()) * item.getQuantity();
                        }
                        CashierActivity.this.updateCartTotal(total);
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Boolean> call, Throwable throwable) {
                        CashierActivity.this.submitting = false;
                        EventBus.getDefault().postSticky(new CartLoadingEvent(true, true));
                        EventBus.getDefault().postSticky(new CartVisibilityEvent(false));
                        Toast.makeText(CashierActivity.this, CashierActivity.this.getResources().getText(R.string.error_connection), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                this.submitting = false;
                EventBus.getDefault().postSticky(new CartLoadingEvent(true, true));
                EventBus.getDefault().postSticky(new CartVisibilityEvent(false));
                Toast.makeText(this, getResources().getText(R.string.error_connection), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Enabling the wallet sets the payment method to the wallet string from resources. Disabling
     * it leaves the current method in place until onGatewayMethodSelected changes it.
     */
    @Override
    public void onWalletToggled(boolean enabled) {
        if (enabled) {
            this.orderForm.setPaymentMethod(getString(R.string.wallet));
        }
    }

    /**
     * Handles the map's my-location button. Returning true consumes the click so the map keeps its
     * own camera. Returning false lets the map run its default behaviour and move to the device
     * location. Only a location inside a known zone and district becomes selectedLocation.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        Coordinates lastLocation = ShopSession.getLastLocation(this, LOCATION_PERMISSIONS);
        int cityIndex = -1;
        int stateIndex;
        if (lastLocation != null && lastLocation.getLatitude() != null && lastLocation.getLongitude() != null) {
            stateIndex = ShopSession.indexOfZone(lastLocation);
            // cityIndex is only looked up when a zone matched, so it stays -1 whenever stateIndex
            // is -1.
            if (stateIndex >= 0) {
                cityIndex = ShopSession.indexOfDistrict(lastLocation, ShopSession.getZones().get(stateIndex));
            }
        } else {
            stateIndex = -1;
        }
        // No location, or a location outside every zone, leaves the spinners and the map
        // untouched.
        if (stateIndex < 0 && cityIndex < 0) {
            return true;
        }
        // When the zone matches but the district does not, cityIndex is -1 and the city falls back
        // to the billing city, the snapshot city or the first city. The toast below still follows.
        refreshLocationSpinners(stateIndex, cityIndex);
        showCityOnMap(this.orderForm.getShippingAddress().getState());
        showDistrictOnMap(this.orderForm.getShippingAddress().getState(), this.orderForm.getShippingAddress().getCity());
        if (stateIndex >= 0 && cityIndex >= 0) {
            this.selectedLocation = lastLocation;
            updateUserMarker();
            return false;
        }
        Toast.makeText(this, "\u0622\u062f\u0631\u0633 \u0634\u0645\u0627 \u062f\u0631 \u0645\u062d\u062f\u0648\u062f\u0647 \u0633\u0631\u0648\u06cc\u0633 \u062f\u0647\u06cc \u0646\u0645\u06cc \u0628\u0627\u0634\u062f.", Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void loadFinalPrice() {
    }

    /**
     * -1 means no gateway is checked, in which case the wallet becomes the payment method. Any
     * other value is a position in ShopSession.getPaymentGateways().
     */
    @Override
    public void onGatewayMethodSelected(int index) {
        if (index != -1) {
            this.orderForm.setPaymentMethod(ShopSession.getPaymentGateways().get(index).getKey());
        } else {
            this.orderForm.setPaymentMethod(getString(R.string.wallet));
        }
    }

    /**
     * Applies a new quantity to each cart item of the given product and posts the new cart total.
     * The line total is computed with Long, while the overall total uses int. Example: price
     * "1200" and count 3 give a line total of "3600".
     */
    @Override
    public void onItemCountChanged(Product product, int count) {
        int total = 0;
        for (CartItem next : ShopSession.getCart()) {
            if (next.getProductId().equals(product.getId())) {
                next.setQuantity(count);
                next.setTotal(String.valueOf(Long.valueOf(next.getPrice()) * count));
            }
            total += Integer.valueOf(next.getPrice()) * next.getQuantity();
        }
        updateCartTotal(total);
    }

    @Override
    public void loadCart() {
        // Until the session is marked ready, the cart is fetched from the server for the guest id.
        // Once ready, the cached session cart is shown directly.
        if (!ShopSession.isReady()) {
            EventBus.getDefault().postSticky(new CartLoadingEvent(false, false));
            EventBus.getDefault().postSticky(new CartVisibilityEvent(true));
            EventBus.getDefault().postSticky(new CartActiveEvent(false));
            ApiClient.getService(this).getCart(ShopSession.getGuestId(this)).enqueue(new retrofit2.Callback<Cart>() {
                @Override
                public void onResponse(retrofit2.Call<Cart> call, Response<Cart> response) {
                    EventBus.getDefault().postSticky(new CartVisibilityEvent(false));
                    // An unsuccessful response or an empty body posts CartActiveEvent(true) and
                    // leaves the session as it was. The request failure below does the same.
                    if (response.body() == null || !response.isSuccessful()) {
                        EventBus.getDefault().postSticky(new CartActiveEvent(true));
                        return;
                    }
                    EventBus.getDefault().postSticky(new CartActiveEvent(false));
                    // The server items are merged into the session cart and also persisted, the
                    // session is marked ready and the wallet from the cart is stored.
                    ShopSession.mergeCart(response.body().getItems());
                    ShopSession.saveCart(CashierActivity.this, response.body().getItems());
                    ShopSession.setReady(true);
                    ShopSession.setWallet(response.body().getWallet());
                    ShopSession.updateBasketIcon();
                    // A new adapter is built over the session cart and handed to the cart fragment
                    // through a sticky event, and then the total is posted.
                    CashierActivity.this.cartAdapter = new CartListAdapter(CashierActivity.this, ShopSession.getCart());
                    EventBus.getDefault().postSticky(new CartAdapterEvent(CashierActivity.this.cartAdapter));
                    int total = 0;
                    for (CartItem next : ShopSession.getCart()) {
                        total += Integer.valueOf(next.getPrice()) * next.getQuantity();
                    }
                    CashierActivity.this.updateCartTotal(total);
                }

                @Override
                public void onFailure(retrofit2.Call<Cart> call, Throwable throwable) {
                    EventBus.getDefault().postSticky(new CartVisibilityEvent(false));
                    EventBus.getDefault().postSticky(new CartActiveEvent(true));
                }
            });
            return;
        }
        this.cartAdapter = new CartListAdapter(this, ShopSession.getCart());
        EventBus.getDefault().postSticky(new CartAdapterEvent(this.cartAdapter));
        int total = 0;
        for (CartItem next : ShopSession.getCart()) {
            total += Integer.valueOf(next.getPrice()) * next.getQuantity();
        }
        updateCartTotal(total);
    }

    /**
     * Posts the cart total label and the loading state. A total of 0 or less, for example an empty
     * cart, posts different flags on both events than a positive total does.
     */
    public void updateCartTotal(int total) {
        if (total <= 0) {
            EventBus.getDefault().postSticky(new CartLoadingEvent(false, false));
            EventBus.getDefault().postSticky(new CartLabelEvent(String.valueOf(total), true));
            return;
        }
        EventBus.getDefault().postSticky(new CartLoadingEvent(true, true));
        EventBus.getDefault().postSticky(new CartLabelEvent(String.valueOf(total), false));
    }

    /**
     * Guards onItemDelete against a second delete while the first request is still in flight.
     */
    boolean submitting = false;

    /**
     * Starts checkout from the cart. A non-empty guest id shows the login dialog instead. Then the
     * minimum order amount is checked, then whether the profile address is complete. Only when all
     * checks pass is the cart sent to the server, and on success the address step is opened.
     */
    @Override
    public void checkout() {
        if (!ShopSession.getGuestId(this).isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.login)).setCancelable(false).setPositiveButton("\u062a\u0623\u06cc\u06cc\u062f", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                    EventBus.getDefault().postSticky(new Expanded(true));
                    // Confirming posts Expanded(true) and finishes this activity. Cancelling only
                    // hides the loading view.
                    CashierActivity.this.finish();
                }
            }).setNegativeButton("\u0644\u063a\u0648", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    EventBus.getDefault().postSticky(new CartVisibilityEvent(false));
                    dialogInterface.cancel();
                }
            });
            builder.create().show();
            return;
        }
        int total = 0;
        for (CartItem next : ShopSession.getCart()) {
            total += Integer.valueOf(next.getPrice()) * next.getQuantity();
        }
        // An empty minimum amount counts as 0. Example: a minimum of "50000" against a cart total
        // of 42000 shows the dialog.
        if (total < Integer.valueOf(ShopSession.getOptions().getMinOrderAmount().isEmpty() ? "0" : ShopSession.getOptions().getMinOrderAmount())) {
            AlertDialog.Builder minimumDialog = new AlertDialog.Builder(this);
            StringBuilder sb = new StringBuilder();
            sb.append("\u0645\u0628\u0644\u063a \u0633\u0641\u0627\u0631\u0634 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u0627\u0632 ");
            sb.append(ShopSession.getOptions().getMinOrderAmount());
            sb.append(" ");
            sb.append(getResources().getString(R.string.currency_name));
            sb.append(" \u06a9\u0645\u062a\u0631 \u0628\u0627\u0634\u062f");
            minimumDialog.setMessage(sb.toString()).setCancelable(false).setPositiveButton("\u062a\u0623\u06cc\u06cc\u062f", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    EventBus.getDefault().postSticky(new CartVisibilityEvent(false));
                    dialogInterface.cancel();
                }
            });
            minimumDialog.create().show();
        } else if (!ShopSession.isAddressComplete(this)) {
            EventBus.getDefault().postSticky(new CartVisibilityEvent(false));
            Toast.makeText(this, "\u0644\u0637\u0641\u0627\u064b \u0642\u0628\u0644 \u0627\u0632 \u0627\u062f\u0627\u0645\u0647 \u062e\u0631\u06cc\u062f\u060c \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0646\u0645\u0627\u06cc\u0647 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u0631\u0627 \u062a\u06a9\u0645\u06cc\u0644 \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_LONG).show();
            // The profile screen opens on top of this activity, which keeps running.
            startActivity(new Intent(this, ProfileActivity.class));
        } else {
            EventBus.getDefault().postSticky(new CartVisibilityEvent(true));
            // The raw List cast is needed because the session cart is typed as CartItem. It works
            // because each CartItem is a CartAddRequest.
            ApiClient.getService(this).updateCart((List<CartAddRequest>) (List) ShopSession.getCart()).enqueue(new retrofit2.Callback<Cart>() {
                @Override
                public void onResponse(retrofit2.Call<Cart> call, Response<Cart> response) {
                    EventBus.getDefault().postSticky(new CartVisibilityEvent(false));
                    if (response.body() == null || !response.isSuccessful()) {
                        Toast.makeText(CashierActivity.this, CashierActivity.this.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The session cart is replaced with the server's reply rather than merged, so
                    // the order is built from the server's items.
                    ShopSession.setCart(response.body().getItems());
                    ShopSession.saveCart(CashierActivity.this, response.body().getItems());
                    ShopSession.setReady(true);
                    ShopSession.setWallet(response.body().getWallet());
                    ShopSession.updateBasketIcon();
                    // The order form has to exist before the address fragment runs, because its
                    // onViewReady callback reads orderForm.
                    CashierActivity.this.initOrderForm();
                    FragmentTransaction transaction = CashierActivity.this.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.cart_layout, new AddressFragment(), "address");
                    // Added to the back stack, so back returns to the cart through onBackPressed.
                    transaction.addToBackStack("");
                    transaction.commit();
                }

                @Override
                public void onFailure(retrofit2.Call<Cart> call, Throwable throwable) {
                    EventBus.getDefault().postSticky(new CartVisibilityEvent(false));
                    Toast.makeText(CashierActivity.this, CashierActivity.this.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Handles a state spinner change. Passing -1 for the city lets refreshLocationSpinners choose
     * the billing city, the snapshot city or the first city of the new zone. As with
     * onCityChanged, any failure ends in the map error toast.
     */
    @Override
    public void onStateChanged(int stateIndex) {
        try {
            refreshLocationSpinners(stateIndex, -1);
            showCityOnMap(this.orderForm.getShippingAddress().getState());
            showDistrictOnMap(this.orderForm.getShippingAddress().getState(), this.orderForm.getShippingAddress().getCity());
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.map_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs address2 to hold the location JSON that onSaveAddress writes. It builds a Google
     * Static Maps image URL centred on that point, with a marker at the same coordinates and the
     * API key from resources, and posts it with the state, city, address1 and postcode.
     * EmptyEvent(false) follows so the address fragment shows the filled address.
     */
    @Override
    public void loadAddress() {
        Coordinates location = new Gson().fromJson(this.orderForm.getShippingAddress().getAddress2(), LocationWrapper.class).getLocation();
        StringBuilder sb = new StringBuilder();
        sb.append("http://maps.google.com/maps/api/staticmap?center=");
        sb.append(location.getLatitude().toString());
        sb.append(",");
        sb.append(location.getLongitude().toString());
        sb.append("&zoom=18&size=640x640&language=fa&region=IR&markers=size:mid%7Ccolor:red%7C");
        sb.append(location.getLatitude().toString());
        sb.append(",");
        sb.append(location.getLongitude().toString());
        sb.append("&key=");
        sb.append(getResources().getString(R.string.google_maps_key));
        AddressMapEvent addressMapEvent = new AddressMapEvent(this.orderForm.getShippingAddress().getState(), this.orderForm.getShippingAddress().getCity(), this.orderForm.getShippingAddress().getAddress1(), this.orderForm.getShippingAddress().getPostcode(), sb.toString());
        EventBus.getDefault().postSticky(addressMapEvent);
        EventBus.getDefault().postSticky(new EmptyEvent(false));
    }

    @Override
    public void continueOrder() {
        // This runs the same address validation as onContinueClicked before any network request is
        // made.
        if (!ShopSession.isAddressValid(this, this.orderForm.getShippingAddress())) {
            Toast.makeText(this, "\u0622\u062f\u0631\u0633 \u0645\u0634\u062e\u0635 \u0634\u062f\u0647 \u0645\u0639\u062a\u0628\u0631 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Zone and district are looked up by the names stored in the shipping address. Their codes
        // are what the shipping methods request needs.
        Country country = ShopSession.findZone(this.orderForm.getShippingAddress().getState());
        State state = ShopSession.findDistrict(this.orderForm.getShippingAddress().getState(), this.orderForm.getShippingAddress().getCity());
        // An unknown zone or district leaves an empty method list and posts EmptyEvent(true)
        // instead of opening the shipping step.
        if (country == null || state == null) {
            this.postOffices = new ArrayList<>();
            EventBus.getDefault().postSticky(new EmptyEvent(true));
            return;
        }
        EventBus.getDefault().postSticky(new ProgressEvent(true));
        ApiClient.getService(this).getShippingMethods(country.getCode(), String.valueOf(state.getCode())).enqueue(new retrofit2.Callback<List<ShippingMethod>>() {
            @Override
            public void onResponse(retrofit2.Call<List<ShippingMethod>> call, Response<List<ShippingMethod>> response) {
                EventBus.getDefault().postSticky(new ProgressEvent(false));
                // A successful response stores its body as the method list and pushes the post
                // fragment onto the back stack. Its onPostViewReady callback then turns the list
                // into radio buttons.
                if (response.isSuccessful()) {
                    CashierActivity.this.postOffices = response.body();
                    FragmentTransaction transaction = CashierActivity.this.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.cart_layout, new PostFragment(), "post");
                    transaction.addToBackStack("");
                    transaction.commit();
                    return;
                }
                CashierActivity.this.postOffices = new ArrayList<>();
                EventBus.getDefault().postSticky(new EmptyEvent(true));
            }

            @Override
            public void onFailure(retrofit2.Call<List<ShippingMethod>> call, Throwable throwable) {
                EventBus.getDefault().postSticky(new ProgressEvent(false));
                // A network failure sets the list to null, and postPostOfficeOptions then posts an
                // empty set.
                CashierActivity.this.postOffices = null;
                Toast.makeText(CashierActivity.this, CashierActivity.this.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the map step only after three checks, in this order: network, location permissions,
     * then GPS. Without permissions it requests them, and the map opens from
     * onRequestPermissionsResult. With GPS off, a dialog lets the user open the location settings
     * or continue to the map without GPS.
     */
    @Override
    public void openMap() {
        if (!ShopSession.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        } else if (!ShopSession.hasPermissions(this, LOCATION_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, 1);
        } else if (!ShopSession.isGpsEnabled(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("\u062a\u0646\u0638\u06cc\u0645 GPS \u0634\u0645\u0627 \u063a\u06cc\u0631\u0641\u0639\u0627\u0644 \u0627\u0633\u062a. \u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u0622\u0646 \u0631\u0627 \u0641\u0639\u0627\u0644 \u06a9\u0646\u06cc\u062f\u061f").setCancelable(false).setPositiveButton("\u062a\u0627\u06cc\u06cc\u062f", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                    CashierActivity.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            }).setNegativeButton("\u0644\u063a\u0648", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                    // Declining the GPS dialog still opens the map, where a point can be picked by
                    // tapping.
                    FragmentTransaction transaction = CashierActivity.this.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.cart_layout, new MapFragment(), "map");
                    transaction.addToBackStack("");
                    transaction.commit();
                }
            });
            builder.create().show();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.cart_layout, new MapFragment(), "map");
            transaction.addToBackStack("");
            transaction.commit();
        }
    }

    /**
     * Called when the post fragment's view exists. It posts the shipping options, the payment
     * options and the wallet status, and then checks the delivery config for a changed wallet.
     */
    @Override
    public void onPostViewReady() {
        postPostOfficeOptions();
        postPaymentOptions();
        // The status is posted first with the cached wallet. It is posted again only if
        // the fetched amount or currency differs. A failed fetch keeps the cached value.
        updateWalletStatus();
        ApiClient.getService(this).getDeliveryConfig().enqueue(new retrofit2.Callback<DeliveryConfig>() {
            @Override
            public void onResponse(retrofit2.Call<DeliveryConfig> call, Response<DeliveryConfig> response) {
                // The wallet null check comes first so the amount and currency comparisons never
                // run on a missing wallet. The response is stored as the session wallet.
                if (response.isSuccessful() && response.body() != null && (ShopSession.getWallet() == null || !ShopSession.getWallet().getAmount().equals(response.body().getAmount()) || !ShopSession.getWallet().getCurrency().equals(response.body().getCurrency()))) {
                    ShopSession.setWallet(response.body());
                    CashierActivity.this.updateWalletStatus();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DeliveryConfig> call, Throwable throwable) {
            }
        });
    }

    /**
     * Request code 1 matches the request made in openMap. The map opens whether or not the
     * permissions were granted, and onMapReady only enables the my-location layer when one of them
     * was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.cart_layout, new MapFragment(), "map");
            transaction.addToBackStack("");
            transaction.commit();
        }
    }

    /**
     * Needs a valid address, a chosen shipping line and at least one shipping method. With no
     * payment chosen, the first gateway's key is used, so getPaymentGateways() must then hold at least one
     * entry.
     */
    @Override
    public void onContinueClicked() {
        if (!ShopSession.isAddressValid(this, this.orderForm.getShippingAddress())) {
            Toast.makeText(this, "\u0622\u062f\u0631\u0633 \u0645\u0634\u062e\u0635 \u0634\u062f\u0647 \u0645\u0639\u062a\u0628\u0631 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f.", Toast.LENGTH_SHORT).show();
        } else if (this.orderForm.getShippingLines() == null || this.postOffices.isEmpty()) {
            Toast.makeText(this, "\u0646\u062d\u0648\u0647 \u0627\u0631\u0633\u0627\u0644 \u0645\u0631\u0633\u0648\u0644\u0647 \u0646\u0627\u0645\u0634\u062e\u0635 \u0627\u0633\u062a.", Toast.LENGTH_SHORT).show();
        } else {
            if (this.orderForm.getPaymentMethod() == null || this.orderForm.getPaymentMethod().isEmpty()) {
                this.orderForm.setPaymentMethod(ShopSession.getPaymentGateways().get(0).getKey());
            }
            // The order total is the cart sum plus the first shipping line's total. Example: 3000
            // in items plus shipping "500" gives "3500".
            int total = 0;
            for (CartItem next : ShopSession.getCart()) {
                total += Integer.valueOf(next.getPrice()) * next.getQuantity();
            }
            this.orderForm.setTotal(String.valueOf(total + Integer.valueOf(this.orderForm.getShippingLines().get(0).getTotal())));
            // The single shipping line is sent with an empty tax list.
            this.orderForm.getShippingLines().get(0).setTaxes(new ArrayList<>());
            Intent intent = new Intent(this, PayActivity.class);
            // The order travels to PayActivity as an intent extra. This activity finishes, so back
            // from payment does not return here.
            intent.putExtra("order", this.orderForm);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Called when the address fragment is ready. It takes a field-by-field copy of the shipping
     * address as the orderDetails snapshot, so later edits to the order do not change it. It then
     * chooses a starting map location and fills the spinners from it. orderForm must already
     * exist.
     */
    @Override
    public void onViewReady() {
        this.orderDetails = new OrderShippingAddress();
        this.orderDetails.setFirstName(this.orderForm.getShippingAddress().getFirstName());
        this.orderDetails.setLastName(this.orderForm.getShippingAddress().getLastName());
        this.orderDetails.setState(this.orderForm.getShippingAddress().getState());
        this.orderDetails.setCity(this.orderForm.getShippingAddress().getCity());
        this.orderDetails.setAddress1(this.orderForm.getShippingAddress().getAddress1());
        this.orderDetails.setAddress2(this.orderForm.getShippingAddress().getAddress2());
        this.orderDetails.setPostcode(this.orderForm.getShippingAddress().getPostcode());
        this.orderDetails.setCountry(this.orderForm.getShippingAddress().getCountry());
        this.orderDetails.setCompany(this.orderForm.getShippingAddress().getCompany());
        // try the saved address location, then the customer's location, then the device's last location
        this.selectedLocation = ShopSession.parseLocation(this.orderDetails.getAddress2());
        // A candidate location is used only when both coordinates exist and it lies inside a zone
        // and one of that zone's districts.
        int indexOfZone = (this.selectedLocation == null || this.selectedLocation.getLatitude() == null || this.selectedLocation.getLongitude() == null) ? -1 : ShopSession.indexOfZone(this.selectedLocation);
        int indexOfDistrict = indexOfZone >= 0 ? ShopSession.indexOfDistrict(this.selectedLocation, ShopSession.getZones().get(indexOfZone)) : -1;
        if (indexOfZone < 0 || indexOfDistrict < 0) {
            this.selectedLocation = ShopSession.getCustomerLocation();
            if (this.selectedLocation == null || this.selectedLocation.getLatitude() == null || this.selectedLocation.getLongitude() == null) {
                indexOfZone = -1;
            } else {
                indexOfZone = ShopSession.indexOfZone(this.selectedLocation);
                indexOfDistrict = indexOfZone >= 0 ? ShopSession.indexOfDistrict(this.selectedLocation, ShopSession.getZones().get(indexOfZone)) : -1;
            }
            if (indexOfZone < 0 || indexOfDistrict < 0) {
                this.selectedLocation = ShopSession.getLastLocation(this, LOCATION_PERMISSIONS);
                if (this.selectedLocation == null || this.selectedLocation.getLatitude() == null || this.selectedLocation.getLongitude() == null) {
                    indexOfZone = -1;
                } else {
                    indexOfZone = ShopSession.indexOfZone(this.selectedLocation);
                    indexOfDistrict = indexOfZone >= 0 ? ShopSession.indexOfDistrict(this.selectedLocation, ShopSession.getZones().get(indexOfZone)) : -1;
                }
                if (indexOfZone < 0 || indexOfDistrict < 0) {
                    this.selectedLocation = null;
                    // With no usable location, selectedLocation is cleared and the spinners fall
                    // back to the billing, snapshot or first entries.
                    refreshLocationSpinners(-1, -1);
                    return;
                }
            }
        }
        // Example: a saved address2 point inside zone 1, district 4, gives
        // refreshLocationSpinners(1, 4).
        refreshLocationSpinners(indexOfZone, indexOfDistrict);
    }

    @Override
    public void onCancelRequested() {
        // Puts the snapshot back before leaving, so changes made on the current step are dropped.
        // onBackPressed then applies the same snapshot again and pops the step.
        this.orderForm.setShippingAddress(this.orderDetails);
        onBackPressed();
    }
}
