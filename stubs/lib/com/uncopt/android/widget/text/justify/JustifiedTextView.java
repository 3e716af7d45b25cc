/*
 * Below Android 8.0 the text is left unjustified here, whereas the library justifies it on older
 * versions too.
 */
package com.uncopt.android.widget.text.justify;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * Stand-in for JustifiedTextView: a TextView whose lines are justified to both edges (by the
 * platform's inter-word justification, on Android 8.0 and later; plain on older ones).
 */
public class JustifiedTextView extends AppCompatTextView {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
