/*
 * Feeds a looping pager with image URLs, loading each into the image view of item_pager through
 * Glide scaled centerInside, and reports a tap on any image to the single OnImageClickListener
 * given at construction. The pager always loops, because the constructor passes true to the base
 * adapter.
 */
package ir.vellador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.noonbar.R;

import java.util.List;

public class ClickableImagePagerAdapter extends LoopingPagerAdapter<String> {
	
	OnImageClickListener listener;
	
	public ClickableImagePagerAdapter(Context context, List<String> itemList, OnImageClickListener listener) {
		super(context, itemList, true);
		this.listener = listener;
	}
	
	@Override
	protected View inflateView(int position, ViewGroup container, int listPosition) {
		return LayoutInflater.from(context).inflate(R.layout.item_pager, container, false);
	}
	
	@Override
	protected void bindView(View convertView, int position, int listPosition) {
		
		RequestOptions options = new RequestOptions().centerInside();
		
		Glide.with(context).load(itemList.get(position))
				.apply(options)
				.into((ImageView) convertView.findViewById(R.id.image));
		
		// A new click listener is set on every bind, and the callback carries no position, so the
		// receiver cannot tell which image was tapped.
		convertView.findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		});
	}
	
	public interface OnImageClickListener {
		void onClick();
	}
}
