/*
 * Holds a list of RadioButton views passed in at construction and hands back that same list
 * reference, without copying or changing it.
 */
package ir.vellador.fragment.post.radio;

import android.widget.RadioButton;

import java.util.List;

public class RadioButtonGroup {
    private final List<RadioButton> radioButtons;

    public RadioButtonGroup(List<RadioButton> radioButtons) {
        this.radioButtons = radioButtons;
    }

    public List<RadioButton> getRadioButtons() {
        return radioButtons;
    }
}
