/*
 * Holds one menu row's views together with the FileListAdapter that owns it; the constructor sets
 * only owner, and every view field stays null until assigned.
 */
package com.ks.file.view.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MenuViewHolder {
    final FileListAdapter owner;
    RelativeLayout rootLayout;
    LinearLayout arcLayout;
    CircleProgressView arcView;
    TextView titleText;
    TextView countText;
    ImageView thumbIcon;
    TextView sizeText;
    TextView dateText;
    ImageView colorIcon;
    ImageView sdcardIcon;
    ImageView typeIcon;

    MenuViewHolder(FileListAdapter owner) {
        this.owner = owner;
    }
}
