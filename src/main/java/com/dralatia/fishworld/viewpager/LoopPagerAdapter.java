/*
 * Adapts a holder-based API to PagerAdapter. Subclasses supply the count, creation, binding and
 * recycling, and the holder itself is the page key returned to ViewPager.
 */
package com.dralatia.fishworld.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter whose pages are holders: creating a page makes a holder, binds the position and
 * adds the holder's view to the pager; destroying one removes the view and recycles the holder.
 */
public abstract class LoopPagerAdapter<VH extends LoopPagerAdapter.PagerHolder> extends PagerAdapter {

    public static class PagerHolder {
        protected final View itemView;

        protected PagerHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    protected abstract int getPageCount();

    protected abstract VH createHolder(ViewGroup parent);

    protected abstract void bindHolder(VH holder, int position);

    protected abstract void recycleHolder(VH holder);

    @Override
    public int getCount() {
        return getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VH holder = createHolder(container);
        // The holder is bound before its view is added, so the view enters the container already
        // showing its page.
        bindHolder(holder, position);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        // The view is removed before the holder is recycled, so a recycled holder's view is never
        // still attached to the pager.
        recycleHolder(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity: a page view belongs to the key whose holder owns that exact view
        // object.
        return ((PagerHolder) object).itemView == view;
    }
}
