/*
 * Shows the shipping-order screen. It binds its views, sets up the toolbar and tells the host
 * through onPostViewReady that it is ready; the screen is then filled from sticky EventBus events
 * carrying the shipping and gateway radio buttons, the loading state and the wallet totals. Each
 * subscriber removes the event it consumed, and onDestroyView clears any that are still pending,
 * so a later view does not receive stale data. User choices flow back through
 * OnPostFragmentInteractionListener, and the host must be an AppCompatActivity that implements it.
 */
package ir.vellador.fragment.post;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.fragment.post.radio.PostTotalEvent;
import ir.vellador.fragment.post.radio.RadioButtonGroup;
import ir.vellador.fragment.post.radio.RadioButtonSet;
import ir.vellador.fragment.post.radio.SelectionState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostFragment extends Fragment {

    Unbinder binding;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarLogo;
    @BindView(R.id.toolbar_image)
    ImageView toolbarImage;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.gateway_radio_group)
    RadioGroup gatewayRadioGroup;
    @BindView(R.id.credit_amount)
    TextView creditAmount;
    @BindView(R.id.scrimpy_credit)
    TextView scrimpyCredit;
    @BindView(R.id.gateway_method)
    CardView gatewayMethod;
    @BindView(R.id.continue_button)
    Button continueButton;
    @BindView(R.id.loading_progress)
    FrameLayout loadingProgress;
    @BindView(R.id.wallet_check)
    CheckBox walletCheck;
    @BindView(R.id.credit_layout)
    LinearLayout creditLayout;
    @BindView(R.id.bold_string2)
    TextView boldString2;
    @BindView(R.id.bold_string1)
    TextView boldString1;
    /**
     * Both host references are set in onAttach and cleared in onDetach; callbacks check listener
     * for null because they can arrive after detach.
     */
    private AppCompatActivity activity;
    private OnPostFragmentInteractionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here means onCreateView can use activity and listener without checks, since a
        // host lacking either role throws at attach time.
        if (context instanceof OnPostFragmentInteractionListener) {
            listener = (OnPostFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + "must implement OnPostFragmentInteractionListener");
        }
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        } else {
            throw new RuntimeException(context.toString() + "must extend AppCompatActivity");
        }
    }

    @OnClick(R.id.continue_button)
    public void onContinueButtonClicked() {
        if (listener != null) {
            listener.onContinueClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_post, container, false);
        // Binding must come before the toolbar setup below, which reads the bound fields; the
        // returned Unbinder is released in onDestroyView.
        binding = ButterKnife.bind(this, view);

        // Makes this fragment's toolbar the action bar with an empty title and an up arrow; the
        // visible heading is the custom title text view.
        activity.setSupportActionBar(mainToolbar);
        activity.getSupportActionBar().setTitle("");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarTitle.setVisibility(View.VISIBLE);

        toolbarTitle.setText("ثبت اطلاعات ارسال سفارش");
        toolbarImage.setVisibility(View.GONE);
        toolbarLogo.setVisibility(View.GONE);
        // The font asset is loaded each time the view is created and is applied only to the two
        // emphasized text views.
        Typeface boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/abc_bold.ttf");

        boldString1.setTypeface(boldTypeface);
        boldString2.setTypeface(boldTypeface);

        // Called last so the host sees a fully bound view; the radio listeners are attached
        // afterwards in onViewCreated, and sticky events are only delivered once onStart
        // registers.
        if (listener != null) {
            listener.onPostViewReady();
        }

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        // Dropping these sticky event types makes a recreated view start empty instead of
        // receiving data meant for the destroyed one.
        EventBus.getDefault().removeStickyEvent(SelectionState.class);
        EventBus.getDefault().removeStickyEvent(RadioButtonSet.class);
        EventBus.getDefault().removeStickyEvent(RadioButtonGroup.class);
        EventBus.getDefault().removeStickyEvent(PostTotalEvent.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        activity = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGatewayMethodEvent(RadioButtonGroup event) {
        // Removing the sticky event as soon as it is handled stops it from being delivered again
        // when the fragment re-registers in a later onStart.
        EventBus.getDefault().removeStickyEvent(event);
        // Existing buttons are replaced, not appended to; a null or empty list leaves the group
        // empty with nothing checked.
        gatewayRadioGroup.removeAllViews();
        if (event.getRadioButtons() != null && !event.getRadioButtons().isEmpty()) {
            for (int index = 0; index < event.getRadioButtons().size(); index++) {
                gatewayRadioGroup.addView(event.getRadioButtons().get(index));
            }

            // Checking the first button fires the group's change listener, so the host learns the
            // default gateway without a user tap.
            gatewayRadioGroup.check(gatewayRadioGroup.getChildAt(0).getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProgressEvent(SelectionState event) {
        EventBus.getDefault().removeStickyEvent(event);
        // While loading, the progress overlay shows and continue is blocked; otherwise both
        // revert.
        if (event.isLoading()) {
            loadingProgress.setVisibility(View.VISIBLE);
            continueButton.setEnabled(false);
        } else {
            loadingProgress.setVisibility(View.GONE);
            continueButton.setEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onShippingMethodEvent(RadioButtonSet event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Uses the same replace-then-select-first flow as the gateway group, and selecting the
        // first child reports it through onShippingMethodSelected.
        radioGroup.removeAllViews();
        if (event.getRadioButtons() != null && !event.getRadioButtons().isEmpty()) {
            for (int index = 0; index < event.getRadioButtons().size(); index++) {
                radioGroup.addView(event.getRadioButtons().get(index));
            }

            radioGroup.check(radioGroup.getChildAt(0).getId());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any sticky events posted while the fragment was stopped or not
        // yet started; this is how the subscribers first receive data.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop keeps events from reaching the views while the
        // fragment is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // checkedId is the view id of the chosen button, or -1 when the group is cleared.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (listener != null) {
                    listener.onShippingMethodSelected(checkedId);
                }
            }

        });

        // Clearing the check when the wallet is ticked also reaches this listener, so the host
        // receives -1 in that case.
        gatewayRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (listener != null) {
                    listener.onGatewayMethodSelected(checkedId);
                }
            }

        });

        // Paying from the wallet disables and clears the gateway choice
        walletCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Disables the group and each child, because disabling a RadioGroup alone leaves
                // its buttons enabled, and then clears the selection.
                if (isChecked) {
                    gatewayRadioGroup.setEnabled(false);
                    for (int index = 0; index < gatewayRadioGroup.getChildCount(); index++) {
                        gatewayRadioGroup.getChildAt(index).setEnabled(false);
                    }

                    gatewayRadioGroup.clearCheck();
                } else {
                    gatewayRadioGroup.setEnabled(true);
                    for (int index = 0; index < gatewayRadioGroup.getChildCount(); index++) {
                        gatewayRadioGroup.getChildAt(index).setEnabled(true);
                    }
                    gatewayRadioGroup.check(0);
                }

                // The host is notified only after the gateway state changes, so it sees the
                // cleared gateway selection before the wallet toggle.
                if (listener != null) {
                    listener.onWalletToggled(isChecked);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWalletEvent(PostTotalEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Example: with a wallet available but credit insufficient, the credit layout and shortage
        // notice show and the checkbox ends unchecked and disabled; with sufficient credit the
        // notice hides and the checkbox is enabled.
        creditAmount.setText(event.getCreditAmount());
        creditLayout.setVisibility(event.isWalletAvailable() ? View.VISIBLE : View.GONE);
        if (!event.isCreditSufficient()) {
            // If the box was checked, unchecking it fires the wallet listener, which re-enables
            // the gateway group and reports onWalletToggled(false).
            walletCheck.setChecked(false);
            scrimpyCredit.setVisibility(View.VISIBLE);
        } else {
            scrimpyCredit.setVisibility(View.GONE);
        }

        // An unavailable wallet hides the checkbox and the notice whatever the credit state, and
        // the layout was already hidden above.
        if (!event.isWalletAvailable()) {
            walletCheck.setVisibility(View.GONE);
            scrimpyCredit.setVisibility(View.GONE);
        }

        walletCheck.setEnabled(event.isCreditSufficient());
    }
}
