/*
 * Orders FileItems for sortItems by the FileSort preference: 0 puts the newest date first, 1 the
 * oldest first, 2 sorts displayName ascending and 3 descending, and any other value acts as 0.
 * Equal dates compare as 0. Name order uses String.compareTo, so uppercase letters sort before
 * lowercase.
 */
package com.ks.file.view.adapter;

import java.util.Comparator;

class SortComparator implements Comparator {
	final AutoFileFragment owner;
	private final int sortMode;

	SortComparator(AutoFileFragment fragment, int mode) {
		this.owner = fragment;
		this.sortMode = mode;
	}

	public int compareItems(FileItem a, FileItem b) {
		switch (sortMode) {
		case 0:
			// For example, dates 9 and 5 give -1, so the item dated 9 comes first.
			if (a.getDateMillis() >= b.getDateMillis()) {
				return a.getDateMillis() == b.getDateMillis() ? 0 : -1;
			}
			return 1;
		case 1:
			if (a.getDateMillis() <= b.getDateMillis()) {
				return a.getDateMillis() == b.getDateMillis() ? 0 : -1;
			}
			return 1;
		case 2:
			return a.displayName.compareTo(b.displayName);
		case 3:
			return b.displayName.compareTo(a.displayName);
		default:
			if (a.getDateMillis() < b.getDateMillis()) {
				return 1;
			}
			return a.getDateMillis() == b.getDateMillis() ? 0 : -1;
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareItems((FileItem) o1, (FileItem) o2);
	}
}
