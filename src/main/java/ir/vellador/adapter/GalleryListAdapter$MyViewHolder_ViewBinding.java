/*
 * Looks up the single gallery ImageView by id when a holder is bound, and fails at once if the row
 * lacks it or it is not an ImageView. unbind nulls that reference and throws if it has already
 * run.
 */
package ir.vellador.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class GalleryListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private GalleryListAdapter.MyViewHolder target;

  public GalleryListAdapter$MyViewHolder_ViewBinding(GalleryListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.galleryImage = Utils.findRequiredViewAsType(source, R.id.gallery_image, "field 'galleryImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    GalleryListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryImage = null;
  }
}
