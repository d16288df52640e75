package com.ks.file.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ks.file.view.adapter.FileItem;
import com.ks.file.view.curl.CurlTextActivity;

/**
 * Shown before the text viewer opens: the chosen file's name, date and size, read from
 * CurlTextActivity.currentBook. Callers attach the dismiss listener that opens the viewer.
 */
public class InfoDialog extends Dialog {

    public InfoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FileItem book = CurlTextActivity.currentBook;

        setTitle(book.name);

        TextView text = new TextView(getContext());
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(book.getDateLabel() + "\n" + book.getSizeLabel());
        setContentView(text);
        // Closes itself a moment after it shows, which opens the viewer.
        text.postDelayed(this::dismiss, 1000);
    }
}
