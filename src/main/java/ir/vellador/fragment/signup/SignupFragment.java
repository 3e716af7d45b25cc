/*
 * Signup form screen: it validates name, last name, phone and mail, then locks the form, shows a
 * loading overlay and passes the values to the host through SignupListener. The host must
 * implement SignupListener or onAttach throws. The outcome comes back as a sticky
 * SignupResultEvent on the default EventBus, which the fragment only receives between onStart and
 * onStop. The result handler unlocks the form and, on success, asks the host to request
 * verification for the entered phone. Views are bound by ButterKnife in onCreateView and released
 * in onDestroyView.
 */
package ir.vellador.fragment.signup;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.ShopSession;
import ir.vellador.fragment.signup.events.SignupResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignupFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; the null checks in click and event handlers cover
     * calls that arrive after detach.
     */
    private SignupListener listener;
    @BindView(R.id.loading_progress)
    FrameLayout loadingProgress;
    @BindView(R.id.name_edit)
    TextInputEditText nameEdit;
    @BindView(R.id.name_wrapper)
    TextInputLayout nameWrapper;
    @BindView(R.id.last_edit)
    TextInputEditText lastEdit;
    @BindView(R.id.last_wrapper)
    TextInputLayout lastWrapper;
    @BindView(R.id.phone_edit)
    TextInputEditText phoneEdit;
    @BindView(R.id.phone_wrapper)
    TextInputLayout phoneWrapper;
    @BindView(R.id.mail_edit)
    TextInputEditText mailEdit;
    @BindView(R.id.mail_wrapper)
    TextInputLayout mailWrapper;
    @BindView(R.id.signup_button)
    Button signupButton;
    @BindView(R.id.signup_content)
    LinearLayout signupContent;
    @BindView(R.id.return_button)
    TextView returnButton;
    @BindView(R.id.bold_string1)
    TextView boldString1;
    Unbinder unbinder;

    public SignupFragment() {
        // Required empty public constructor
    }

    /**
     * Checks fields top to bottom and returns at the first failure, so only that field gets an
     * error and later wrappers keep whatever error they showed before. Example: name filled, last
     * name empty clears the name error, sets the last-name error and returns false without
     * touching phone or mail.
     */
    private boolean isInputValid() {

        if (nameEdit.getText().toString().isEmpty()) {
            nameWrapper.setError("لطفاً نام خود را وارد کنید");
            return false;
        } else {
            nameWrapper.setError(null);
        }

        if (lastEdit.getText().toString().isEmpty()) {
            lastWrapper.setError("لطفاً نام خانوادگی خود را وارد کنید");
            return false;
        } else {
            lastWrapper.setError(null);
        }

        if (phoneEdit.getText().toString().isEmpty()) {
            phoneWrapper.setError("لطفاً شماره همراه خود را وارد کنید");
            return false;
        } else {
            // Phone format is decided by ShopSession.isValidPhone; an empty field is caught first
            // with its own message.
            if (!ShopSession.isValidPhone(phoneEdit.getText().toString())) {
                phoneWrapper.setError("لطفاً شماره همراه خود را به طور صحیح وارد کنید");
                return false;
            }
        }
        phoneWrapper.setError(null);

        if (mailEdit.getText().toString().isEmpty()) {
            mailWrapper.setError("لطفاً رایانامه خود را وارد کنید");
            return false;
        } else {
            // Only requires an "@" somewhere, so "a@" passes and "a.b" fails.
            if (!(mailEdit.getText().toString().contains("@"))) {
                mailWrapper.setError("لطفاً رایانامه خود را به طور صحیح وارد کنید");
                return false;
            }
        }
        mailWrapper.setError(null);

        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Fails fast if the host cannot receive signup callbacks.
        if (context instanceof SignupListener) {
            listener = (SignupListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSignupFragmentInteractionListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        // The returned Unbinder is needed in onDestroyView to null the bound fields.
        unbinder = ButterKnife.bind(this, view);

        Typeface face = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/abc_bold.ttf");
        boldString1.setTypeface(face);

        // Pressing Done on the mail field submits exactly like the button; returning true consumes
        // the action, false leaves other actions to the default handling.
        mailEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onSignupButtonClicked();
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops a pending sticky result so it is not delivered to this fragment when it registers
        // again.
        EventBus.getDefault().removeStickyEvent(SignupResultEvent.class);
        // Bound views are released before the superclass tears down the view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @OnClick(R.id.return_button)
    public void onReturnButtonClicked() {
        if (listener != null) {
            listener.goBack();
        }
    }

    @OnClick(R.id.signup_button)
    public void onSignupButtonClicked() {
        if (isInputValid() && listener != null) {
            // Form stays locked and the overlay visible until onSignupEvent runs; nothing else
            // re-enables these views.
            signupButton.setEnabled(false);
            returnButton.setEnabled(false);
            loadingProgress.setVisibility(View.VISIBLE);
            nameEdit.setEnabled(false);
            lastEdit.setEnabled(false);
            mailEdit.setEnabled(false);
            phoneEdit.setEnabled(false);
            listener.submitSignup(nameEdit.getText().toString(),
                    lastEdit.getText().toString(),
                    mailEdit.getText().toString(),
                    phoneEdit.getText().toString());
        }
    }

    /**
     * Sticky delivery means a result posted while the fragment was stopped and unregistered
     * arrives at the next register in onStart; MAIN is required because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSignupEvent(SignupResultEvent event) {
        // Removed at once so the same result is not handled again at the next registration.
        EventBus.getDefault().removeStickyEvent(event);

        returnButton.setEnabled(true);
        loadingProgress.setVisibility(View.GONE);
        signupButton.setEnabled(true);
        nameEdit.setEnabled(true);
        lastEdit.setEnabled(true);
        mailEdit.setEnabled(true);
        phoneEdit.setEnabled(true);

        // On success with a phone and a listener, every input except the return button is locked
        // again and verification is requested; on failure the form stays editable for another try.
        if (event.getSuccess()) {
            if (phoneEdit.getText() != null && !phoneEdit.getText().toString().isEmpty() && listener != null) {
                signupButton.setEnabled(false);
                nameEdit.setEnabled(false);
                lastEdit.setEnabled(false);
                mailEdit.setEnabled(false);
                phoneEdit.setEnabled(false);
                listener.requestVerification(phoneEdit.getText().toString());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here also delivers any sticky result posted while stopped; onStop
        // unregisters so no view updates happen while stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
