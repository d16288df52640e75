/*
 * RowClickListener posts this to MainActivity.handler after filling CurlActivity.imageList; it
 * starts CurlActivity from the adapter's context.
 */
package com.ks.file.view.adapter;

import android.content.Intent;

import com.ks.file.view.AppContext;
import com.ks.file.view.curl.CurlActivity;

class OpenCurlRunnable3 implements Runnable {
   final RowClickListener owner;

   OpenCurlRunnable3(RowClickListener owner) {
      this.owner = owner;
   }

   public void run() {
      Intent intent = new Intent(AppContext.context, CurlActivity.class);
      this.owner.adapter.context.startActivity(intent);
   }
}
