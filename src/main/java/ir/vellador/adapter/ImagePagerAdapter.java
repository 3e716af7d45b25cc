/*
 * Works like the clickable pager but has no tap handling and lets the caller choose looping: each
 * page inflates item_pager, and Glide loads the URL at that position into its image view, cropped
 * to fill it.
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

public class ImagePagerAdapter extends LoopingPagerAdapter<String> {
	
	public ImagePagerAdapter(Context context, List<String> itemList, boolean isInfinite) {
		super(context, itemList, isInfinite);
	}
	
	@Override
	protected View inflateView(int position, ViewGroup container, int listPosition) {
		return LayoutInflater.from(context).inflate(R.layout.item_pager, container, false);
	}
	
	@Override
	protected void bindView(View convertView, int position, int listPosition) {
		// centerCrop fills the whole view and may cut off edges, unlike centerInside.
		RequestOptions options = new RequestOptions().centerCrop();
		
		Glide.with(context).load(itemList.get(position))
				.apply(options)
				.into((ImageView) convertView.findViewById(R.id.image));
	}
}
