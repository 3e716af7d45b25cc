/*
 * Root of the app configuration response. It gathers the payment gateways, versions, text pages,
 * home product lists, the Country/State/City place tree and the categories. The states and
 * categories lists and the options start non-null, so absent keys leave them empty. The
 * paymentGateways, versions, pages and products fields stay null when their keys are missing, so
 * callers must check them.
 */
package ir.vellador.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.vellador.data.Country;
import ir.vellador.data.PaymentGateway;
import ir.vellador.model.category.Category;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
    @Expose
    @SerializedName("payment_gateways")
    List<PaymentGateway> paymentGateways;
    @Expose
    @SerializedName("versions")
    Versions versions;
    @Expose
    @SerializedName("pages")
    Pages pages;
    @Expose
    @SerializedName("products")
    HomeProducts products;
    /**
     * Holds Country objects, despite the key name.
     */
    @Expose
    @SerializedName("states")
    List<Country> states = new ArrayList<>();
    @Expose
    @SerializedName("categories")
    List<Category> categories = new ArrayList<>();
    @Expose
    @SerializedName("options")
    Options options = new Options();

    public List<PaymentGateway> getPaymentGateways() {
        return paymentGateways;
    }

    public Versions getVersions() {
        return versions;
    }

    public Pages getPages() {
        return pages;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public HomeProducts getProducts() {
        return products;
    }

    public List<Country> getStates() {
        return states;
    }

    public Options getOptions() {
        return options;
    }
}
