// Stand-in for the support library's AppCompatActivity, over the framework activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class AppCompatActivity extends Activity {
    private ActionBar actionBar;
    private FragmentManager fragmentManager;

    public ActionBar getSupportActionBar() {
        if (actionBar == null) {
            actionBar = new ActionBar(getActionBar());
        }
        return actionBar;
    }

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        ModeBridge mode = new ModeBridge(callback);
        return startActionMode(mode) == null ? null : mode;
    }

    private static class ModeBridge extends ActionMode implements android.view.ActionMode.Callback {
        private final ActionMode.Callback callback;
        private android.view.ActionMode mode;

        ModeBridge(ActionMode.Callback callback) {
            this.callback = callback;
        }

        public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
            this.mode = mode;
            return callback.onCreateActionMode(this, menu);
        }

        public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
            return callback.onPrepareActionMode(this, menu);
        }

        public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
            return callback.onActionItemClicked(this, item);
        }

        public void onDestroyActionMode(android.view.ActionMode mode) {
            callback.onDestroyActionMode(this);
        }

        public void finish() {
            mode.finish();
        }

        public void setTitle(CharSequence title) {
            mode.setTitle(title);
        }

        public MenuInflater getMenuInflater() {
            return mode.getMenuInflater();
        }

        public void invalidate() {
            mode.invalidate();
        }
    }
}
