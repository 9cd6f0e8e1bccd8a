package com.share.ibaby.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class SimplePagerAdapter extends PagerAdapter
{

    /**
     * Final, so subclasses only build the view; adding it here pairs with removeView in
     * destroyItem.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        View view = this.createPageView(container, position);
        container.addView(view);
        return view;
    }

    /**
     * 子类实现这个方法以加入一个view到Pager中
     * @param container the containing View in which the page will be shown.
     * @param position  the page position to be instantiated.
     * @return view
     */
    public abstract View createPageView(ViewGroup container, int position);
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
}
