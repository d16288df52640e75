/*
 * Posted to MainActivity.handler once ItemClickListener2 has filled CurlActivity.imageList and
 * folderPath; it starts CurlActivity through the adapter's context.
 */
package com.ks.file.view.adapter;

import android.content.Intent;

import com.ks.file.view.AppContext;
import com.ks.file.view.curl.CurlActivity;

class OpenCurlRunnable2 implements Runnable {
    final ItemClickListener2 itemListener;

    OpenCurlRunnable2(ItemClickListener2 itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void run() {
        Intent intent = new Intent(AppContext.context, CurlActivity.class);
        itemListener.adapter.context.startActivity(intent);
    }
}
