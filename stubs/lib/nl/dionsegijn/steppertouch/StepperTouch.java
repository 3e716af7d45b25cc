/*
 * Plain text views stand in for the library's sliding counter and icons. Because attrs is only
 * passed on to LinearLayout, the library's stepper XML attributes for colours and text size have
 * no effect here.
 */
package nl.dionsegijn.steppertouch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the StepperTouch widget: a minus side, the count and a plus side. Once side taps are
 * enabled, a tap on a side steps the value by one within [min, max] and tells every OnStepCallback
 * (the stand-in has no dragging); setValue only shows the value and tells no one.
 */
public class StepperTouch extends LinearLayout {
    public final Stepper stepper = new Counter();

    private final TextView minus;
    private final TextView count;
    private final TextView plus;
    private boolean sideTapEnabled;

    public StepperTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        minus = addPart("\u2212");
        count = addPart("0");
        plus = addPart("+");
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Counter) stepper).step(-1);
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Counter) stepper).step(1);
            }
        });
        ((Counter) stepper).show();
    }

    public void enableSideTap(boolean enable) {
        sideTapEnabled = enable;
    }

    private TextView addPart(String text) {
        TextView part = new TextView(getContext());
        part.setText(text);
        part.setGravity(Gravity.CENTER);
        addView(part, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return part;
    }

    private class Counter implements Stepper {
        private final List<OnStepCallback> callbacks = new ArrayList<>();
        private int min = 0;
        private int max = Integer.MAX_VALUE;
        private int value = 0;

        @Override
        public void setMin(int min) {
            this.min = min;
            show();
        }

        @Override
        public void setMax(int max) {
            this.max = max;
            show();
        }

        @Override
        public void addStepCallback(OnStepCallback listener) {
            callbacks.add(listener);
        }

        @Override
        public void removeStepCallback(OnStepCallback listener) {
            callbacks.remove(listener);
        }

        @Override
        public int getValue() {
            return value;
        }

        @Override
        public void setValue(int value) {
            this.value = value;
            show();
        }

        void step(int delta) {
            long next = (long) value + delta;
            if (!sideTapEnabled || next < min || next > max) {
                return;
            }
            value = (int) next;
            show();
            for (OnStepCallback callback : new ArrayList<>(callbacks)) {
                callback.onStep(value, delta > 0);
            }
        }

        void show() {
            count.setText(String.valueOf(value));
            minus.setEnabled(value > min);
            plus.setEnabled(value < max);
        }
    }
}
