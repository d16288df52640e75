/*
 * Orders file list entries for sortEntries, and in every listed mode folders come before files.
 * Within the same kind, mode 0 puts newer dates first, mode 1 older dates first, mode 2 names
 * ascending and mode 3 names descending. Any other mode treats all entries as equal, so the sort
 * keeps their existing order.
 */
package com.ks.file.view.adapter;

import java.util.Comparator;

class FileSortComparator implements Comparator {
    final FileListFragment fragment;
    private final int sortMode;

    FileSortComparator(FileListFragment fragment, int sortMode) {
        this.fragment = fragment;
        this.sortMode = sortMode;
    }

    public int compareEntries(FileItem a, FileItem b) {
        switch (this.sortMode) {
            case 0:
                if (a.isFile == b.isFile) {
                    // For example, if a is dated 2000 ms and b 1000 ms, a is newer, so the result
                    // is -1 and a comes first.
                    return a.getDateMillis() < b.getDateMillis() ? 1 : a.getDateMillis() == b.getDateMillis() ? 0 : -1;
                } else {
                    if (a.isFile) {
                        return 1;
                    }
                    return -1;
                }
            case 1:
                if (a.isFile == b.isFile) {
                    return a.getDateMillis() > b.getDateMillis() ? 1 : a.getDateMillis() == b.getDateMillis() ? 0 : -1;
                } else {
                    if (a.isFile) {
                        return 1;
                    }
                    return -1;
                }
            case 2:
                if (a.isFile == b.isFile) {
                    // String.compareTo is case sensitive, so "Zoo" sorts before "apple".
                    return a.name.compareTo(b.name);
                }
                if (a.isFile) {
                    return 1;
                }
                return -1;
            case 3:
                if (a.isFile == b.isFile) {
                    return b.name.compareTo(a.name);
                }
                if (a.isFile) {
                    return 1;
                }
                return -1;
            default:
                return 0;
        }
    }

    @Override
    public int compare(Object a, Object b) {
        // This is a raw Comparator, so any element that is not a FileItem throws
        // ClassCastException.
        return compareEntries((FileItem) a, (FileItem) b);
    }
}
