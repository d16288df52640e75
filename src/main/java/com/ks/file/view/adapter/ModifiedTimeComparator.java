/*
 * Sorts FileItems newest first by getDateMillis, using explicit comparisons instead of subtraction
 * so long timestamps cannot overflow an int result.
 */
package com.ks.file.view.adapter;

import java.util.Comparator;

class ModifiedTimeComparator implements Comparator {
	final RecentFilesFragment outer;

	ModifiedTimeComparator(RecentFilesFragment outer) {
		this.outer = outer;
	}

	public int compareItems(FileItem a, FileItem b) {
		return a.getDateMillis() < b.getDateMillis() ? 1
				: a.getDateMillis() == b.getDateMillis() ? 0 : -1;
	}

	public int compare(Object object, Object object2) {
		return compareItems((FileItem) object, (FileItem) object2);
	}
}
