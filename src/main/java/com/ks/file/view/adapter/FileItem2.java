package com.ks.file.view.adapter;

import android.widget.TextView;

import java.io.File;

public class FileItem2 {
		/**
		 * Values meant for type: the Start crumb or a path crumb; the default type 0 equals
		 * TYPE_START.
		 */
		public static int TYPE_START = 0;
		public static int TYPE_PATH = 1;

		public TextView label;

		public String name = "";
		public String path = "";
		public String absolutePath = "";
		public int type = 0;

		/**
		 * 오브젝트 생성자.
		 */
		public FileItem2(String name, String path, int type) {
			this.name = name;
			this.path = path;
			this.type = type;
			
			File f = new File(path);
			// absolutePath is resolved once here, against the process working directory for a
			// relative path. It does not follow later changes to path.
			this.absolutePath = f.getAbsolutePath();
		}
}
