/*
 * Orders FileItems so that folders (isFile false) come before files in every mode, then sorts by
 * mode: 0 puts the newest first, 1 the oldest first, 2 sorts names A to Z and 3 sorts them Z to A.
 */
package com.ks.file.view.adapter;

import java.util.Comparator;

class FileSortComparator2 implements Comparator {
	final FileListFragment outer;
	private final int sortMode;

	FileSortComparator2(FileListFragment outer, int sortMode) {
		this.outer = outer;
		this.sortMode = sortMode;
	}

	public int compareItems(FileItem a, FileItem b) {
		switch (this.sortMode) {
		case 0:
			if (a.isFile == b.isFile) {
				return a.getDateMillis() < b.getDateMillis() ? 1
						: a.getDateMillis() == b.getDateMillis() ? 0 : -1;
			}
			return a.isFile ? 1 : -1;
		case 1:
			if (a.isFile == b.isFile) {
				return a.getDateMillis() > b.getDateMillis() ? 1
						: a.getDateMillis() == b.getDateMillis() ? 0 : -1;
			}
			return a.isFile ? 1 : -1;
		case 2:
			if (a.isFile == b.isFile) {
				// String.compareTo is case-sensitive, so Zeta sorts before alpha. Any mode outside
				// 0 to 3 treats every pair as equal.
				return a.name.compareTo(b.name);
			}
			return a.isFile ? 1 : -1;
		case 3:
			if (a.isFile == b.isFile) {
				return b.name.compareTo(a.name);
			}
			return a.isFile ? 1 : -1;
		}
		return 0;
	}

	public int compare(Object o1, Object o2) {
		return compareItems((FileItem) o1, (FileItem) o2);
	}
}
