package com.asksira.loopingviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for LoopingViewPager's LoopingPagerAdapter: pages the items of itemList. When infinite
 * and holding more than one item, a copy of the last item comes before the first page and a copy of
 * the first after the last, and LoopingViewPager jumps from a copy to the page it copies.
 */
public abstract class LoopingPagerAdapter<T> extends PagerAdapter {
    protected Context context;
    protected List<T> itemList;
    protected boolean isInfinite;

    public LoopingPagerAdapter(Context context, List<T> itemList, boolean isInfinite) {
        this.context = context;
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    protected abstract void bindView(View convertView, int listPosition, int viewType);

    boolean loops() {
        return isInfinite && itemList.size() > 1;
    }

    /** The item shown at a pager position. */
    int toListPosition(int position) {
        if (!loops()) {
            return position;
        }
        int size = itemList.size();
        return ((position - 1) % size + size) % size;
    }

    @Override
    public int getCount() {
        return loops() ? itemList.size() + 2 : itemList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int listPosition = toListPosition(position);
        // Every page gets viewType 0 and a newly inflated view, whereas the library takes the type
        // from getItemViewType and can reuse a destroyed page's view.
        View view = inflateView(0, container, listPosition);
        bindView(view, listPosition, 0);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
