/*
 * Builds the request signer once at process start and hands it to ApiClient. Android runs
 * Application.onCreate before any activity, so every request is signed with credentials read here
 * from the CustomerInfo preferences.
 */
package ir.vellador;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import ir.noonbar.R;
import ir.vellador.network.ApiClient;
import ir.vellador.network.HmacAlgorithm;
import ir.vellador.network.RequestSigner;

/**
 * Sets the app going before the first request: ApiClient signs with the consumer key and secret
 * that ShopSession.saveLogin stored, or with the default ones from the settings when none is stored.
 */
public class ShopApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences preferences = getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        String consumerKey = preferences.getString("consumer_key", getString(R.string.default_consumer_key));
        String consumerSecret = preferences.getString("consumer_secret", getString(R.string.default_consumer_secret));
        // HmacAlgorithm.valueOf throws IllegalArgumentException unless signing_method exactly
        // names a constant, and that would stop start-up.
        RequestSigner signer = new RequestSigner(getString(R.string.rest_url), consumerKey, consumerSecret).setHttps(getResources().getBoolean(R.bool.https)).setAlgorithm(HmacAlgorithm.valueOf(getString(R.string.signing_method)));
        ApiClient.init(this, signer);
    }
}
