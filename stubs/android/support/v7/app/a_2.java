// Stand-in for the support library's ActionBar (obfuscated name a_2), over the framework action bar.
package android.support.v7.app;

import android.app.ActionBar;

public class a_2 {
    private final ActionBar actionBar;

    a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    public void b(boolean show) {
        actionBar.setDisplayShowHomeEnabled(show);
    }

    public void c(boolean show) {
        actionBar.setDisplayShowTitleEnabled(show);
    }

    public void a(int resId) {
        actionBar.setIcon(resId);
    }

    public void c(int mode) {
        actionBar.setNavigationMode(mode);
    }

    public d c() {
        return new d(actionBar.newTab());
    }

    public void a(d tab) {
        actionBar.addTab(tab.tab);
    }

    public int a() {
        return actionBar.getSelectedNavigationIndex();
    }

    public void b(int position) {
        actionBar.setSelectedNavigationItem(position);
    }
}
