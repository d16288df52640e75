/*
 * Plain record for a file or font asset: a package or path string, a file name, and values derived
 * from them. Both constructors take the parent path from the text before the last slash, and both
 * set type from FileUtils.parseNumber on the file name.
 */
package com.ks.file.view;

import com.ks.file.view.config.FileUtils;

public class FileItem {
    public long size = 0;
    public long lastModified = 0;
    public String packageName;
    public String fileName;
    public String parentPath;
    public int mode = 0;
    public int type;

    public FileItem(String packageName, String fileName, int mode) {
        this.packageName = packageName;
        this.fileName = fileName;
        this.mode = mode;

        // The parent path is set only when a slash appears after index 0, so "a/b" gives "a" while
        // "a" or "/a" leave it null here; the second constructor uses "" instead.
        if (packageName.lastIndexOf("/") > 0) {
            this.parentPath = packageName.substring(0, packageName.lastIndexOf("/"));
        }

        this.type = FileUtils.parseNumber(fileName);
    }

    public FileItem(String packageName, String fileName, long size, long lastModified) {
        this.packageName = packageName;
        this.fileName = fileName;
        this.size = size;
        this.lastModified = lastModified;

        if (packageName.lastIndexOf("/") > 0) {
            this.parentPath = packageName.substring(0, packageName.lastIndexOf("/"));
        } else {
            this.parentPath = "";
        }

        this.type = FileUtils.parseNumber(fileName);
    }
}
