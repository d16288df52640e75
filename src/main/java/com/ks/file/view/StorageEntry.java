package com.ks.file.view;

/**
 * One storage shortcut of the storage root list. Entries are made only for storage that exists,
 * so available starts true.
 */
public class StorageEntry {

    public String name;

    public String path;

    /**
     * True for a writable volume found under /storage, other than the primary one.
     */
    public boolean external = false;

    public boolean available = true;

    public StorageEntry(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public StorageEntry(String name, String path, boolean external) {
        this(name, path);
        this.external = external;
    }
}
