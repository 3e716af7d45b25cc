/*
 * Connects a gallery page fragment to its layout: the constructor finds the detail_image ImageView
 * in the given root view and stores it in the fragment, and unbind clears that field again.
 */
package ir.vellador.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class GalleryActivity$PlaceholderFragment_ViewBinding implements Unbinder {
  private GalleryActivity.PlaceholderFragment target;

  public GalleryActivity$PlaceholderFragment_ViewBinding(GalleryActivity.PlaceholderFragment target,
      View source) {
    this.target = target;

    target.detailImage = Utils.findRequiredViewAsType(source, R.id.detail_image, "field 'detailImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    GalleryActivity.PlaceholderFragment target = this.target;
    // Because target is cleared before the field is nulled, a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailImage = null;
  }
}
