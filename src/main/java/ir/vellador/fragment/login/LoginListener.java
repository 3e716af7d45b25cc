/*
 * Callbacks a login screen host implements for the sign-in, sign-up and guest choices.
 */
package ir.vellador.fragment.login;

public interface LoginListener {
    void onSigninRequested();

    void onSignupRequested();

    void onGuestRequested();
}
