/*
 * Callbacks the signup screen's host implements for back navigation, submission and phone
 * verification.
 */
package ir.vellador.fragment.signup;

public interface SignupListener {

    void goBack();

    void requestVerification(String cellphone);

    void submitSignup(String name, String lastName, String email, String cellphone);

}
