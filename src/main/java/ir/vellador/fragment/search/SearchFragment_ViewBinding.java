/*
 * Connects SearchFragment's @BindView fields and click methods to the views of an inflated layout,
 * and undoes this on unbind. The constructor looks up each id in the source view and assigns the
 * matching field. It fails at once when a required view is missing or has the wrong type. The two
 * button views are also kept here so that their listeners can be removed later.
 */
package ir.vellador.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null target means the bindings are already cleared.
   */
  private SearchFragment target;

  private View searchButtonView;

  private View retryButtonView;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.resultList = Utils.findRequiredViewAsType(source, R.id.result_list, "field 'resultList'", RecyclerView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.toolbarEdit = Utils.findRequiredViewAsType(source, R.id.toolbar_edit, "field 'toolbarEdit'", EditText.class);
    // The view is found untyped first, so that the same view can be cast for the field and also
    // kept for listener removal.
    view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'onSearchButtonClicked'");
    target.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", ImageButton.class);
    searchButtonView = view;
    // DebouncingOnClickListener ignores repeat clicks until the current one has been handled, so a
    // quick double tap calls onSearchButtonClicked only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchButtonClicked();
      }
    });
    target.newLoadingProgress = Utils.findRequiredView(source, R.id.new_loading_progress, "field 'newLoadingProgress'");
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'onRetryButtonClicked'");
    target.retryButton = Utils.castView(view, R.id.retry_button, "field 'retryButton'", Button.class);
    retryButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryButtonClicked();
      }
    });
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A second call to unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultList = null;
    target.loadingProgress = null;
    target.emptyText = null;
    target.toolbarEdit = null;
    target.searchButton = null;
    target.newLoadingProgress = null;
    target.retryButton = null;
    target.errorLayout = null;

    // Without this, the buttons could still call into the fragment after its view fields are null.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
