/*
 * Pages a list of pictures as centred text views and can rotate them on a timer posted to the
 * view's own queue. setData builds a new adapter over the list, and each page reports its position
 * to the listener on click. setWheel starts or stops the timer.
 */
package com.woyaou.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.woyaou.bean.Picture;

import java.util.List;

/**
 * The ad banner: one page per picture, showing its name. With wheel on it turns to the next page
 * every few seconds, back to the first after the last.
 */
public class BannerViewPager extends ViewPager {
    private static final long WHEEL_DELAY = 3000;
    /**
     * Reposts itself after every run, so once started it keeps turning until setWheel(false)
     * removes it. With no adapter or no pages it only waits. For example, with 2 pages at item 1,
     * (1 + 1) % 2 gives 0.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 0) {
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            postDelayed(this, WHEEL_DELAY);
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheel(boolean wheel) {
        // Removing the timer first keeps repeated setWheel(true) calls from stacking several
        // timers.
        removeCallbacks(turn);
        if (wheel) {
            postDelayed(turn, WHEEL_DELAY);
        }
    }

    public void setData(final List<Picture> pictures, final OnItemClickListener listener, String tag) {
        // The adapter reads the given list directly and does not copy it.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, since instantiateItem returns the view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                Picture picture = pictures.get(position);
                TextView page = new TextView(getContext());
                // A null picture gives a blank page instead of a crash.
                page.setText(picture == null ? null : picture.getPicName());
                page.setGravity(Gravity.CENTER);
                page.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
                page.setTextColor(Color.WHITE);
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the position is passed on, so the listener must look it up in its
                        // own list.
                        listener.onItemClick(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
