/*
 * Callbacks the host implements; ProfileFragment calls each one only while it is attached.
 */
package ir.vellador.fragment.profile;

public interface ProfileFragmentListener {
    void notifyProfileReady();

    void requestCancel();

    void requestSave();

    void requestUserImageChange();
}
