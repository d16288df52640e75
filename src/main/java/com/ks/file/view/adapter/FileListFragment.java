/*
 * Lists folders for the file-browser page. The root list shows one entry per storage volume, and
 * any other folder shows its readable, non-hidden children, with sizes taken from file lengths or
 * the shared AppContext.cache. navigateTo and showStorageRoot both go through listDirectory, which
 * refills the shared adapter and starts a one-time size task. renderCrumbs rebuilds the breadcrumb
 * bar for a path, and tapping a crumb comes back through onCrumbClick. The static browseMode and
 * rootPath are shared with other classes, and sorting happens only while browseMode is nonzero.
 */
package com.ks.file.view.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ks.file.view.AppContext;
import com.ks.file.view.MainActivity;
import com.ks.file.view.R;
import com.ks.file.view.StorageEntry;
import com.ks.file.view.config.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public class FileListFragment extends Fragment {
    public static final String dcimDirName = Environment.DIRECTORY_DCIM;
    public static final String downloadsDirName = Environment.DIRECTORY_DOWNLOADS;
    /**
     * 0 means the storage root list. buildBreadcrumbs uses other values as an index into
     * MainActivity.storageItems.
     */
    public static int browseMode = 0;
    /**
     * This is filled once, by the first constructor call that finds it empty, with the primary
     * external storage path.
     */
    public static String rootPath = "";
    /**
     * The adapter is created in the constructor, so listDirectory can fill it before onCreateView
     * attaches a ListView.
     */
    public FileListAdapter3 adapter;
    /**
     * Holds the FileItem2 crumbs in order from Start to the deepest folder. MainPageChangeListener
     * takes the last one's absolutePath as currentDir.
     */
    public List breadcrumbs;
    private LinearLayout breadcrumbLayout;
    public String currentPath;
    public boolean loaded;
    public ListView listView;
    /**
     * Guards startDirSizeTask so that FileInfoTask runs at most once per fragment instance.
     * Nothing here resets it.
     */
    boolean sizeTaskStarted;

    /**
     * MainPagerAdapter creates this fragment as a field, so AppContext.context must already be set
     * when the adapter is built.
     */
    public FileListFragment() {
        this.loaded = true;
        this.currentPath = "";
        this.breadcrumbs = new ArrayList();
        this.sizeTaskStarted = false;
        ArrayList<FileItem> items = new ArrayList();
        this.adapter = new FileListAdapter3(AppContext.context, R.layout.file_list, items);
        if (rootPath.length() < 1) {
            rootPath = Environment.getExternalStorageDirectory().getPath();
        }
    }

    /**
     * Each crumb is 44 dp tall (for example, 88 px at density 2.0) and wraps its text in width.
     */
    private LinearLayout.LayoutParams breadcrumbParams() {
        int h = (int) (44.0f * getResources().getDisplayMetrics().density);
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, h);
    }

    /**
     * The loop starts at index 1, so storageItems entry 0 is never listed. Each volume gets its
     * canonical path and cached totals, or zero totals when nothing is cached.
     */
    private void addRootEntries() {
        for (int i = 1; i < MainActivity.storageItems.size(); i++) {
            String path = ((StorageEntry) MainActivity.storageItems.get(i)).path;
            File f = new File(path);
            MediaRecord record = new MediaRecord(0, 0);
            String canonicalPath = "";
            // If the canonical path throws, the entry is still added, but with an empty path and
            // zero totals.
            try {
                canonicalPath = f.getCanonicalPath();
                MediaRecord cached = (MediaRecord) AppContext.cache.get(f.getCanonicalPath());
                if (cached != null) {
                    record = cached;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileItem item = new FileItem(((StorageEntry) MainActivity.storageItems.get(i)).name,
                    canonicalPath, false, f.lastModified(), record.totalSize, record.fileCount, true);
            // Root entries are marked selectable and pass true as the last FileItem argument,
            // while folder children pass false.
            item.selectable = true;
            this.adapter.items.add(item);
        }
    }

    private void startDirSizeTask() {
        if (!this.sizeTaskStarted) {
            this.sizeTaskStarted = true;
            new FileInfoTask(this).execute(new String[0]);
        }
    }

    /**
     * currentPath and loaded are set before the check below. A non-root path whose listFiles
     * returns null therefore still changes currentPath, while the old items stay on screen.
     */
    private void listDirectory(String path, boolean isRoot) {
        this.loaded = true;
        this.currentPath = path;
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (isRoot || children != null) {
            if (AppContext.context != null) {
                if (((MainActivity) AppContext.context).actionMode != null) {
                    // Refreshes the action mode only while something is selected.
                    // AppContext.context must be a MainActivity here, or the cast throws.
                    if (FileListAdapter3.selectedCount > 0) {
                        ((MainActivity) AppContext.context).actionMode.invalidate();
                    }
                }
            }
            // The list is cleared before it is refilled, so entries from two folders are never
            // mixed.
            this.adapter.items.clear();
            FileItem item;
            if (!isRoot) {
                for (int i = 0; i < children.length; i++) {
                    File child = children[i];
                    // Hidden and unreadable children are skipped. A child whose canonical path
                    // throws is also left out, because the add happens inside the try block.
                    if (!child.isHidden()) {
                        if (child.canRead()) {
                            MediaRecord record = new MediaRecord(0, 0);
                            try {
                                String canonicalPath = child.getCanonicalPath();
                                if (child.isFile()) {
                                    // For files, record.totalSize is set to the byte length.
                                    // Folders take their cached totals or stay at zero.
                                    record.totalSize = child.length();
                                } else {
                                    MediaRecord cached = (MediaRecord) AppContext.cache.get(child.getCanonicalPath());
                                    if (cached != null) {
                                        record = cached;
                                    }
                                }
                                item = new FileItem(child.getName(), canonicalPath, child.isFile(),
                                        child.lastModified(), record.totalSize, record.fileCount, false);
                                this.adapter.items.add(item);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The sort runs before the "../" entry is inserted and only while browseMode is
                // nonzero, so at the root list the order is as listFiles returned it.
                sortAllEntries();
                boolean isStorageRoot = false;
                try {
                    // Only storageItems entries from index 3 onward count as storage roots that
                    // get no "../" entry. Every entry is compared, and the loop does not stop at
                    // the first match.
                    for (int n = 3; n < MainActivity.storageItems.size(); n++) {
                        if (dir.getCanonicalPath().equals(((StorageEntry) MainActivity.storageItems.get(n)).path)) {
                            isStorageRoot = true;
                        }
                    }
                    // Outside a storage root, the list starts with an entry to the parent folder
                    if (!isStorageRoot) {
                        MediaRecord emptyRecord = new MediaRecord(0, 0);
                        String canonicalPath = dir.getCanonicalPath();
                        MediaRecord parentRecord = (MediaRecord) AppContext.cache.get(canonicalPath);
                        if (parentRecord == null) {
                            parentRecord = emptyRecord;
                        }
                        // The "../" entry carries the current folder's own canonical path and
                        // cached totals, not the parent's. For example, in
                        // /storage/emulated/0/DCIM it holds /storage/emulated/0/DCIM.
                        item = new FileItem("../", canonicalPath, dir.isFile(), dir.lastModified(),
                                parentRecord.totalSize, parentRecord.fileCount, false);
                        // The entry is inserted at index 0 after the sort, so it sits on top, and
                        // sortEntries later skips it.
                        this.adapter.items.add(0, item);
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            } else {
                addRootEntries();
            }
            this.adapter.notifyDataSetChanged();
            // The list scrolls back to the top only when there are items and the ListView exists,
            // which it does not before onCreateView.
            if (!(this.adapter.items.size() <= 0 || this.listView == null)) {
                this.listView.setSelection(0);
            }
            // Listing the storage root never starts the size task.
            if (!isRoot) {
                startDirSizeTask();
            }
        }
    }

    /**
     * Crumbs are Start, then the storage crumb, then one per path segment. For example, with
     * storage /storage/emulated/0, the path /storage/emulated/0/DCIM/Camera gives Start, storage,
     * DCIM, Camera. Only Start is TYPE_START.
     */
    private void buildBreadcrumbs(String path) {
        this.breadcrumbLayout.setVisibility(View.VISIBLE);
        String startLabel = getResources().getString(R.string.msg_start);
        this.breadcrumbs.add(new FileItem2(startLabel, "/storage", FileItem2.TYPE_START));
        // For the path "/storage" itself, only the Start crumb is added.
        if (!path.equals("/storage")) {
            String relativePath;
            String crumbPath;
            // The storage entry is chosen by browseMode, so browseMode must be a valid index into
            // storageItems.
            if (((StorageEntry) MainActivity.storageItems.get(browseMode)).external) {
                crumbPath = ((StorageEntry) MainActivity.storageItems.get(browseMode)).path;
                this.breadcrumbs.add(new FileItem2(((StorageEntry) MainActivity.storageItems.get(browseMode)).name,
                        crumbPath, FileItem2.TYPE_PATH));
                // relativePath is the path with the volume path removed. For example,
                // /mnt/sd/Music/x with volume /mnt/sd gives /Music/x.
                relativePath = path.replace(crumbPath, "");
            } else if (!((StorageEntry) MainActivity.storageItems.get(browseMode)).external) {
                String storageLabel = getResources().getString(R.string.msg_storage);
                crumbPath = ((StorageEntry) MainActivity.storageItems.get(3)).path;
                this.breadcrumbs.add(new FileItem2(storageLabel, crumbPath, FileItem2.TYPE_PATH));
                relativePath = path.replace(crumbPath, "");
            } else {
                crumbPath = "";
                relativePath = "";
            }
            // Splitting on "/" drops empty segments, so leading or doubled slashes add no empty
            // crumbs.
            StringTokenizer tokens = new StringTokenizer(relativePath, "/");
            int tokenCount = tokens.countTokens();
            int i = 0;
            while (i < tokenCount) {
                String segment = tokens.nextToken();
                // Each crumb's path grows by one segment. For example, base /storage/emulated/0
                // with /DCIM/Camera gives crumbs ending in /DCIM and then /DCIM/Camera.
                crumbPath = crumbPath + "/" + segment;
                this.breadcrumbs.add(new FileItem2(segment, crumbPath, FileItem2.TYPE_PATH));
                i++;
            }
            return;
        }
    }

    /**
     * Passing isRoot true means the folder is never read; the list is built from storageItems
     * instead.
     */
    public void showStorageRoot() {
        listDirectory("/storage", true);
    }

    /**
     * Sorts with FileSortComparator using the FileSort preference, which defaults to mode 0
     * (folders first, newest first). It does nothing at the root list.
     */
    public void sortEntries() {
        if (browseMode != 0) {
            // A leading "../" entry is left out of the sort, so it stays first.
            int first = this.adapter.items.size() > 0 && this.adapter.items.get(0).name.equals("../") ? 1 : 0;
            // subList is a view onto the list, so sorting it reorders the adapter's items in place
            // while index 0 stays put.
            Collections.sort(this.adapter.items.subList(first, this.adapter.items.size()), new FileSortComparator(this,
                    FileUtils.getPrefInt(AppContext.context, "ConfigSetting", "FileSort", 0)));
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts the whole list with FileSortComparator2. listDirectory calls it before the "../" entry
     * exists, so there is nothing to skip.
     */
    public void sortAllEntries() {
        if (browseMode != 0) {
            Collections.sort(this.adapter.items, new FileSortComparator2(this,
                    FileUtils.getPrefInt(AppContext.context, "ConfigSetting", "FileSort", 0)));
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every new view starts at the root list with browseMode 0, which also turns sorting off.
        browseMode = 0;
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        this.listView = (ListView) rootView.findViewById(R.id.list_view);
        this.listView.setAdapter(this.adapter);
        this.listView.setDivider(new ColorDrawable(-2105377));
        this.listView.setDividerHeight(1);
        this.listView.setOnScrollListener(new FileListScrollListener(this));
        this.breadcrumbLayout = (LinearLayout) rootView.findViewById(R.id.layout_scroll_list);
        // breadcrumbLayout must be assigned before this call, because renderCrumbs clears and
        // fills it.
        renderCrumbs("/storage");
        showStorageRoot();
        return rootView;
    }

    /**
     * currentDir takes absolutePath, but navigation and crumb redraw use path. TYPE_START
     * returns to the root list.
     */
    public void onCrumbClick(View view) {
        // renderCrumbs sets each crumb TextView's tag to its FileItem2, so this cast relies on the
        // click coming from one of those views.
        FileItem2 crumb = (FileItem2) view.getTag();
        MainActivity.currentDir = crumb.absolutePath;
        if (crumb.type == FileItem2.TYPE_START) {
            browseMode = 0;
            MainActivity.dirPlusView.setVisibility(View.GONE);
            showStorageRoot();
        } else {
            MainActivity.dirPlusView.setVisibility(View.VISIBLE);
            navigateTo(crumb.path);
        }
        // Crumbs are rebuilt from the tapped crumb's path. For example, tapping DCIM in Start,
        // storage, DCIM, Camera leaves Start, storage, DCIM.
        renderCrumbs(crumb.path);
    }

    public void renderCrumbs(String path) {
        // Both the crumb list and the bar's views are cleared first, so repeated calls do not
        // stack crumbs.
        this.breadcrumbs.clear();
        this.breadcrumbLayout.removeAllViews();
        buildBreadcrumbs(path);
        for (int i = 0; i < this.breadcrumbs.size(); i++) {
            FileItem2 crumb = (FileItem2) this.breadcrumbs.get(i);
            String name = crumb.name;
            TextView tv = new TextView(AppContext.context);
            tv.setTag(crumb);
            tv.setText(" " + name + " ");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            tv.setTextColor(getResources().getColor(R.color.black));
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.color.item_list_back);
            tv.setLayoutParams(breadcrumbParams());
            // For example, at density 2.0 the top and right padding is 10 px and the bottom
            // padding is 4 px, with no left padding.
            int pad = (int) (5.0f * getResources().getDisplayMetrics().density);
            int pad2 = (int) (2.0f * getResources().getDisplayMetrics().density);
            tv.setPadding(0, pad, pad, pad2);
            tv.setOnClickListener(new CrumbClickListener(this, crumb));
            Drawable leftDrawable;
            // The first crumb gets the start-flag icon and the rest get the separator icon.
            // setCompoundDrawables needs explicit bounds, and these use half of each icon's
            // intrinsic size.
            if (i == 0) {
                leftDrawable = AppContext.context.getResources().getDrawable(R.drawable.menu_icon_startflag);
                leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth() / 2, leftDrawable.getIntrinsicHeight() / 2);
                tv.setCompoundDrawables(leftDrawable, null, null, null);
            } else {
                leftDrawable = AppContext.context.getResources().getDrawable(R.drawable.icon_menusplit);
                leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth() / 2, leftDrawable.getIntrinsicHeight() / 2);
                tv.setCompoundDrawables(leftDrawable, null, null, null);
            }
            // label links the crumb to the TextView that shows it.
            crumb.label = tv;
            this.breadcrumbLayout.addView(tv);
        }
        // A back-arrow image closes the bar and gets no click listener here.
        ImageView backArrow = new ImageView(AppContext.context);
        backArrow.setLayoutParams(breadcrumbParams());
        backArrow.setImageResource(R.drawable.icon_menusplit_back);
        backArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        this.breadcrumbLayout.addView(backArrow);
    }

    /**
     * Lists a folder as a non-root page. Callers set browseMode and redraw the crumbs themselves,
     * as onCrumbClick does.
     */
    public void navigateTo(String path) {
        listDirectory(path, false);
    }
}
