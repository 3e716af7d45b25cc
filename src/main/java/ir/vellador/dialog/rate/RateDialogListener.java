/*
 * Receives the plain dialog's truncated rating and review, or a cancellation.
 */
package ir.vellador.dialog.rate;

public interface RateDialogListener {
    void onRated(int rate, String review);

    void onCancelled();
}
