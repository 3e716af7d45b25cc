/*
 * Declares no methods; hosts implement it only to pass onAttach's type check.
 */
package ir.vellador.diafragm.review;

public interface ReviewDialogFragmentListener {
}
