package com.ks.file.view.curl;

import java.util.Comparator;

import com.ks.file.view.FileItem;

/**
 * Orders FileItems by sortMode: 0 newest modified first, 1 oldest first, 2 by number ascending, 3
 * by number descending.
 */
class CurlActivityFileComparator
implements Comparator {
    final CurlActivity activity;
    private final int sortMode;

    CurlActivityFileComparator(CurlActivity curlactivity, int i) {
        activity = curlactivity;
        sortMode = i;
    }

    public int compareItems(FileItem fileitem, FileItem fileitem1) {
        int i = 0;
        // Any other mode treats all items as equal and keeps the input order under a stable sort.
        switch (sortMode) {
        case 0:
        	 if (fileitem.modified >= fileitem1.modified) {
                 if (fileitem.modified == fileitem1.modified)
                     i = 0;
                 else
                     i = -1;
             } else {
                 i = 1;
             }
        	 break;
        case 1:
        	 if (fileitem.modified <= fileitem1.modified) {
	             if (fileitem.modified == fileitem1.modified)
	                 i = 0;
	             else
	                 i = -1;
	         } else {
	             i = 1;
	         }
        	 break;
        case 2:
            // number is compared only when both items have one above -1. Otherwise the names are
            // compared.
            if (fileitem.number > -1 && fileitem1.number > -1) {
                if (fileitem.number <= fileitem1.number) {
                    if (fileitem.number == fileitem1.number)
                        i = 0;
                    else
                        i = -1;
                } else {
                    i = 1;
                }
            } else {
                i = fileitem.name.compareTo(fileitem1.name);
            }
            break;
        case 3:
            // Operands are swapped relative to mode 2, which reverses both the number order and
            // the name order.
            if (fileitem1.number > -1 && fileitem.number > -1) {
                if (fileitem1.number <= fileitem.number) {
                    if (fileitem1.number == fileitem.number)
                        i = 0;
                    else
                        i = -1;
                } else {
                    i = 1;
                }
            } else {
                i = fileitem1.name.compareTo(fileitem.name);
            }
            break;
        default:
        	i = 0;
        	break;
        }
        return i;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareItems((FileItem)obj, (FileItem)obj1);
    }
}
