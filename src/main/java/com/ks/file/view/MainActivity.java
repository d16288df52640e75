/*
 * Main screen of the file viewer. It builds three tab pages on a ViewPager with matching
 * action-bar tabs, a function bar of move, copy, delete, rename and share buttons, and a banner
 * ad. Much of its state is static (pager adapter, handler, progress dialog, current directory) so
 * the package's listeners and runnables can reach it. File actions work on selectedPaths, which
 * commitSelection fills from pendingPaths; the dialogs then rename, delete, share or paste those
 * paths. onCreate runs setupTabs before finishSplash, so refreshLists finds the adapter and posts
 * its updates.
 */
package com.ks.file.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ks.file.view.adapter.FileItem2;
import com.ks.file.view.adapter.FileListFragment;
import com.ks.file.view.adapter.RecentFilesFragment;
import com.ks.file.view.activity.LogoActivity;
import com.ks.file.view.dialog.SortDialog;
import com.ks.file.view.config.DebugLog;
import com.ks.file.view.config.FileCopyTask;
import com.ks.file.view.config.FileUtils;
import com.ks.file.view.database.FontDao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * One MenuSection per action-bar tab; setupTabs clears the list and refills it with three
     * titles each time it runs.
     */
    public static List sectionItems = new ArrayList();

    /**
     * Storage shortcuts, rebuilt by LogoActivity; setupTabs fills them only when empty.
     * checkPermission reads this list by the FileListFragment.browseMode index.
     */
    public static List storageItems = new ArrayList();

    private AdView adView;

    /**
     * Static so RefreshHandler and the runnables can reach the fragments; it stays null until
     * setupTabs creates it.
     */
    public static MainPagerAdapter pagerAdapter;

    public static ViewPager viewPager;

    public static ImageView dirPlusView;

    public LinearLayout functionBar;

    public Button moveButton;
    public Button copyButton;
    public Button deleteButton;
    public Button renameButton;
    public Button shareButton;

    public ActionMode actionMode;

    /**
     * Cleared by RefreshTask when its refresh animation ends.
     */
    boolean refreshing = false;

    /**
     * Destination directory for pasteFile, both for its name-clash check and for the FileCopyTask
     * it starts.
     */
    public static String currentDir = "";

    MenuItem pasteItem;

    /**
     * Paths chosen during the action mode; commitSelection moves them into selectedPaths, which
     * the rename, delete, share and paste actions then read.
     */
    public List pendingPaths = new ArrayList();
    public List selectedPaths = new ArrayList();

    /**
     * Lifecycle flag: onCreate sets it to false and onDestroy sets it to true.
     */
    public static boolean destroyed = false;

    /**
     * One spinner dialog, created in onCreate; ShowProgressRunnable and DismissProgressRunnable
     * toggle it, and each checks it for null first.
     */
    public static ProgressDialog progressDialog = null;

    /**
     * Created when the class loads; AppContext.showProgress, AppContext.hideProgress and
     * refreshLists post to it, and handleMessage refreshes one fragment adapter according to the
     * message code.
     */
    public static Handler handler = new RefreshHandler();

    public String lastQuery = "";

    /**
     * Lets setPasteVisible start RefreshTask at most once per activity instance.
     */
    boolean loadStarted = false;

    /**
     * Renames only the last selected path: with selectedPaths [a, b], the dialog edits b. The
     * selection is cleared right after show(), which returns before the user answers, so the
     * listener relies on the File it was given.
     */
    void showRenameDialog() {
        if (selectedPaths.size() >= 1) {
            String lastPath = (String) selectedPaths.get(selectedPaths.size() - 1);
            final File file = new File(lastPath);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getResources().getString(R.string.alert_msg_change_title));

            builder.setMessage(getResources().getString(R.string.alert_msg_change_message) + " : " + file.getName());

            final EditText text = new EditText(this);

            text.setText(file.getName());

            builder.setView(text);

            builder.setPositiveButton(getResources().getString(R.string.alert_msg_ok), new RenameDialogListener(this, text, file));

            builder.setNegativeButton(getResources().getString(R.string.alert_msg_cancel), new CancelDialogListener(this));

            builder.show();

            selectedPaths.clear();
        }
    }

    /**
     * Starts FileCopyTask with {currentDir, source, target} only when currentDir has no entry with
     * the target's name; on a clash it asks for another name and passes that field and the source
     * path to MoveConfirmListener.
     */
    void pasteFile(String source, String target) {
        File file = new File(target);

        // The clash check uses the target's name: target /sdcard/a.txt with currentDir /x checks
        // /x/a.txt.
        File targetFile = new File(currentDir + File.separator + file.getName());

        if (!targetFile.exists()) {
            new FileCopyTask(this).execute(new File[] { new File(currentDir), new File(source), new File(target) });
        } else {
            // AppContext.context is this activity, assigned in onCreate.
            AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.context);

            builder.setTitle(getResources().getString(R.string.alert_msg_same_title));

            builder.setMessage(getResources().getString(R.string.alert_msg_same_message));

            final EditText text = new EditText(AppContext.context);

            text.setText(file.getName());

            builder.setView(text);

            builder.setPositiveButton(getResources().getString(R.string.alert_msg_ok), new MoveConfirmListener(this, text, source));

            builder.setNegativeButton(getResources().getString(R.string.alert_msg_cancel), new DismissClickListener(this));

            builder.show();
        }
    }

    /**
     * Stores the choice in the static FileCopyTask.copyMode, 1 when copy is true and 2 otherwise,
     * so it stays in effect until the next call.
     */
    final void setCopyMode(boolean copy) {
        if (copy) {
            FileCopyTask.copyMode = 1;
        } else {
            FileCopyTask.copyMode = 2;
        }
    }

    /**
     * Posts the refresh work to the static handler instead of changing views here. The storage
     * list refreshes only when the file-list fragment exists and browseMode is 0; the category
     * adapter refreshes whenever its fragment exists.
     */
    public static void refreshLists() {
        if (pagerAdapter != null && pagerAdapter.fileListFragment != null && FileListFragment.browseMode == 0) {
            handler.post(new StorageRefreshRunnable());
        }

        if (pagerAdapter != null && pagerAdapter.categoryFragment != null) {
            handler.post(new AdapterRefreshRunnable());
        }
    }

    /**
     * Copies the current display size into AppContext; called from setupTabs and on every
     * configuration change, so after a rotation the width and height swap.
     */
    private void updateScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        AppContext.screenHeight = metrics.heightPixels;
        AppContext.screenWidth = metrics.widthPixels;
    }

    /**
     * Must run after setContentView, because it looks up views in the main_tab layout. The
     * function bar starts hidden, and all five buttons share one MenuClickListener instance.
     */
    private void bindViews() {
        dirPlusView = (ImageView) findViewById(R.id.iv_dir_plue);
        functionBar = (LinearLayout) findViewById(R.id.linear_function);
        moveButton = (Button) findViewById(R.id.btn_move);

        copyButton = (Button) findViewById(R.id.btn_copy);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        renameButton = (Button) findViewById(R.id.btn_rename);
        shareButton = (Button) findViewById(R.id.btn_share);

        functionBar.setVisibility(View.GONE);

        moveButton.setOnClickListener(functionClickListener);
        copyButton.setOnClickListener(functionClickListener);
        deleteButton.setOnClickListener(functionClickListener);
        renameButton.setOnClickListener(functionClickListener);
        shareButton.setOnClickListener(functionClickListener);

        dirPlusView.setOnClickListener(new NewFolderClickListener(this));
    }

    /**
     * A field initializer, so it already exists when onCreate calls bindViews and is non-null
     * there.
     */
    android.view.View.OnClickListener functionClickListener = new MenuClickListener(this);

    /**
     * Replaces any earlier selection with a copy of pendingPaths, then clears pendingPaths and
     * ends the action mode. The copy has to come before the clear, and because the action mode
     * finishes last, its finish callback sees an empty pending list.
     */
    final void commitSelection() {
        selectedPaths.clear();

        for (int i = 0; i < pendingPaths.size(); i++) {
            selectedPaths.add((String) pendingPaths.get(i));
        }

        pendingPaths.clear();

        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Does nothing when nothing is selected. The message names the first file and counts the rest:
     * selections [a.txt, b, c] give the delete text, a newline, then "a.txt +2". The actual
     * deletion happens in DeleteConfirmListener.
     */
    final void showDeleteDialog() {
        if (selectedPaths.size() >= 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            String msg = getResources().getString(R.string.alert_msg_delete);

            String firstItem = (String) selectedPaths.get(0);

            File file = new File(firstItem);

            String itemMsg = file.getName();

            if (selectedPaths.size() > 1) {
                itemMsg = msg + "\n" + itemMsg + " +" + (selectedPaths.size() - 1);
            } else {
                itemMsg = msg + "\n" + itemMsg;
            }

            builder.setTitle(getResources().getString(R.string.alert_msg_delete_title));

            builder.setMessage(itemMsg);

            builder.setPositiveButton(getResources().getString(R.string.alert_msg_ok), new DeleteConfirmListener(this));

            builder.setNegativeButton(getResources().getString(R.string.alert_msg_cancel), new DismissDialogListener(this));

            builder.show();
        }
    }

    /**
     * Shares only the last selected path through FileUtils.shareFile, then clears the whole
     * selection; with an empty selection it does nothing.
     */
    final void shareLastSelected() {
        if (selectedPaths.size() >= 1) {
            String lastPath = (String) selectedPaths.get(selectedPaths.size() - 1);
            FileUtils.shareFile(this, new File(lastPath));
            selectedPaths.clear();
        }
    }

    /**
     * On Lollipop and later, sets the status bar to the action-bar colour passed through
     * FileUtils.scaleColor with factor 0.9; older versions keep the default.
     */
    @SuppressLint("NewApi")
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            int color = getResources().getColor(R.color.actionbar_back_color);

            int darkColor = FileUtils.scaleColor(color, 0.9f);

            getWindow().setStatusBarColor(darkColor);
        }
    }

    /**
     * Fills the tab titles, builds the storage shortcut list once, creates the pager adapter, and
     * adds one action-bar tab per section. storageItems starts with four fixed entries (/storage,
     * rootPath plus downloadsDirName, rootPath plus dcimDirName, and rootPath), then adds each
     * writable directory under /storage except the primary volume.
     */
    @SuppressLint({ "NewApi", "DefaultLocale" })
    private void setupTabs() {
        updateScreenSize();

        String sdVolumeName = Environment.getExternalStorageDirectory().getName();

        // The primary external storage path; the download and image shortcuts below are built
        // under it.
        FileListFragment.rootPath = Environment.getExternalStorageDirectory().getPath();

        sectionItems.clear();

        sectionItems.add(new MenuSection(getResources().getString(R.string.msg_auto_search)));

        sectionItems.add(new MenuSection(getResources().getString(R.string.msg_storage_top)));

        sectionItems.add(new MenuSection(getResources().getString(R.string.msg_recent_top)));

        // Skipped when the static list already has entries, for example after LogoActivity rebuilt
        // it or the activity was recreated, so shortcuts are never added twice.
        if (storageItems.size() == 0) {
            storageItems.clear();

            storageItems.add(new StorageEntry(getResources().getString(R.string.msg_start), "/storage"));

            storageItems.add(new StorageEntry(getResources().getString(R.string.msg_download), FileListFragment.rootPath + "/" + FileListFragment.downloadsDirName));

            storageItems.add(new StorageEntry(getResources().getString(R.string.msg_image), FileListFragment.rootPath + "/" + FileListFragment.dcimDirName));

            storageItems.add(new StorageEntry(getResources().getString(R.string.msg_storage), FileListFragment.rootPath));

            try {
                File dirFile = new File("/storage");

                // listFiles returns null if /storage cannot be listed; the loop then throws, and
                // the catch leaves only the four fixed entries.
                File[] files = dirFile.listFiles();

                for (File path : files) {
                    if (path.exists()) {
                        if (path.canWrite() && path.isDirectory()) {
                            // The primary volume is skipped only when the name contains "sdcard"
                            // in any case and also contains the exact primary volume name. With
                            // sdVolumeName "sdcard0", /storage/sdcard0 is skipped and
                            // /storage/extSdCard is kept.
                            boolean isInternalSdcard = path.getName().toLowerCase().indexOf("sdcard") > -1 && path.getName().indexOf(sdVolumeName) > -1;
                            if (isInternalSdcard)
                                continue;
                            // The third argument marks the entry as external, which
                            // checkPermission tests.
                            storageItems.add(new StorageEntry(path.getName(), path.getAbsolutePath(), true));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ActionBar actionBar = getSupportActionBar();

        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.pager);

        viewPager.setAdapter(pagerAdapter);

        // A limit of 3 with only three pages keeps every tab's fragment alive while the user
        // swipes.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setOnPageChangeListener(new MainPageChangeListener(this, actionBar));

        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setHomeButtonEnabled(true);

        actionBar.setIcon(R.drawable.main_topmenu_appicon);

        // Tab mode is set before the tabs are added. Tab indexes follow the sectionItems order: 0
        // search, 1 storage, 2 recent. These are the indexes that reloadCurrentDir,
        // refreshFragments, onKeyDown and the paste action test.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        for (int i = 0; i < sectionItems.size(); i++) {
            ActionBar.Tab tab = actionBar.newTab().setText(((MenuSection) sectionItems.get(i)).title);

            tab.setTabListener(new TabSelectedListener(this));

            actionBar.addTab(tab);
        }
    }

    /**
     * Closes the splash activity if it is still open and clears the static reference to it, then
     * posts the first list refreshes; exceptions are only printed, so onCreate carries on.
     */
    private void finishSplash() {

        DebugLog.debug("MainActivity", "finishSplash");

        try {

            if (LogoActivity.current != null) {
                LogoActivity.current.finish();
                LogoActivity.current = null;
            }

            refreshLists();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true and shows an explanatory dialog only when the selected storage entry is
     * external and the device runs API 19 (KITKAT) or 20 (KITKAT_WATCH); the paste action copies
     * nothing when it returns true. browseMode must be a valid index into storageItems, or get
     * throws.
     */
    final boolean checkPermission() {
        boolean needStorageMode = false;

        if (((StorageEntry) storageItems.get(FileListFragment.browseMode)).external && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            needStorageMode = true;
        } else if (((StorageEntry) storageItems.get(FileListFragment.browseMode)).external && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
            needStorageMode = true;
        } else {
            needStorageMode = false;
        }

        if (needStorageMode) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AppContext.context);

            builder.setTitle(getResources().getString(R.string.alert_msg_permission_title));

            builder.setMessage(getResources().getString(R.string.alert_msg_permission_message));

            // OK on this dialog runs RefreshClickListener instead of a plain dismiss.
            builder.setPositiveButton(getResources().getString(R.string.alert_msg_ok), new RefreshClickListener(this));

            builder.show();
        }

        return needStorageMode;
    }

    /**
     * Keeps a FontDao table of font files found in other apps' assets. When the table is empty, it
     * scans every installed system package. Otherwise it rescans only the packages already
     * recorded and inserts font names not yet stored, so other packages are found only while the
     * table is empty. All package and asset reads run on the calling thread.
     */
    final void findFontApplications() {
        int count = 0;
        FontDao fontDao = new FontDao(AppContext.application);
        if (fontDao.openReadable()) {
            count = fontDao.count();
        }
        fontDao.close();
        DebugLog.debug("MainActivity", " FindFontApplication Start : " + count);
        // count stays 0 when the database cannot be opened for reading, which leads to a full
        // scan.
        if (count == 0) {
            List<FileItem> fileList = new ArrayList<FileItem>();
            PackageManager pkgManager = getPackageManager();

            // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data.
            List<PackageInfo> pkgAppsList = pkgManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            final int count2 = pkgAppsList.size();
            for (int i = 0; i < count2; i++) {
                PackageInfo pkgInfo = pkgAppsList.get(i);
                String packageName = pkgInfo.packageName;
                // Packages whose names start with these prefixes are skipped before the
                // system-flag test.
                if (packageName.startsWith("com.sec") || packageName.startsWith("com.android")) {
                    continue;
                }
                // Only system packages are searched for bundled font assets
                if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                    continue;
                }
                try {
                    // CONTEXT_IGNORE_SECURITY lets it create another app's context to read its
                    // assets; a missing package throws NameNotFoundException, which is printed and
                    // skipped.
                    Context packageContext = createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                    AssetManager assets = packageContext.getAssets();
                    for (String assetName : assets.list("")) {
                        // Matches by case-sensitive extension only. assets.list("") covers the
                        // asset root, not subfolders.
                        if (assetName.endsWith(".ttf") || assetName.endsWith(".otf") || assetName.endsWith(".pfb") || assetName.endsWith(".pfa")) {
                            fileList.add(new FileItem(packageName, assetName, 0L, 0L));
                        }
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }

            }
            if (fileList.size() > 0) {
                FontDao font = new FontDao(AppContext.application);
                // Rows are written only when the writable open succeeds; close runs either way.
                if (font.openWritable()) {
                    for (int i = 0; i < fileList.size(); i++) {
                        font.insert(fileList.get(i));
                    }
                }
                font.close();
            }
            fontDao.close();
        } else {
            List<String> packageList = new ArrayList<String>();
            List<FileItem> fileList = new ArrayList<FileItem>();
            FontDao font = new FontDao(AppContext.application);
            if (font.openReadable()) {
                Cursor c = font.queryAll();

                c.moveToFirst();
                // The count check keeps the do/while from reading a row from an empty cursor.
                // Column 1 is used as the package name and column 2 as the asset name.
                if (c.getCount() > 0) {
                    do {
                        // Builds the list of distinct packages by linear search: rows (p,a),
                        // (p,b), (q,c) give [p, q], while fileList keeps all three rows for the
                        // duplicate check below.
                        boolean listed = false;
                        for (int i = 0; i < packageList.size(); i++) {
                            if (packageList.get(i).equals(c.getString(1))) {
                                listed = true;
                            }
                        }

                        if (!listed) {
                            packageList.add(c.getString(1));
                        }

                        fileList.add(new FileItem(c.getString(1), c.getString(2), 0L, 0L));

                    } while (c.moveToNext());
                }
                c.close();

                for (int i = 0; i < packageList.size(); i++) {
                    try {
                        Context packageContext = createPackageContext(packageList.get(i), Context.CONTEXT_IGNORE_SECURITY);
                        AssetManager assets = packageContext.getAssets();
                        for (String assetName : assets.list("")) {
                            if (assetName.endsWith(".ttf") || assetName.endsWith(".otf") || assetName.endsWith(".pfb") || assetName.endsWith(".pfa")) {
                                // An asset is inserted only when no stored row has the same
                                // package and file name, so a repeat run over unchanged packages
                                // inserts nothing.
                                boolean exists = false;
                                for (int j = 0; j < fileList.size(); j++) {
                                    if (fileList.get(j).packageName.equals(packageList.get(i)) && fileList.get(j).fileName.equals(assetName)) {
                                        exists = true;
                                    }
                                }
                                if (!exists) {
                                    font.insert(new FileItem(packageList.get(i), assetName, 0L, 0L));
                                }
                            }
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }

                }

                font.close();
            }
        }

        DebugLog.debug("MainActivity", " FindFontApplication End");

    }

    /**
     * Shows or hides the paste menu item; the first time it is shown, on Honeycomb or later, it
     * starts one RefreshTask for this activity. onCreateOptionsMenu must already have set
     * pasteItem.
     */
    public void setPasteVisible(boolean visible) {
        pasteItem.setVisible(visible);
        if (visible) {
            if (loadStarted == false) {
                if (pasteItem != null) {
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        loadStarted = true;
                        new RefreshTask(this).execute();
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();

        DebugLog.debug("MainActivity", "finish()");
    }

    /**
     * Reopens the path of the last breadcrumb, but only while the storage tab (index 1) is
     * selected; RenameDialogListener calls it so the list shows the new name. breadcrumbs must
     * hold at least one entry.
     */
    public void reloadCurrentDir() {
        if ((pagerAdapter != null) && (pagerAdapter.getCount() > 0) && (getSupportActionBar().getSelectedNavigationIndex() == 1) && (pagerAdapter.fileListFragment != null)) {
            int lastIndex = pagerAdapter.fileListFragment.breadcrumbs.size() - 1;
            FileItem2 lastCrumb = (FileItem2) pagerAdapter.fileListFragment.breadcrumbs.get(lastIndex);
            pagerAdapter.fileListFragment.navigateTo(lastCrumb.path);
        }
    }

    /**
     * Re-sorts the file list on any tab except the first, then always refreshes the category and
     * recent fragments. pagerAdapter and both of those fragments must exist, because they are used
     * without checks.
     */
    public void refreshFragments() {
        if ((pagerAdapter != null) && (pagerAdapter.getCount() > 0) && (getSupportActionBar().getSelectedNavigationIndex() != 0) && (pagerAdapter.fileListFragment != null)) {
            pagerAdapter.fileListFragment.sortEntries();
        }

        pagerAdapter.categoryFragment.refresh();

        pagerAdapter.recentFilesFragment.reloadFiles();
    }

    /**
     * Recomputes AppContext's screen size for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        updateScreenSize();

        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }

    /**
     * Order matters: the status bar is set before setContentView, views are bound after it, and
     * the progress dialog and AppContext are set before setupTabs and finishSplash use them. Only
     * then do DirSizeRunnable and ScanRunnable start on their own threads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLog.debug("MainActivity", "onCreate() ON");

        setupStatusBar();

        setContentView(R.layout.main_tab);

        destroyed = false;

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading");

        // Set before the pager, dialogs and toasts that read AppContext.context are created.
        AppContext.application = (KSFileView) getApplicationContext();
        AppContext.context = this;

        selectedPaths.clear();
        pendingPaths.clear();

        bindViews();

        Tracker tracker = ((KSFileView) getApplication()).getTracker();

        tracker.setScreenName("MainActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        adView = new AdView(this);

        // SMART_BANNER on Jelly Bean and later, BANNER on older versions; the view is added to
        // linearAdView before the ad loads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            adView.setAdSize(AdSize.SMART_BANNER);
        } else {
            adView.setAdSize(AdSize.BANNER);
        }

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.linearAdView);
        adLayout.addView(adView);

        adView.loadAd(new AdRequest.Builder().build());

        setupTabs();

        finishSplash();

        new Thread(new DirSizeRunnable(this)).start();

        new Thread(new ScanRunnable(this)).start();

        DebugLog.debug("MainActivity", "onCreate() OFF");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.main_activity_actions, menu);

        // Kept so setPasteVisible can show or hide the paste action later.
        pasteItem = menu.findItem(R.id.menu_paste);

        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Sets the destroyed flag and releases the ad view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        DebugLog.debug("MainActivity", "onDestroy()");

        destroyed = true;

        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Back first ends an active action mode. Otherwise, on the storage tab, it goes up one
     * breadcrumb: with crumbs [root, a, b] it opens a. Both cases return false. At the root crumb,
     * on the category tab, or on the recent tab, the key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (actionMode != null) {
                        actionMode.finish();

                        return false;
                    } else if ((pagerAdapter != null) && (pagerAdapter.getCount() > 0)) {
                        int selectedTabIndex = getSupportActionBar().getSelectedNavigationIndex();

                        if ((selectedTabIndex == 1) && (pagerAdapter.fileListFragment != null) && (pagerAdapter.categoryFragment != null)) {

                            int lastIndex = pagerAdapter.fileListFragment.breadcrumbs.size() - 1;
                            if (lastIndex > 0) {
                                FileItem2 target = (FileItem2) pagerAdapter.fileListFragment.breadcrumbs.get(lastIndex - 1);

                                // Navigates by the crumb's label through onCrumbClick, not by its
                                // path.
                                pagerAdapter.fileListFragment.onCrumbClick(target.label);

                                return false;
                            }
                        } else if ((selectedTabIndex == 0) && (pagerAdapter.categoryFragment != null)) {
                            return super.onKeyDown(keyCode, keyEvent);
                        } else if (selectedTabIndex == 2) {
                            RecentFilesFragment recentFragment = pagerAdapter.recentFilesFragment;
                        }
                    }

                    break;
                case KeyEvent.KEYCODE_HOME:
                    break;
                case KeyEvent.KEYCODE_MENU:
                    break;
            }
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        DebugLog.debug("MainActivity", "onNewIntent() " + intent.toString());
    }

    /**
     * menu_sort opens SortDialog with true and menu_sort_view opens it with false; the settings
     * screen opens through a runnable posted to the handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_sort:
                new SortDialog(this, true).show();
                break;

            case R.id.menu_setting:
                handler.post(new OpenSettingRunnable(this));
                break;

            case R.id.menu_sort_view:
                new SortDialog(this, false).show();
                break;

            // Paste works only on the storage tab. When checkPermission returns false and a
            // current path exists, each selected path is passed as both source and target, so each
            // file keeps its own name in currentDir; the paste item is then hidden either way.
            case R.id.menu_paste:
                if (getSupportActionBar().getSelectedNavigationIndex() == 1) {
                    if (!checkPermission()) {
                        if (pagerAdapter.fileListFragment.currentPath.length() > 0) {
                            for (int i = 0; i < selectedPaths.size(); i++) {
                                pasteFile((String) selectedPaths.get(i), (String) selectedPaths.get(i));
                            }
                        }
                    }

                    setPasteVisible(false);

                } else {
                    Toast.makeText(AppContext.context, getResources().getString(R.string.msg_new_storage_only), Toast.LENGTH_LONG).show();
                }
                break;
        }

        // Every item, handled or not, is still passed to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();

        DebugLog.debug("MainActivity", "onPause()");

        // The ad view follows the activity lifecycle: paused here, resumed in onResume, destroyed
        // in onDestroy.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        DebugLog.debug("MainActivity", "onResume()");

        if (adView != null) {
            adView.resume();
        }

    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onStart() {
        super.onStart();

        DebugLog.debug("MainActivity", "onStart() ON");

        // Paired with reportActivityStop in onStop. FileUtils.refreshDateFormat runs on every
        // start, not only at creation.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        FileUtils.refreshDateFormat();

        DebugLog.debug("MainActivity", "onStart() OFF");
    }

    @Override
    protected void onStop() {
        super.onStop();

        DebugLog.debug("MainActivity", "onStop()");

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

}
