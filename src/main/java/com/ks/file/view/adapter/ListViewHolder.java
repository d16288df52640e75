/*
 * Holds one list row's child views, looked up once when FileListAdapter2 inflates the row and kept
 * as the row's tag.
 */
package com.ks.file.view.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ListViewHolder {
    final FileListAdapter2 adapter;
    LinearLayout arcLayout;
    LinearLayout baseLayout;
    ImageView thumbImage;
    ImageView colorImage;
    ImageView typeImage;
    ImageView sdcardImage;
    ImageView moreImage;
    TextView messageText;
    /**
     * Created in code at inflation and added to arcLayout.
     */
    CircleProgressView arcView;

    ListViewHolder(FileListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
