// Stand-in for the support library's Fragment: a page whose view ViewPager adds to the activity.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    Activity activity;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final Resources getResources() {
        return activity.getResources();
    }
}
