/*
 * Ties the category row holder's image and name fields to the views with those ids in the row, and
 * throws during construction if either view is missing or of another type. unbind nulls both
 * fields and throws if it is called a second time.
 */
package ir.vellador.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class CategoryListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CategoryListAdapter.MyViewHolder target;

  public CategoryListAdapter$MyViewHolder_ViewBinding(CategoryListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.categoryImage = Utils.findRequiredViewAsType(source, R.id.category_image, "field 'categoryImage'", ImageView.class);
    target.catName = Utils.findRequiredViewAsType(source, R.id.category_text_bold, "field 'catName'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryImage = null;
    target.catName = null;
  }
}
