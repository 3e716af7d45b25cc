package com.aldoapps.autoformatedittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Stand-in for AutoFormatEditText: an EditText that keeps a typed whole number grouped in
 * thousands (12345678 shows as 12,345,678) while typing.
 */
public class AutoFormatEditText extends AppCompatEditText {

    public AutoFormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All non-digits are dropped, so a decimal point can't be typed; the library can
                // keep decimals when its isDecimal attribute is set.
                String digits = s.toString().replaceAll("\\D", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && (digits.length() - i) % 3 == 0) {
                        grouped.append(',');
                    }
                    grouped.append(digits.charAt(i));
                }
                if (!grouped.toString().equals(s.toString())) {
                    setText(grouped);
                    setSelection(length());
                }
            }
        });
    }
}
