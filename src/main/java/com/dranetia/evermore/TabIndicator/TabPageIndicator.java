/*
 * Keeps a row of TextView tabs in step with a ViewPager. setViewPager attaches a page listener and
 * a data observer, then builds the tabs. Page changes and tab taps go through setSelectedTab,
 * which recolours every tab and scrolls the chosen one toward the centre. Adapter changes either
 * rebuild the row or only retitle it. Child i of tabLayout always stands for page i, and both
 * setSelectedTab and notifyTabsChanged rely on this.
 */
package com.dranetia.evermore.TabIndicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs, one per page of a ViewPager, titled with the adapter's page titles.
 * Tapping a tab shows its page and the tab of the current page is highlighted. The pager is
 * followed with addOnPageChangeListener, so a listener the screen sets on the pager stays in place.
 */
public class TabPageIndicator extends HorizontalScrollView {

    private static final int COLOR_BACKGROUND = 0xFF222222;
    private static final int COLOR_SELECTED = 0xFF3A6EA5;
    private static final int COLOR_TEXT = 0xFFBBBBBB;
    private static final int COLOR_TEXT_SELECTED = 0xFFFFFFFF;

    /**
     * The scroll view's only child; it holds the tabs in page order.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Kept so the observer can be unregistered later and so notifyTabsChanged can tell whether the
     * pager still uses this adapter.
     */
    private PagerAdapter observedAdapter;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    // Page titles may change and pages may be added or removed after setViewPager.
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyTabsChanged();
        }

        @Override
        public void onInvalidated() {
            notifyTabsChanged();
        }
    };

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Tabs stretch to the full width when they all fit.
        setFillViewport(true);
        setBackgroundColor(COLOR_BACKGROUND);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Detaches from the old pager and adapter before attaching the new ones, then rebuilds the
     * tabs; null leaves an empty row.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = null;
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            observedAdapter = pager.getAdapter();
            if (observedAdapter != null) {
                observedAdapter.registerDataSetObserver(adapterObserver);
            }
        }
        buildTabs();
    }

    /**
     * Rebuilds the row from scratch, with 16 dp side and 10 dp top and bottom padding on each tab.
     * Each click listener captures its own index, so a tap always selects that page.
     */
    private void buildTabs() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padH, padV, padH, padV);
            tab.setText(titleOf(adapter, i));
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                        // setCurrentItem does not report a page that is already current.
                        setSelectedTab(index);
                    }
                }
            });
            // Weight 1 on every tab shares any spare width equally when the row fits.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        if (count > 0) {
            // Clamped, so a current item past the last page selects the last tab.
            setSelectedTab(Math.min(viewPager.getCurrentItem(), count - 1));
        }
        requestLayout();
    }

    /**
     * A null title becomes empty text, so setText and the string comparison in notifyTabsChanged
     * never get null.
     */
    private CharSequence titleOf(PagerAdapter adapter, int position) {
        CharSequence title = adapter.getPageTitle(position);
        return title == null ? "" : title;
    }

    /** Rebuilds the tabs when the page count changed, else refreshes their titles. */
    private void notifyTabsChanged() {
        // Skips notifications once the pager has a different adapter from the observed one.
        // Otherwise a changed page count rebuilds the row (for example, 4 pages against 3 tabs),
        // while an equal count only updates titles, which keeps the selection and scroll.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter != observedAdapter) {
            return;
        }
        int count = adapter == null ? 0 : adapter.getCount();
        if (count != tabLayout.getChildCount()) {
            buildTabs();
            return;
        }
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            CharSequence title = titleOf(adapter, i);
            // Titles are compared as strings because CharSequence equals does not compare content.
            // Only changed tabs get new text.
            if (!title.toString().equals(tab.getText().toString())) {
                tab.setText(title);
            }
        }
    }

    /**
     * Positions without a tab are ignored, for example before the tabs exist or when the pager
     * reports a page the row does not have.
     */
    private void setSelectedTab(int position) {
        int count = tabLayout.getChildCount();
        if (position < 0 || position >= count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setBackgroundColor(selected ? COLOR_SELECTED : COLOR_BACKGROUND);
            tab.setTextColor(selected ? COLOR_TEXT_SELECTED : COLOR_TEXT);
        }
        final View tab = tabLayout.getChildAt(position);
        // Posted so that the tab has its layout position when the scroll runs; the parent check
        // skips a tab that a rebuild has removed in the meantime.
        post(new Runnable() {
            @Override
            public void run() {
                // Centres the selected tab when the row is wider than the indicator.
                if (tab.getParent() == tabLayout) {
                    // Example: with a view 300 wide and a tab at left 400 and width 100, the
                    // scroll goes to 300 and the tab shows at 100 to 200; smoothScrollTo keeps the
                    // scroll inside the row.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }
}
