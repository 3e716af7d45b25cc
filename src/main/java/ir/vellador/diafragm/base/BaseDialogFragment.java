/*
 * Dialog fragment base that takes its host context on attach, requiring the host to implement
 * BaseDialogFragmentListener, and drops that reference on detach.
 */
package ir.vellador.diafragm.base;

import android.content.Context;
import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
    private BaseDialogFragmentListener listener;

    public BaseDialogFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseDialogFragmentListener) {
            listener = (BaseDialogFragmentListener) context;
        } else {
            // Attaching to any other context fails at once, and every subclass that calls
            // super.onAttach inherits this requirement.
            throw new RuntimeException(context.toString()
                    + "must implement OnBaseDialogFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }



}
