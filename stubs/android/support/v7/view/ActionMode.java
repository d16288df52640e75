// Stand-in for the support library's ActionMode and its Callback.
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public abstract class ActionMode {
    public abstract void finish();

    public abstract void setTitle(CharSequence title);

    public abstract MenuInflater getMenuInflater();

    public abstract void invalidate();

    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }
}
