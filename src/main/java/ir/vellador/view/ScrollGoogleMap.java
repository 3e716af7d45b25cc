/*
 * A map fragment that places a transparent overlay across the whole map view, so touches can be
 * observed before the map handles them. The overlay reports each finger down and up to the
 * ScrollListener given through setListener. It then dispatches the event normally, so the map
 * still pans and zooms.
 */
package ir.vellador.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class ScrollGoogleMap extends SupportMapFragment {
    private ScrollListener listener;

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        TouchFrameLayout frameLayout = new TouchFrameLayout(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) view).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public interface ScrollListener {
        void onTouchAction();
    }

    // Transparent overlay that notifies the listener on touch down and up.
    public class TouchFrameLayout extends FrameLayout {

        public TouchFrameLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Only down and up are reported, and moves fall through, so a drag yields two
            // callbacks, one at each end.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    ScrollGoogleMap.this.listener.onTouchAction();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
            }

            // An empty frame that is not clickable does not consume the touch, so the parent goes
            // on to dispatch it to the map beneath.
            return super.dispatchTouchEvent(ev);
        }
    }
}
