/*
 * Looks up a category row's image and name views into a ParentListAdapter.MyViewHolder. On unbind
 * it sets both to null, and unbind may run only once.
 */
package ir.vellador.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class ParentListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ParentListAdapter.MyViewHolder target;

  public ParentListAdapter$MyViewHolder_ViewBinding(ParentListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws here with an exception naming the quoted field.
    target.categoryImage = Utils.findRequiredViewAsType(source, R.id.category_image, "field 'categoryImage'", ImageView.class);
    target.catName = Utils.findRequiredViewAsType(source, R.id.category_text_bold, "field 'catName'", TextView.class);
  }

  @Override
  public void unbind() {
    ParentListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryImage = null;
    target.catName = null;
  }
}
