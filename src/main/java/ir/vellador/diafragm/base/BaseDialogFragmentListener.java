/*
 * Empty marker type; a host must implement it before BaseDialogFragment will attach.
 */
package ir.vellador.diafragm.base;

public interface BaseDialogFragmentListener {
}
