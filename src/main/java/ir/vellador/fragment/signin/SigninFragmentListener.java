package ir.vellador.fragment.signin;

/**
 * The host must implement this, or SigninFragment.onAttach throws.
 */
public interface SigninFragmentListener {
    /**
     * input1 is the identity text and input2 is the 5-character code, both sent as typed.
     */
    void onSignin(String input1, String input2);
    void onSigninSuccess();
    void requestCode(String input);
    void onBack();
}
