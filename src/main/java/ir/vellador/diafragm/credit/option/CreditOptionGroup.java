package ir.vellador.diafragm.credit.option;

import android.widget.RadioButton;

import java.util.List;

/**
 * Pairs a title with the radio buttons shown under it.
 */
public class CreditOptionGroup {
    private final List<RadioButton> radioButtons;
    private final String title;

    public CreditOptionGroup(List<RadioButton> radioButtons, String title) {
        // The list reference is stored as given, not copied, so later changes by the caller show
        // through getRadioButtons.
        this.radioButtons = radioButtons;
        this.title = title;
    }

    public List<RadioButton> getGatewayViews() {
        return radioButtons;
    }

    public String getCurrency() {
        return title;
    }
}
