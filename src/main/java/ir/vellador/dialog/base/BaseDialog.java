package ir.vellador.dialog.base;

/**
 * Common parent for the plain dialogs; it declares no members of its own.
 */
public class BaseDialog extends com.b.a.a.a_2 {
}
