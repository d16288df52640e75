// Stand-in for the support library's FragmentPagerAdapter (obfuscated name aa): a(int) page fragment, b() page count.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public abstract class aa {
    private final t fragmentManager;

    public aa(t fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment a(int position);

    public abstract int b();

    public View createPageView(ViewGroup container, int position) {
        Fragment fragment = a(position);
        fragment.activity = fragmentManager.activity;
        return fragment.onCreateView(fragment.activity.getLayoutInflater(), container, null);
    }
}
