/*
 * Turns single taps on RecyclerView rows into item-click callbacks that carry the row's view and
 * position. It sits in the touch chain as an item touch listener. A GestureDetector decides
 * whether the current event completes a tap, and only then is the child under the touch point
 * reported.
 */
package ir.vellador.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Its listener returns true from onSingleTapUp, which makes onTouchEvent report true on the
     * finger-up of a tap.
     */
    GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context c, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(c, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // A touch on empty space, or with no listener set, passes through to the RecyclerView
        // untouched.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // Adapter position is -1 while the row's place in the adapter is unknown, for example
            // during a pending update. In that case the layout position is used, and if both are
            // negative the tap is not consumed.
            if (rv.getChildAdapterPosition(childView) >= 0)
                listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            else if (rv.getChildLayoutPosition(childView) >= 0)
                listener.onItemClick(childView, rv.getChildLayoutPosition(childView));
            else
                return false;
            return true;
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
