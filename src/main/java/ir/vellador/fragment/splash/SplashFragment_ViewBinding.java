/*
 * Assigns SplashFragment's annotated fields to views found by id in the inflated layout and routes
 * retry clicks to onViewClicked. unbind undoes all of it.
 */
package ir.vellador.fragment.splash;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class SplashFragment_ViewBinding implements Unbinder {
    private SplashFragment target;
    /**
     * Kept so unbind can detach the click listener after the fragment's own field has been
     * cleared.
     */
    private View retryView;

    public SplashFragment_ViewBinding(final SplashFragment target, View source) {
        this.target = target;

        target.gifLayout = Utils.findRequiredView(source, R.id.gif_layout, "field 'gifLayout'");
        // Required lookups throw if the id is absent from the layout, so a layout that drops one
        // of these views fails at bind time.
        View retryButtonView = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'onViewClicked'");
        target.retryButton = Utils.castView(retryButtonView, R.id.retry_button, "field 'retryButton'", Button.class);
        retryView = retryButtonView;
        // The debouncing listener ignores clicks that come right after one already handled, so a
        // double tap starts only one retry.
        retryButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.errorLayout = Utils.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
        target.subject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'subject'", TextView.class);
        target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", TextView.class);
    }

    @Override
    public void unbind() {
        SplashFragment target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gifLayout = null;
        target.retryButton = null;
        target.errorLayout = null;
        target.subject = null;
        target.describe = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
