/*
 * Holder exposing one message string through its getter.
 */
package ir.vellador.fragment.signin.events;

public class SigninMessage {

    private String message;

    public String getMessage() {
        return message;
    }

}
