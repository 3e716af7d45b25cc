/*
 * Checks two rules the app rests on, against a running server. Requests signed with the configured
 * key and secret get home data, while a client whose secret is wrong gets 401. Zone data is built
 * by ShopSession.mergeZones from the server's countries and the local states JSON, and its point
 * tests place coordinates in districts and zones. The zone list is shared state, so each zone test
 * clears it before merging.
 */
package ir.vellador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import ir.noonbar.R;
import ir.vellador.data.Country;
import ir.vellador.model.cart.AppConfig;
import ir.vellador.model.cart.Coordinates;
import ir.vellador.network.ApiClient;
import ir.vellador.network.HmacAlgorithm;
import ir.vellador.network.RequestSigner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/** The rules the jobs rest on: request signing and the zone geometry. */
public class RulesTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signedRequestsGetHomeDataAndAWrongSignatureIsRefused() throws Exception {
        // This request goes through the client as it is set up before the test; an empty string
        // and an empty map are passed.
        Response<AppConfig> home = ApiClient.getService(context).getHomeData("", new java.util.LinkedHashMap<>()).execute();
        assertEquals(200, home.code());
        assertFalse(home.body().getCategories().isEmpty());

        // ApiClient is set up again with the same URL, key and algorithm but a different secret,
        // so only the signature differs.
        ApiClient.init(context, new RequestSigner(context.getString(R.string.rest_url),
                context.getString(R.string.default_consumer_key), "not-the-secret")
                .setHttps(false).setAlgorithm(HmacAlgorithm.valueOf(context.getString(R.string.signing_method))));
        assertEquals(401, ApiClient.getService(context).getHomeData("", new java.util.LinkedHashMap<>()).execute().code());
    }

    @Test
    public void districtsComeFromStatesJsonAndBoundPoints() {
        // The server sends one country, coded THR; its two cities come from the states JSON, not
        // from the server.
        List<Country> fromServer = new Gson().fromJson("[{\"code\":\"THR\",\"name\":\"تهران\"}]",
                new TypeToken<ArrayList<Country>>() { }.getType());
        // Clearing first keeps zones merged by earlier tests out of the counts.
        ShopSession.getZones().clear();
        ShopSession.mergeZones(context, fromServer);
        assertEquals(1, ShopSession.getZones().size());
        Country tehran = ShopSession.getZones().get(0);
        assertEquals(2, tehran.getCities().size());

        Coordinates city = new Coordinates(35.70, 51.40);
        Coordinates rey = new Coordinates(35.57, 51.45);
        assertTrue(ShopSession.isInsideDistrictByName(city, "تهران", "تهران"));
        // The second point lies outside the first district but inside the second, so
        // indexOfDistrict gives 1.
        assertFalse(ShopSession.isInsideDistrictByName(rey, "تهران", "تهران"));
        assertEquals(1, ShopSession.indexOfDistrict(rey, tehran));
        // A point outside every district gives -1 both for the district and for the zone.
        assertEquals(-1, ShopSession.indexOfDistrict(new Coordinates(32.65, 51.65), tehran));
        assertEquals(-1, ShopSession.indexOfZone(new Coordinates(32.65, 51.65)));
        assertNotNull(ShopSession.getDistrictShape("تهران", "ری"));
    }

    @Test
    public void withoutServerZonesEveryDistrictAcceptsAnyPoint() {
        ShopSession.getZones().clear();
        // With no server countries, mergeZones keeps both local zones.
        ShopSession.mergeZones(context, new ArrayList<>());
        assertEquals(2, ShopSession.getZones().size());
        // Here a point far from any real district still counts as inside.
        assertTrue(ShopSession.isInsideDistrict(new Coordinates(10.0, 10.0), ShopSession.getZones().get(1).getCities().get(1)));
    }
}
