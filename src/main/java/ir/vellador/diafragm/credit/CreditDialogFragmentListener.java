/*
 * Callbacks the host receives for a submitted credit amount or a cancellation.
 */
package ir.vellador.diafragm.credit;

public interface CreditDialogFragmentListener {
    public void onCreditSubmitted(int credit,int gatewayId);
    public void onCancelRequested();
}
