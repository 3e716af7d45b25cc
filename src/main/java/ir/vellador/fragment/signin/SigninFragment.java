/*
 * Runs a two-step sign-in screen. First the user enters an identity and asks for a code; then the
 * user enters a 5-character code, which is sent together with the identity. Requests go out
 * through SigninFragmentListener, which the host context must implement, and replies come back as
 * sticky EventBus events on the main thread. A SigninDialog reply that reports a sent code starts
 * a CountDownTimer for the code's lifetime, and the timer's onFinish returns the screen to
 * identity entry. A SigninState reply ends loading, and a SigninMessage reply fills in the code
 * and signs in.
 */
package ir.vellador.fragment.signin;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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
import ir.vellador.fragment.signin.events.SigninDialog;
import ir.vellador.fragment.signin.events.SigninMessage;
import ir.vellador.fragment.signin.events.SigninState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SigninFragment extends Fragment {

    // -----------------------------------------------------------------------------------------------------------------
    // Interface Variables
    // -----------------------------------------------------------------------------------------------------------------


    @BindView(R.id.loading_progress)
    FrameLayout loadingProgress;
    @BindView(R.id.identity_edit)
    TextInputEditText identityEdit;
    @BindView(R.id.identity_wrapper)
    TextInputLayout identityWrapper;
    @BindView(R.id.notify_code)
    TextView notifyCode;
    @BindView(R.id.send_code)
    Button sendCode;
    @BindView(R.id.code_edit)
    TextInputEditText codeEdit;
    @BindView(R.id.code_wrapper)
    TextInputLayout codeWrapper;
    @BindView(R.id.signin_button)
    Button signinButton;
    @BindView(R.id.signin_content)
    LinearLayout signinContent;
    @BindView(R.id.return_button)
    TextView returnButton;
    @BindView(R.id.bold_string1)
    TextView boldString1;

    // -----------------------------------------------------------------------------------------------------------------
    // Class Variables
    // -----------------------------------------------------------------------------------------------------------------

    private SigninFragmentListener listener;
    /**
     * A new timer is created for each SigninDialog event that reports a sent code. It stays set
     * after it finishes and is cleared only in onDetach. Whether it is null decides if
     * onSigninSuccess is reached.
     */
    private CountDownTimer countDownTimer;
    Unbinder unbinder;

    // -----------------------------------------------------------------------------------------------------------------
    // Class Life Cycle
    // -----------------------------------------------------------------------------------------------------------------

    /*
     * We save the Listener; the host must implement it
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attach fails when the host lacks the callbacks, so the null checks below only cover the
        // time after onDetach.
        if (context instanceof SigninFragmentListener) {
            listener = (SigninFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSigninFragmentInteractionListener");
        }
    }

    /*
     * We inflate and bind the butter knife
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin, container, false);
        unbinder = ButterKnife.bind(this, view);


        // The bold font is loaded from assets on every view creation and applied only to
        // boldString1.
        Typeface tfBold = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/abc_bold.ttf");
        boldString1.setTypeface(tfBold);

        // Signs in automatically once the 5-digit code is complete
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly 5 triggers this, so pasting 6 characters does not sign
                // in. The setText("") in onSigninButtonClicked fires this watcher again with
                // length 0, which does nothing.
                if (s.length() == 5) {
                    onSigninButtonClicked();
                }
            }
        });

        // The keyboard's done action on the identity field requests a code the same way the send
        // button does.
        identityEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onSendCodeClicked();
                return true;
            }
            return false;
        });
        return view;

    }

    /*
     * We remove the sticky events, stop the timer and unbind butter knife
     */
    @Override
    public void onDestroyView() {
        // The timer is cancelled before unbind because its onTick and onFinish use views that
        // unbind sets to null.
        EventBus.getDefault().removeStickyEvent(SigninState.class);
        EventBus.getDefault().removeStickyEvent(SigninMessage.class);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    /*
     * We Clean the Listener
     */
    @Override
    public void onDetach() {
        // With the timer null, a later successful SigninState does not reach onSigninSuccess until
        // a new code has been sent.
        listener = null;
        countDownTimer = null;
        super.onDetach();
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Event Bus
    // -----------------------------------------------------------------------------------------------------------------

    /*
     * We only register to Event Bus
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any pending sticky SigninState, SigninDialog or SigninMessage
        // events to the handlers below.
        EventBus.getDefault().register(this);
    }

    /*
     * We only unRegister to Event Bus
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Butter Knife
    // -----------------------------------------------------------------------------------------------------------------

    /*
     *  We send the signin Data
     */
    @OnClick(R.id.signin_button)
    public void onSigninButtonClicked() {
        // A code shorter or longer than 5 characters sends nothing and leaves the buttons
        // unchanged.
        if (codeEdit.getText().length() == 5) {
            if (listener != null) {
                // The buttons stay disabled and the progress stays shown until a SigninState event
                // resets them.
                signinButton.setEnabled(false);
                returnButton.setEnabled(false);
                loadingProgress.setVisibility(View.VISIBLE);
                listener.onSignin(identityEdit.getText().toString(), codeEdit.getText().toString());
                // Clearing the field means that a repeat click, or the performClick in
                // onGetCodeEvent, finds length 0 and sends nothing more.
                codeEdit.setText("");
            }
        }
    }

    /*
     *  We send the Code Request
     */
    @OnClick(R.id.send_code)
    public void onSendCodeClicked() {
        // The check does not trim, so an identity made only of spaces still sends a request.
        if (!identityEdit.getText().toString().isEmpty()) {
            if (listener != null) {
                // sendCode and identityEdit are re-enabled only by a SigninDialog event without a
                // sent code or when the countdown finishes.
                sendCode.setEnabled(false);
                returnButton.setEnabled(false);
                identityEdit.setEnabled(false);
                loadingProgress.setVisibility(View.VISIBLE);
                listener.requestCode(identityEdit.getText().toString());
            }
        }
    }

    /*
     *  We stop the timer and go back
     */
    @OnClick(R.id.return_button)
    public void onReturnButtonClicked() {
        if (listener != null) {

            // Cancelling the timer stops its onFinish from changing views after the host goes
            // back.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            listener.onBack();
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // EventBus
    // -----------------------------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSigninEvent(SigninState event) {
        // Removing the event stops a later registration from replaying this result.
        EventBus.getDefault().removeStickyEvent(event);
        signinButton.setEnabled(true);
        returnButton.setEnabled(true);
        loadingProgress.setVisibility(View.GONE);

        // Success is passed on only when the event says so and a countdown has been started
        // since attach. Otherwise only the buttons and progress are reset.
        if (event.getSuccess()) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                if (listener != null) {
                    listener.onSigninSuccess();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSendCodeEvent(SigninDialog event) {
        // Removing the event stops onStart from replaying this reply and starting a second
        // countdown.
        EventBus.getDefault().removeStickyEvent(event);
        // The identity field is overwritten with the event's identity in both branches.
        identityEdit.setText(event.getIdentity());
        loadingProgress.setVisibility(View.GONE);
        returnButton.setEnabled(true);

        // A sent code switches to code entry: the code field and sign-in button appear, and send
        // stays hidden until the countdown ends.
        if (event.getCodeSent()) {
            codeWrapper.setVisibility(View.VISIBLE);
            signinButton.setVisibility(View.VISIBLE);
            signinButton.setEnabled(true);
            sendCode.setEnabled(false);
            sendCode.setVisibility(View.GONE);
            identityEdit.setEnabled(false);
            notifyCode.setVisibility(View.VISIBLE);
            // This label is set on sendCode while it is hidden. onFinish replaces it with the
            // resend text before showing the button again.
            sendCode.setText("انقضای کد تاییدیه تا " + String.valueOf(event.getDuration()) + " ثانیه");
            // The duration is in seconds: 60 gives a 60000 ms timer that ticks every 1000 ms.
            countDownTimer = new CountDownTimer(event.getDuration() * 1000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // The tick value is the milliseconds left, so 45500 shows 45.
                    notifyCode.setText("انقضای کد تاییدیه تا " + String.valueOf(millisUntilFinished / 1000) + " ثانیه");
                }

                public void onFinish() {
                    // This returns the screen to identity entry: send is shown and enabled again,
                    // and the code field and sign-in button are hidden.
                    sendCode.setVisibility(View.VISIBLE);
                    sendCode.setText("ارسال مجدد کد");
                    sendCode.setEnabled(true);
                    notifyCode.setVisibility(View.GONE);
                    identityEdit.setEnabled(true);
                    codeWrapper.setVisibility(View.GONE);
                    signinButton.setVisibility(View.GONE);
                    signinButton.setEnabled(false);
                }
            }.start();
        } else {
            // Without a sent code, the screen stays in, or goes back to, identity entry with send
            // enabled.
            codeWrapper.setVisibility(View.GONE);
            signinButton.setVisibility(View.GONE);
            signinButton.setEnabled(false);
            sendCode.setEnabled(true);
            sendCode.setVisibility(View.VISIBLE);
            identityEdit.setEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetCodeEvent(SigninMessage message) {
        EventBus.getDefault().removeStickyEvent(message);
        // For "12345", the text watcher already signs in and clears the field, so the performClick
        // below finds length 0 and sends nothing. For any other length, neither path sends.
        codeEdit.setText(message.getMessage());
        signinButton.performClick();
    }

}
