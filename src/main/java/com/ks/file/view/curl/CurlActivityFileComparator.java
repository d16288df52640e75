package com.ks.file.view.curl;

import java.util.Comparator;

import com.ks.file.view.FileItem;

/**
 * Orders FileItems by sortMode: 0 newest modified first, 1 oldest first, 2 by type (the number in
 * the name) ascending, 3 by type descending.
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
        	 if (fileitem.lastModified >= fileitem1.lastModified) {
                 if (fileitem.lastModified == fileitem1.lastModified)
                     i = 0;
                 else
                     i = -1;
             } else {
                 i = 1;
             }
        	 break;
        case 1:
        	 if (fileitem.lastModified <= fileitem1.lastModified) {
	             if (fileitem.lastModified == fileitem1.lastModified)
	                 i = 0;
	             else
	                 i = -1;
	         } else {
	             i = 1;
	         }
        	 break;
        case 2:
            // type is compared only when both items have one above -1. Otherwise the names are
            // compared.
            if (fileitem.type > -1 && fileitem1.type > -1) {
                if (fileitem.type <= fileitem1.type) {
                    if (fileitem.type == fileitem1.type)
                        i = 0;
                    else
                        i = -1;
                } else {
                    i = 1;
                }
            } else {
                i = fileitem.fileName.compareTo(fileitem1.fileName);
            }
            break;
        case 3:
            // Operands are swapped relative to mode 2, which reverses both the type order and
            // the name order.
            if (fileitem1.type > -1 && fileitem.type > -1) {
                if (fileitem1.type <= fileitem.type) {
                    if (fileitem1.type == fileitem.type)
                        i = 0;
                    else
                        i = -1;
                } else {
                    i = 1;
                }
            } else {
                i = fileitem1.fileName.compareTo(fileitem.fileName);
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
