/*
 * Receives the rating dialog's submitted score and text, or its cancellation.
 */
package ir.vellador.diafragm.rate;

public interface RateDialogFragmentListener {
    void submitRate(int rate, String review);

    void cancelRate();
}
