/*
 * Holds shop-wide state in static fields and offers helpers that read it: app settings, the
 * customer, the cart, delivery zones, payment gateways and categories, plus geometry, formatting
 * and storage utilities. Zones are built by mergeZones from server data and the bundled
 * states.json asset. The area tests, shape builders and name or index lookups all read that zone
 * list, so they find nothing until mergeZones has run. Address checks need every field filled, a
 * postcode when a resource flag asks for one, and a location (stored as JSON in address2) that
 * lies inside the named district. Customer, login, cart and guest data are saved as JSON or plain
 * values in the CustomerInfo shared preferences, and each save method has a matching load.
 */
package ir.vellador;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.PolyUtil;

import ir.noonbar.R;
import ir.vellador.fragment.main.state.PageIndex;
import ir.vellador.data.City;
import ir.vellador.data.Country;
import ir.vellador.data.PaymentGateway;
import ir.vellador.data.State;
import ir.vellador.model.category.Category;
import ir.vellador.model.cart.CartItem;
import ir.vellador.model.cart.Coordinates;
import ir.vellador.model.cart.DeliveryConfig;
import ir.vellador.model.cart.HomeProducts;
import ir.vellador.model.cart.LocationWrapper;
import ir.vellador.model.cart.Options;
import ir.vellador.model.cart.Pages;
import ir.vellador.model.cart.Versions;
import ir.vellador.customer.Customer;
import ir.vellador.order.OrderShippingAddress;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopSession {

    /**
     * The fields below, apart from cart, zones and categories, stay null until their setters run;
     * the two booleans start false.
     */
    private static Versions appSettings;
    private static Options options;
    private static HomeProducts homeProducts;
    private static Pages pages;
    private static Customer customer;
    /**
     * Starts as an empty list, but setCart and mergeCart replace it with whatever list they are
     * given, so callers that keep an older reference will not see later changes.
     */
    private static List<CartItem> cart = new ArrayList<>();
    /**
     * This list object is never replaced: mergeZones clears and refills it in place, so a
     * reference from getZones stays current.
     */
    private static List<Country> zones = new ArrayList<>();
    private static List<PaymentGateway> paymentGateways;
    private static boolean loggedIn;
    private static boolean ready;
    private static DeliveryConfig wallet;
    private static List<Category> categories = new ArrayList<>();

    /**
     * Returns false when there is no active network or it is not available; being connected does
     * not prove the internet can be reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    // Inside the outer boundary and, when sub-areas are defined, inside one of them.
    public static boolean isInsideDistrict(Coordinates location, State district) {
        // Holes are added for bookkeeping only. getPoints returns just the outer ring, so the
        // first containsLocation test ignores them.
        PolygonOptions polygonOptions = new PolygonOptions();
        if (!district.getBoundary().isEmpty()) {
            for (Coordinates point : district.getBoundary()) {
                polygonOptions.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
            boolean hasHoles = false;
            if (district.getRegions() != null && !district.getRegions().isEmpty()) {
                for (City region : district.getRegions()) {
                    List<LatLng> latlngs = new ArrayList<>();
                    for (Coordinates point : region.getBoundary()) {
                        latlngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
                    }
                    if (!latlngs.isEmpty()) {
                        polygonOptions.addHole(latlngs);
                        hasHoles = true;
                    }
                }
            }
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // The false argument makes PolyUtil join points with rhumb lines instead of
            // great-circle arcs. Example: a point inside the outer ring and inside region B but
            // not region A gives true; the same point outside both regions gives false.
            boolean inside = PolyUtil.containsLocation(latLng, polygonOptions.getPoints(), false);
            if (inside) {
                // hasHoles is set only by a region with at least one point, so a district whose
                // regions are all empty is judged by the outer test alone.
                if (hasHoles) {
                    boolean isInsideHole = false;
                    for (List<LatLng> hole : polygonOptions.getHoles()) {
                        isInsideHole = PolyUtil.containsLocation(latLng, hole, false);
                        if (isInsideHole) {
                            break;
                        }
                    }
                    return (inside && isInsideHole);
                } else {
                    return true;
                }
            } else {
                return false;
            }

        } else {
            // A district with no boundary points accepts every location, which mergeZones relies
            // on when it clears the boundaries of districts that have none.
            return true;
        }
    }

    // Inside the outer boundary and, when districts have boundaries, inside one of them.
    public static boolean isInsideCountry(Coordinates location, Country currentCountry) {
        // getCities must be non-null here; mergeZones makes sure of this for the countries it
        // keeps.
        PolygonOptions polygonOptions = new PolygonOptions();
        for (Coordinates point : currentCountry.getBoundary()) {
            polygonOptions.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        boolean hasHoles = false;
        for (State region : currentCountry.getCities()) {
            List<LatLng> latlngs = new ArrayList<>();
            for (Coordinates point : region.getBoundary()) {
                latlngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
            if (!latlngs.isEmpty()) {
                polygonOptions.addHole(latlngs);
                hasHoles = true;
            }
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        boolean inside = PolyUtil.containsLocation(latLng, polygonOptions.getPoints(), false);
        if (inside) {
            if (hasHoles) {
                boolean isInsideHole = false;
                for (List<LatLng> hole : polygonOptions.getHoles()) {
                    isInsideHole = PolyUtil.containsLocation(latLng, hole, false);
                    if (isInsideHole) {
                        break;
                    }
                }
                // Example: with two districts that have boundaries, a point inside the country
                // ring but outside both districts returns false; a country whose districts all
                // have empty boundaries is judged by its outer ring alone.
                return (inside && isInsideHole);
            } else {
                return true;
            }
        } else {
            return false;
        }

    }

    /**
     * A null context or null permission array returns true, and so does an empty array. Below API
     * 23, permissions are granted at install time, so no runtime check is made.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }

            }
        }
        return true;
    }

    /**
     * Returns the first matching index or -1. Because a district with an empty boundary accepts
     * any point, such a district matches as soon as the loop reaches it.
     */
    public static int indexOfDistrict(Coordinates location, Country country) {
        for (int i = 0; i < country.getCities().size(); i++) {
            if (isInsideDistrict(location, country.getCities().get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Names are compared exactly. If the district has no boundary, the whole country's shape
     * decides instead. Unknown country or district names give false.
     */
    public static boolean isInsideDistrictByName(Coordinates location, String countryName, String districtName) {
        for (Country country : getZones()) {
            if (country.getName().equals(countryName)) {
                for (State state : country.getCities()) {
                    if (state.getName().equals(districtName)) {
                        if (!state.getBoundary().isEmpty()) {
                            return isInsideDistrict(location, state);
                        } else {
                            return isInsideCountry(location, country);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Converts using the horizontal physical dpi against the 160 baseline. Example: with xdpi 320,
     * 10 dp becomes 20 px.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Reads the in-memory customer, so setCustomer must have run first. address2 must hold a JSON
     * object wrapping a location, and that location must fall inside the district named by state
     * and city.
     */
    public static boolean isAddressComplete(Context context) {
        if (getCustomer().getBilling() != null &&
                getCustomer().getBilling().getState() != null &&
                !getCustomer().getBilling().getState().isEmpty() &&
                getCustomer().getBilling().getCity() != null &&
                !getCustomer().getBilling().getCity().isEmpty() &&
                getCustomer().getBilling().getAddress1() != null &&
                !getCustomer().getBilling().getAddress1().isEmpty() &&
                getCustomer().getBilling().getAddress2() != null &&
                !getCustomer().getBilling().getAddress2().isEmpty()) {
            // The postcode is required only when the postcode_require resource is true.
            if (context.getResources().getBoolean(R.bool.postcode_require) && (getCustomer().getBilling().getPostcode() == null || getCustomer().getBilling().getPostcode().isEmpty())) {
                return false;
            } else {
                if (!isInsideDistrictByName(new Gson().fromJson(getCustomer().getBilling().getAddress2(), LocationWrapper.class).getLocation(), getCustomer().getBilling().getState(), getCustomer().getBilling().getCity())) {
                    return false;
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Checks only the GPS provider; network-based location being enabled does not count here.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    /**
     * Reads the flag written by saveLogin; it is false until a login has been saved.
     */
    public static boolean isCustomerFlagSet(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        return preferences.getBoolean("costumer_flag", false);
    }

    public static Coordinates getLastLocation(Context context, String... permissions) {
        // Either the fine or the coarse permission is enough.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setSpeedRequired(false);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(false);
            // The true argument limits the choice to enabled providers that meet the criteria;
            // null means none fits.
            String provider = locationManager.getBestProvider(criteria, true);
            if (provider != null) {
                // This is a cached fix that may be old. Null is returned when permission is
                // missing, no provider fits or no fix exists yet.
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return new Coordinates(location.getLatitude(), location.getLongitude());
                }
            }
        }
        return null;
    }

    /**
     * If the location lies in one of the holes, the bounds cover only that hole. Otherwise they
     * cover every hole. The outer ring is never included, so the shape needs at least one hole
     * point for build to succeed.
     */
    public static LatLngBounds getBounds(Coordinates location, PolygonOptions polygonOptions) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            for (List<LatLng> hole : polygonOptions.getHoles()) {
                if (PolyUtil.containsLocation(latLng, hole, false)) {
                    for (LatLng point : hole) {
                        builder.include(point);
                    }
                    return builder.build();
                }
            }
        }
        for (List<LatLng> hole : polygonOptions.getHoles()) {
            for (LatLng point : hole) {
                builder.include(point);
            }
        }
        return builder.build();
    }

    public static void saveGuestId(Context context, String guestId) {
        SharedPreferences preferences = context.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("guest_id", guestId);
        editor.apply();
    }

    /**
     * Appends one of two fixed unit suffixes to the price text, chosen by whether the currency
     * resource equals IRT.
     */
    public static String formatPrice(Context context, String price) {
        if (context.getResources().getString(R.string.currency).equals("IRT")) {
            return price + " \u062a\u0648\u0645\u0627\u0646";
        } else {
            return price + " \u0631\u06cc\u0627\u0644";
        }
    }

    public static void setPaymentGateways(List<PaymentGateway> paymentGateways) {
        ShopSession.paymentGateways = paymentGateways;
    }

    public static DeliveryConfig getWallet() {
        return wallet;
    }

    public static List<CartItem> getCart() {
        return cart;
    }

    public static void setCart(List<CartItem> cart) {
        ShopSession.cart = cart;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setCustomer(Customer customer) {
        ShopSession.customer = customer;
    }

    /**
     * Needs exactly 11 characters starting with 09: "09123456789" passes, "9123456789" fails. A
     * null phone throws.
     */
    public static boolean isValidPhone(String phone) {
        return phone.indexOf("09") == 0 && phone.length() == 11;
    }

    public static void setReady(boolean ready) {
        ShopSession.ready = ready;
    }

    public static Customer getCustomer() {
        return customer;
    }

    /**
     * Returns null when address2 is empty; otherwise it parses address2 as JSON. Customer and
     * billing must be non-null.
     */
    public static Coordinates getCustomerLocation() {
        return customer.getBilling().getAddress2() != null && !customer.getBilling().getAddress2().isEmpty() ? new Gson().fromJson(customer.getBilling().getAddress2(), LocationWrapper.class).getLocation() : null;
    }

    /**
     * The input must parse as an int, or a NumberFormatException is thrown. Example: "1234567"
     * becomes "1,234,567" with the default locale's grouping symbol.
     */
    public static String formatNumber(String number) {
        DecimalFormat format = new DecimalFormat("#,###,###");
        return format.format(Integer.valueOf(number));
    }

    /**
     * Exact name match; the first match wins, and null means no zone has that name.
     */
    public static Country findZone(String zoneName) {
        for (Country country : getZones()) {
            if (country.getName().equals(zoneName)) {
                return country;
            }
        }
        return null;
    }

    /**
     * Reads the whole states.json asset as UTF-8 text. Returns null when the asset cannot be
     * opened or read.
     */
    public static String readStatesJson(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("states.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Returns the first district with this name in the first country with this name that has one,
     * or null.
     */
    public static State findDistrict(String zoneName, String districtName) {
        for (Country country : getZones()) {
            if (country.getName().equals(zoneName)) {
                for (State district : country.getCities()) {
                    if (district.getName().equals(districtName)) {
                        return district;
                    }
                }
            }
        }
        return null;
    }

    public static void setWallet(DeliveryConfig wallet) {
        ShopSession.wallet = wallet;
    }

    public static void setLoggedIn(boolean loggedIn) {
        ShopSession.loggedIn = loggedIn;

    }

    public static List<PaymentGateway> getPaymentGateways() {
        return paymentGateways;
    }

    /**
     * Reads the value written by saveGuestId from the same preferences file.
     */
    public static String getGuestId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        return preferences.getString("guest_id", "");
    }

    public static void setAppSettings(Versions appSettings) {
        ShopSession.appSettings = appSettings;
    }

    public static void setPages(Pages pages) {
        ShopSession.pages = pages;
    }

    /**
     * Returns the index of the first zone whose shape contains the point, or -1 when none does.
     */
    public static int indexOfZone(Coordinates location) {
        for (int i = 0; i < getZones().size(); i++) {
            if (isInsideCountry(location, getZones().get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the district ring with its regions as holes. A district with no boundary points is
     * skipped, so the search goes on and may end with null.
     */
    public static PolygonOptions getDistrictShape(String countryName, String districtName) {
        for (Country country : getZones()) {
            if (country.getName().equals(countryName)) {
                for (State state : country.getCities()) {
                    if (state.getName().equals(districtName)) {
                        PolygonOptions polygonOptions = new PolygonOptions();
                        for (Coordinates point : state.getBoundary()) {
                            polygonOptions.add(new LatLng(point.getLatitude(), point.getLongitude()));
                        }
                        for (City region : state.getRegions()) {
                            List<LatLng> latlngs = new ArrayList<>();
                            for (Coordinates point : region.getBoundary()) {
                                latlngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
                            }
                            if (!latlngs.isEmpty()) {
                                polygonOptions.addHole(latlngs);
                            }
                        }

                        if (polygonOptions.getPoints() != null && !polygonOptions.getPoints().isEmpty()) {
                            return polygonOptions;
                        }

                    }
                }
            }
        }
        return null;
    }

    /**
     * Same as getDistrictShape one level up: the country ring with each district that has points
     * as a hole, or null when no country of that name has outer points.
     */
    public static PolygonOptions getZoneShape(String countryName) {
        for (Country country : getZones()) {
            if (country.getName().equals(countryName)) {
                PolygonOptions polygonOptions = new PolygonOptions();
                for (Coordinates point : country.getBoundary()) {
                    polygonOptions.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
                for (State district : country.getCities()) {
                    List<LatLng> latlngs = new ArrayList<>();
                    for (Coordinates point : district.getBoundary()) {
                        latlngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
                    }
                    if (!latlngs.isEmpty()) {
                        polygonOptions.addHole(latlngs);
                    }
                }
                if (polygonOptions.getPoints() != null && !polygonOptions.getPoints().isEmpty()) {
                    return polygonOptions;
                }
            }
        }
        return null;
    }

    /**
     * Stored under costumer_image next to the other customer values; apply writes to disk
     * asynchronously.
     */
    public static void saveCustomerImage(Context context, String image) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("costumer_image", image);
        editor.apply();
    }

    public static String dashesToSpaces(String word) {
        // The pattern is a regex, but "-" has no special meaning, so every hyphen becomes a space.
        return word.replaceAll("-", " ");
    }

    public static void saveCustomer(Context context, Customer customer) {
        SharedPreferences preferences = context.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String json = new Gson().toJson(customer);
        editor.putString("costumer", json);
        editor.apply();
    }

    /**
     * Writes the login flag, the customer as JSON and both keys in one editor commit, so they are
     * saved together; isCustomerFlagSet and loadCustomer read them back.
     */
    public static void saveLogin(Context context, boolean flag, Customer customer, String consumerKey, String consumerSecret) {
        SharedPreferences preferences = context.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("costumer_flag", flag);
        String json = new Gson().toJson(customer);
        editor.putString("costumer", json);
        editor.putString("consumer_key", consumerKey);
        editor.putString("consumer_secret", consumerSecret);
        editor.apply();
    }

    /**
     * With nothing saved the stored string is empty, and Gson returns null for it, so callers must
     * handle a null customer.
     */
    public static Customer loadCustomer(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        Gson gsonData = new Gson();
        String data = preferences.getString("costumer", "");
        return gsonData.fromJson(data, Customer.class);
    }


    /**
     * Stores the list as JSON under cart; loadCart reads it back.
     */
    public static void saveCart(Context context, List<CartItem> cart) {
        SharedPreferences preferences = context.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String json = new Gson().toJson(cart);
        editor.putString("cart", json);
        editor.apply();
    }

    public static void setHomeProducts(HomeProducts homeProducts) {
        ShopSession.homeProducts = homeProducts;
    }

    /**
     * Posts a sticky event so a subscriber that registers later still gets the latest icon. Sizes
     * 0 to 9 pick the matching drawable, and 10 or more pick basket_plus.
     */
    public static void updateBasketIcon() {
        switch (getCart().size()) {
            case 9:
                EventBus.getDefault().postSticky(new PageIndex(R.drawable.basket_9));
                break;
            case 8:
                EventBus.getDefault().postSticky(new PageIndex(R.drawable.basket_8));
                break;
            case 7:
                EventBus.getDefault().postSticky(new PageIndex(R.drawable.basket_7));
                break;
            case 6:
                EventBus.getDefault().postSticky(new PageIndex(R.drawable.basket_6));
                break;
            case 5:
                EventBus.getDefault().postSticky(new PageIndex(R.drawable.basket_5));
                break;
            case 4:
                EventBus.getDefault().postSticky(new PageIndex(R.drawable.basket_4));
                break;
            case 3:
                EventBus.getDefault().postSticky(new PageIndex(R.drawable.basket_3));
                break;
            case 2:
                EventBus.getDefault().postSticky(new PageIndex(R.drawable.basket_2));
                break;
            case 1:
                EventBus.getDefault().postSticky(new PageIndex(R.drawable.basket_1));
                break;
            case 0:
                EventBus.getDefault().postSticky(new PageIndex(R.drawable.basket_0));
                break;
            default:
                EventBus.getDefault().postSticky(new PageIndex(R.drawable.basket_plus));
                break;
        }
    }

    /**
     * The server list is changed in place and becomes the session cart. Example: app cart {A×2,
     * C×1} and server cart {A×5, B×1} give {A×2, B×1, C×1}. The app quantity wins for A, the
     * server-only item B is kept, and the app-only item C is appended.
     */
    public static void mergeCart(List<CartItem> apiCart) {
        List<CartItem> appCart = getCart();
        List<CartItem> newCarts = new ArrayList<>();
        for (CartItem cartItem : appCart) {
            boolean isInList = false;
            for (CartItem apiItem : apiCart) {
                // Product IDs are compared with equals, so getProductId must be non-null on server
                // items.
                if (apiItem.getProductId().equals(cartItem.getProductId())) {
                    isInList = true;
                    apiItem.setQuantity(cartItem.getQuantity());
                    break;
                }
            }
            if (!isInList) {
                newCarts.add(cartItem);
            }
        }
        apiCart.addAll(newCarts);
        setCart(apiCart);
    }

    // Completes the given countries from the bundled states.json and keeps only areas that have a boundary.
    public static void mergeZones(Context context, List<Country> countries) {
        Gson gson = new Gson();
        // The bundled asset supplies boundaries and district lists that the server data may lack.
        List<Country> prevZones = gson.fromJson(readStatesJson(context), new TypeToken<ArrayList<Country>>() {
        }.getType());
        // The zone list is cleared before merging, so readers see it empty until the rebuild
        // finishes.
        getZones().clear();
        boolean isBoundary;
        if (countries != null && !countries.isEmpty()) {
            for (Country country : countries) {
                Country currentCountry = null;
                // There is no break, so when several bundled countries match by code or name, the
                // last one is used.
                for (Country prevCountry : prevZones) {
                    if (country.getCode().equals(prevCountry.getCode()) || country.getName().equals(prevCountry.getName())) {
                        currentCountry = prevCountry;
                    }
                }
                // Server countries with no bundled counterpart are dropped.
                if (currentCountry == null) {
                    continue;
                }
                if (country.getBoundary() == null || country.getBoundary().isEmpty()) {
                    country.setBoundary(currentCountry.getBoundary());
                }

                if (country.getCities() == null || country.getCities().isEmpty()) {
                    country.setCities(currentCountry.getCities());
                }

                // Districts without boundary points are discarded when at least one district has
                // points. If none do, every district is kept with an emptied boundary, which then
                // accepts any point inside the country.
                List<State> districts = new ArrayList<>();
                isBoundary = false;
                for (State district : country.getCities()) {
                    if (district.getBoundary() != null && !district.getBoundary().isEmpty()) {
                        districts.add(district);
                        isBoundary = true;
                    }
                }

                if (isBoundary) {
                    country.setCities(districts);
                } else {
                    for (State district : country.getCities()) {
                        district.setBoundary(new ArrayList<Coordinates>());
                    }
                }


                for (State district : country.getCities()) {

                    // Regions go through the same filter, except that when none has points the
                    // list becomes empty instead of keeping unbounded regions. A null or empty
                    // region list is left as it is.
                    if (district.getRegions() != null && !district.getRegions().isEmpty()) {
                        List<City> holes = new ArrayList<>();
                        isBoundary = false;
                        for (City region : district.getRegions()) {
                            if (region.getBoundary() != null && !region.getBoundary().isEmpty()) {
                                holes.add(region);
                                isBoundary = true;
                            }
                        }
                        if (!isBoundary) {
                            holes = new ArrayList<>();
                        }
                        district.setRegions(holes);
                    }
                }
                getZones().add(country);
            }

        } else {

            // With no server data, the bundled zones are used with every district boundary and
            // region list emptied, so area checks fall back to country rings alone.
            for (Country country : prevZones) {
                for (State district : country.getCities()) {
                    district.setBoundary(new ArrayList<Coordinates>());
                    district.setRegions(new ArrayList<City>());
                }
            }
            getZones().addAll(prevZones);
        }
    }

    /**
     * Nothing saved gives an empty string, which Gson parses to null, so a new empty list is
     * returned. The JSON is parsed twice, once for the null check and once for the result.
     */
    public static List<CartItem> loadCart(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        Gson gsonData = new Gson();
        String data = preferences.getString("cart", "");
        Type dataType = new TypeToken<ArrayList<CartItem>>() {
        }.getType();
        if (gsonData.fromJson(data, dataType) == null) {
            return new ArrayList<>();
        }
        return gsonData.fromJson(data, dataType);
    }

    /**
     * Parses the given text as a JSON location wrapper; null or empty input gives null.
     */
    public static Coordinates parseLocation(String address1) {
        return address1 != null && !address1.isEmpty() ? new Gson().fromJson(address1, LocationWrapper.class).getLocation() : null;
    }

    public static List<Country> getZones() {
        return zones;
    }

    public static Options getOptions() {
        return options;
    }

    /**
     * Always returns ten URLs made from the banner resource prefix followed by 1 to 10 and .jpg,
     * for example the prefix plus "3.jpg".
     */
    public static List<String> getBannerUrls(Context context) {
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            urls.add(context.getResources().getString(R.string.banner) + i + ".jpg");
        }
        return urls;
    }

    public static Pages getPages() {
        return pages;
    }

    public static List<Category> getCategories() {
        return categories;
    }

    public static void setCategories(List<Category> categories) {
        // Null leaves the list unchanged. Otherwise the contents are replaced in place, so the
        // list from getCategories stays the same object.
        if (categories != null) {
            ShopSession.categories.clear();
            if (!categories.isEmpty()) {
                ShopSession.categories.addAll(categories);
            }
        }
    }

    public static HomeProducts getHomeProducts() {
        return homeProducts;
    }

    public static void setOptions(Options options) {
        ShopSession.options = options;
    }

    /**
     * The same rules as isAddressComplete, applied to a shipping address that is passed in. A null
     * address gives false.
     */
    public static boolean isAddressValid(Context context, OrderShippingAddress shippingInfo) {
        if (shippingInfo != null &&
                shippingInfo.getState() != null &&
                !shippingInfo.getState().isEmpty() &&
                shippingInfo.getCity() != null &&
                !shippingInfo.getCity().isEmpty() &&
                shippingInfo.getAddress1() != null &&
                !shippingInfo.getAddress1().isEmpty() &&
                shippingInfo.getAddress2() != null &&
                !shippingInfo.getAddress2().isEmpty()) {
            if (context.getResources().getBoolean(R.bool.postcode_require) && (shippingInfo.getPostcode() == null || shippingInfo.getPostcode().isEmpty())) {
                return false;
            } else {
                // address2 must parse as a location wrapper JSON, or Gson throws here.
                if (!isInsideDistrictByName(new Gson().fromJson(shippingInfo.getAddress2(), LocationWrapper.class).getLocation(), shippingInfo.getState(), shippingInfo.getCity())) {
                    return false;
                }
                return true;
            }
        } else {
            return false;
        }
    }

}
