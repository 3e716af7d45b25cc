package ir.vellador.diafragm.credit.option;

import android.widget.RadioButton;

import java.util.List;

/**
 * Pairs the gateway radio buttons with the currency the amount is asked in.
 */
public class CreditOptionGroup {
    private final List<RadioButton> gatewayViews;
    private final String currency;

    public CreditOptionGroup(List<RadioButton> gatewayViews, String currency) {
        // The list reference is stored as given, not copied, so later changes by the caller show
        // through getGatewayViews.
        this.gatewayViews = gatewayViews;
        this.currency = currency;
    }

    public List<RadioButton> getGatewayViews() {
        return gatewayViews;
    }

    public String getCurrency() {
        return currency;
    }
}
