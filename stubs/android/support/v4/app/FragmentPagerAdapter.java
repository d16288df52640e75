// Stand-in for the support library's FragmentPagerAdapter: getItem(int) page fragment, getCount() page count.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public View createPageView(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        fragment.activity = fragmentManager.activity;
        return fragment.onCreateView(fragment.activity.getLayoutInflater(), container, null);
    }
}
