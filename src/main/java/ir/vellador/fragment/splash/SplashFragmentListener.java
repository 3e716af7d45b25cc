/*
 * Callbacks a splash host implements to start loading and leave the splash.
 */
package ir.vellador.fragment.splash;

public interface SplashFragmentListener {
    void onFinished();

    void startLoading();
}
