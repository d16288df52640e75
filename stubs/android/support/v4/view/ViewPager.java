// Stand-in for the support library's ViewPager: holds every page's view and shows the current one (no swiping).
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private OnPageChangeListener listener;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.createPageView(this, i));
        }
        current = 0;
        showCurrent();
    }

    public void setOffscreenPageLimit(int limit) {
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, getChildCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        showCurrent();
        if (listener != null) {
            listener.onPageSelected(item);
        }
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
