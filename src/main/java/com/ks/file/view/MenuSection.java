/*
 * Holds the title of one action-bar tab; MainActivity.setupTabs creates one for each tab.
 */
package com.ks.file.view;

public class MenuSection {
    public String title = "";

    public MenuSection(String title) {
        this.title = title;
    }
}
