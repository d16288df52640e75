// Stand-in for the support library's ActionBar, its Tab and TabListener, over the framework action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentTransaction;

public class ActionBar {
    public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setHomeButtonEnabled(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    public void setDisplayShowHomeEnabled(boolean show) {
        actionBar.setDisplayShowHomeEnabled(show);
    }

    public void setDisplayShowTitleEnabled(boolean show) {
        actionBar.setDisplayShowTitleEnabled(show);
    }

    public void setIcon(int resId) {
        actionBar.setIcon(resId);
    }

    public void setNavigationMode(int mode) {
        actionBar.setNavigationMode(mode);
    }

    public Tab newTab() {
        return new Tab(actionBar.newTab());
    }

    public void addTab(Tab tab) {
        actionBar.addTab(tab.tab);
    }

    public int getSelectedNavigationIndex() {
        return actionBar.getSelectedNavigationIndex();
    }

    public void setSelectedNavigationItem(int position) {
        actionBar.setSelectedNavigationItem(position);
    }

    public static class Tab {
        final android.app.ActionBar.Tab tab;

        Tab(android.app.ActionBar.Tab tab) {
            this.tab = tab;
        }

        public Tab setText(CharSequence text) {
            tab.setText(text);
            return this;
        }

        public Tab setTabListener(final TabListener listener) {
            tab.setTabListener(new android.app.ActionBar.TabListener() {
                public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                    listener.onTabSelected(Tab.this, null);
                }

                public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                    listener.onTabUnselected(Tab.this, null);
                }

                public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                    listener.onTabReselected(Tab.this, null);
                }
            });
            return this;
        }

        public int getPosition() {
            return tab.getPosition();
        }
    }

    public interface TabListener {
        void onTabSelected(Tab tab, FragmentTransaction transaction);

        void onTabUnselected(Tab tab, FragmentTransaction transaction);

        void onTabReselected(Tab tab, FragmentTransaction transaction);
    }
}
