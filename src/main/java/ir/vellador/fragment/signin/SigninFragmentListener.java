package ir.vellador.fragment.signin;

/**
 * The host must implement this, or SigninFragment.onAttach throws.
 */
public interface SigninFragmentListener {
    /**
     * The identity text and the 5-character code are both sent as typed.
     */
    void onSignin(String identity, String code);
    void onSigninSuccess();
    void requestCode(String identity);
    void onBack();
}
