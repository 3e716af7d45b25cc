/*
 * Connects HomeFragment's fields to views in the inflated layout and routes taps on four header
 * views to the fragment's click methods. The constructor looks up each id in source, checks the
 * type where a concrete class is needed, and fails at once if a view is missing. unbind reverses
 * this one time: it nulls every field, then detaches the click listeners through the four header
 * references it kept, and throws if it is called again.
 */
package ir.vellador.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.asksira.loopingviewpager.LoopingViewPager;

import ir.noonbar.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Also serves as the bound flag: it stays non-null until unbind, which checks it and clears it.
   */
  private HomeFragment target;

  /**
   * The header views are kept here because unbind nulls the fragment's fields before it removes
   * the click listeners, so it cannot reach these views through target.
   */
  private View bestTextView;
  private View newTextView;
  private View tempTextView;
  private View tmpTextView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, and the quoted text names the field in that message.
    target.bannerSlider = Utils.findRequiredViewAsType(source, R.id.banner_slider, "field 'bannerSlider'", LoopingViewPager.class);
    View view;
    // bestText is a plain View, so no cast is needed. The same view also gets the listener that
    // calls onViewClicked.
    view = Utils.findRequiredView(source, R.id.best_text, "field 'bestText' and method 'onViewClicked'");
    target.bestText = view;
    bestTextView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has finished with the
    // current one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.bestList = Utils.findRequiredViewAsType(source, R.id.best_list, "field 'bestList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.new_text, "field 'newText' and method 'onNewTextClicked'");
    // The type check is done separately with castView because the untyped view is also needed for
    // the click listener.
    target.newText = Utils.castView(view, R.id.new_text, "field 'newText'", RelativeLayout.class);
    newTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewTextClicked();
      }
    });
    target.newList = Utils.findRequiredViewAsType(source, R.id.new_list, "field 'newList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.temp_text, "field 'tempText' and method 'onTempTextClicked'");
    target.tempText = Utils.castView(view, R.id.temp_text, "field 'tempText'", RelativeLayout.class);
    tempTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTempTextClicked();
      }
    });
    target.tempList = Utils.findRequiredViewAsType(source, R.id.temp_list, "field 'tempList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tmp_text, "field 'tmpText' and method 'onTmpTextClicked'");
    target.tmpText = Utils.castView(view, R.id.tmp_text, "field 'tmpText'", RelativeLayout.class);
    tmpTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTmpTextClicked();
      }
    });
    target.tmpList = Utils.findRequiredViewAsType(source, R.id.tmp_list, "field 'tmpList'", RecyclerView.class);
    target.tempName = Utils.findRequiredViewAsType(source, R.id.temp_name_bold, "field 'tempName'", TextView.class);
    target.tmpName = Utils.findRequiredViewAsType(source, R.id.tmp_name_bold, "field 'tmpName'", TextView.class);
    target.newLoadingProgress = Utils.findRequiredView(source, R.id.new_loading_progress, "field 'newLoadingProgress'");
    target.boldString1 = Utils.findRequiredViewAsType(source, R.id.bold_string1, "field 'boldString1'", TextView.class);
    target.boldString2 = Utils.findRequiredViewAsType(source, R.id.bold_string2, "field 'boldString2'", TextView.class);
    target.boldString3 = Utils.findRequiredViewAsType(source, R.id.bold_string3, "field 'boldString3'", TextView.class);
    target.boldString4 = Utils.findRequiredViewAsType(source, R.id.bold_string4, "field 'boldString4'", TextView.class);
    target.boldString5 = Utils.findRequiredViewAsType(source, R.id.bold_string5, "field 'boldString5'", TextView.class);
    target.boldString6 = Utils.findRequiredViewAsType(source, R.id.bold_string6, "field 'boldString6'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerSlider = null;
    target.bestText = null;
    target.bestList = null;
    target.newText = null;
    target.newList = null;
    target.tempText = null;
    target.tempList = null;
    target.tmpText = null;
    target.tmpList = null;
    target.tempName = null;
    target.tmpName = null;
    target.newLoadingProgress = null;
    target.boldString1 = null;
    target.boldString2 = null;
    target.boldString3 = null;
    target.boldString4 = null;
    target.boldString5 = null;
    target.boldString6 = null;

    // Removing the listeners breaks the link from each view to its anonymous listener, which
    // captures target, so views that are kept no longer keep the fragment reachable.
    bestTextView.setOnClickListener(null);
    bestTextView = null;
    newTextView.setOnClickListener(null);
    newTextView = null;
    tempTextView.setOnClickListener(null);
    tempTextView = null;
    tmpTextView.setOnClickListener(null);
    tmpTextView = null;
  }
}
