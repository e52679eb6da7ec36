/*
 * Mirrors a ViewPager for right-to-left layouts by wrapping the caller's adapter in a
 * ReversingAdapter, which gives the pager the pages in reverse order. Every position that crosses
 * the public API goes through reverse(), which maps it back to the adapter's order. isReversed()
 * checks the adapter the pager actually holds, so in a left-to-right layout every call passes
 * through unchanged. Page listeners are wrapped too, and the wrappers are kept so they can be
 * removed later.
 */
package com.pelvalin.base.widget.rtl;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager whose pages run right to left in a right-to-left layout. Positions given to it and
 * reported by it (current item, adapter, page listeners) stay the adapter's; only the order on
 * screen is mirrored, so the first page sits at the right.
 */
public class RtlViewPager extends ViewPager {
    /**
     * Maps each caller's listener to the wrapper registered with the pager; the pager only knows
     * the wrappers, so removal needs this lookup.
     */
    private final Map<OnPageChangeListener, OnPageChangeListener> mListeners = new HashMap<>();

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isReversed() {
        return super.getAdapter() instanceof ReversingAdapter;
    }

    /** Maps a page position between the adapter's order and the order on screen (both ways). */
    private int reverse(int position) {
        // The formula is its own inverse: with 5 pages, adapter 0 is pager 4 and pager 4 is
        // adapter 0. super.getAdapter() is the wrapper, and its count equals the delegate's.
        return isReversed() ? super.getAdapter().getCount() - 1 - position : position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The direction is read only here, so a later direction change takes effect only when an
        // adapter is set again.
        boolean rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // A null adapter is passed through unwrapped so the pager clears.
        super.setAdapter(adapter != null && rtl ? new ReversingAdapter(adapter) : adapter);
        if (isReversed()) {
            // Opens on adapter page 0, which in the mirrored order is the last pager position, at
            // the right.
            super.setCurrentItem(reverse(0), false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        // Callers always get their own adapter back, never the wrapper.
        return adapter instanceof ReversingAdapter ? ((ReversingAdapter) adapter).mDelegate : adapter;
    }

    @Override
    public int getCurrentItem() {
        // Converts the pager's position to the adapter's order.
        return reverse(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(reverse(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(reverse(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        OnPageChangeListener mapped = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // on screen the scroll runs from page p toward p + 1, which is the adapter's p - 1
                if (isReversed() && positionOffset > 0) {
                    // Example with 5 pages: the pager scrolled 0.3 from pager 1 toward pager 2
                    // means moving from adapter 3 toward adapter 2. The listener is told adapter
                    // position reverse(2) = 2 with offset 0.7, which is the same point seen from
                    // the adapter's lower page.
                    listener.onPageScrolled(reverse(position + 1), 1 - positionOffset, getWidth() - positionOffsetPixels);
                } else {
                    // At offset 0 the page is at rest, so only its position needs mapping.
                    listener.onPageScrolled(reverse(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(reverse(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Scroll state has no direction, so it passes through as is.
                listener.onPageScrollStateChanged(state);
            }
        };
        mListeners.put(listener, mapped);
        super.addOnPageChangeListener(mapped);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        OnPageChangeListener mapped = mListeners.remove(listener);
        // A listener that isn't in the map goes to the pager unchanged.
        super.removeOnPageChangeListener(mapped != null ? mapped : listener);
    }

    /** Shows a PagerAdapter's pages last first. */
    private static class ReversingAdapter extends PagerAdapter {
        /**
         * The caller's adapter; every call is delegated to it with the position mirrored.
         */
        final PagerAdapter mDelegate;

        ReversingAdapter(PagerAdapter delegate) {
            mDelegate = delegate;
            // The pager observes only the wrapper, so the delegate's data changes are forwarded
            // here; without this, notifyDataSetChanged on the caller's adapter would never reach
            // the pager.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int reverse(int position) {
            // The same mirror as the pager's reverse(), taken over the delegate's count.
            return mDelegate.getCount() - 1 - position;
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mDelegate.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mDelegate.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mDelegate.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mDelegate.destroyItem(container, reverse(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mDelegate.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mDelegate.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            int position = mDelegate.getItemPosition(object);
            // Negative results are PagerAdapter's markers POSITION_UNCHANGED (-1) and
            // POSITION_NONE (-2), and they must pass through unmapped.
            return position >= 0 ? reverse(position) : position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDelegate.getPageTitle(reverse(position));
        }

        @Override
        public float getPageWidth(int position) {
            return mDelegate.getPageWidth(reverse(position));
        }

        @Override
        public Parcelable saveState() {
            // Saved state is the delegate's own and does not depend on the page order.
            return mDelegate.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mDelegate.restoreState(state, loader);
        }
    }
}
