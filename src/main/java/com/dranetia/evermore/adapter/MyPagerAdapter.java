/*
 * Pages through a fixed list of prebuilt views, each titled from a parallel list of headings. The
 * page count comes from heading, so heading must not be longer than screens. Each view is added to
 * the pager when shown and removed when destroyed, then reused as it is.
 */
package com.dranetia.evermore.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

    private List<View> screens;
    private List<String> heading;

    private Context mContext;

    public MyPagerAdapter(List<View> screens, List<String> heading, Context context)
    {
        mContext = context;
        this.screens = screens;
        this.heading = heading;
    }





    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return heading.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {

        return heading.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(screens.get(position));
        return screens.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }

}
