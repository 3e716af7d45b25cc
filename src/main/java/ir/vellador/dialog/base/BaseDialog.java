/*
 * AppCompatDialog subclass that only passes the context to the default-themed constructor.
 */
package ir.vellador.dialog.base;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;

public class BaseDialog extends AppCompatDialog {
    public BaseDialog(Context context) {
        super(context);
    }
}
