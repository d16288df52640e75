package com.ks.file.view.config;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ks.file.view.MainActivity;

import java.io.File;

/** Multitasking Process during copy */
public class FileCopyTask extends AsyncTask {
	private static final String TAG = FileCopyTask.class.getName();
	/** 업무 종류 (기본은 COPY).. 2: Move */
	public static int copyMode = 1;
	/** Progress Dialog */
	ProgressDialog progressDialog;
	/** 메인 Activity */
	MainActivity activity;
	/** AsyncTask 종료를 컨트롤할 Cancel Token */
	CancelToken cancelToken;
	/** 복사 / 이동할 원본 */
	private File sourceFile = null;
	/** 첫 항목에 적용할 이름을 가진 파일 */
	private File nameFile = null;
	/** First parameter flag */
	private boolean isFirstItem = true;

	/**
	 * Each task gets its own cancel token, which the dialog's Cancel button sets and copyRecursive
	 * polls.
	 */
	public FileCopyTask(MainActivity a) {
		activity = a;
		cancelToken = new CancelToken(this);
	}
	/** Copy or Move
	 * @param type 2 for move
	 * @param destDir destination directory
	 * @param cancelToken token checked for cancellation
	 * @return whether the copy succeeded */
	private boolean copyOrMove(int type, File destDir, CancelToken cancelToken) {
		File srcFile = new File(sourceFile.getParent(), sourceFile.getName());
		// The source is deleted only after copyRecursive reports success, so a cancelled or failed
		// move keeps the original.
		if (copyRecursive(type, sourceFile, destDir, cancelToken)) {
			if (type == 2)
				FileUtils.deleteRecursive(srcFile);
			return true;
		}
		return false;
	}
	/** Copy action
	 * @param type 2 for move
	 * @param current file or directory to copy
	 * @param parent destination directory
	 * @param cancelToken token checked for cancellation
	 * @return whether the copy succeeded */
	private boolean copyRecursive(int type, File current, File parent, CancelToken cancelToken) {
		int result = 0;
		try {
			if (! cancelToken.isCancelled()) {
				if (current.isDirectory()) {
					File newDir = null;
					// 사용자 입력에 따른 diretory 명칭 변경
					String dirName = current.getName();
					// Only the first item visited takes nameFile's name. Every later item
					// keeps its own name.
					if (isFirstItem) {
						dirName = nameFile.getName();
						isFirstItem = false;
					}
					newDir = new File(parent.getAbsolutePath() + File.separator + dirName);
					File[] listFiles = current.listFiles();
					newDir.mkdirs();
					result = 0;
					for (File f : listFiles) {
						// A cancelled or failed child fails this call too.
						if (! copyRecursive(type, f, newDir, cancelToken))
							result = - 1;
					}
				} else {
					// 사용자 입력에 따른 이름 변경
					String nameSuffix = "";
					// 변경 파라미터는 첫 항목만 한번만 반영.
					if (isFirstItem) {
						isFirstItem = false;
						// Takes the part of nameFile's path from its last '/', e.g. "/a/b.txt"
						// gives "/b.txt", which copyTo appends to the destination path.
						nameSuffix = nameFile.getPath().substring(nameFile.getPath().lastIndexOf("/"), nameFile.getPath().length());
					}
					if (FileUtils.copyTo(current, parent, nameSuffix) == - 1)
						result = - 1;
				}
			} else
				result = - 1;
		} catch (Exception e) {
			result = - 1;
		}
		// False after cancellation, an exception or a failed copy.
		return (result == - 1) ? false : true;
	}



	/** 파일 복사..
	 * @param fs destination, source and naming file
	 * @return */
	protected Boolean copyFiles(File... fs) {
		// fs[0] is the destination directory, fs[1] the item to copy or move, and fs[2] supplies
		// the first item's new name.
		File destDir = fs[0];
		sourceFile = fs[1];
		nameFile = fs[2];
		// Reset on every run so the rename applies to the first item again.
		isFirstItem = true;
		// The result is ignored, so copyFinished always receives true.
		copyOrMove(copyMode, destDir, cancelToken);
		return true;
	}

	/** 파일 복사 메시지 박스 후 처리..
	 * @param success */
	@SuppressLint("ShowToast")
	protected void copyFinished(Boolean success) {
		if (success) {
			activity.runOnUiThread(new DismissDialogTask(this));
		}
		// Runs whether or not the dialog was dismissed.
		activity.reloadCurrentDir();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return copyFiles((File[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		copyFinished((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		// Called from the UI thread, runOnUiThread runs at once, so progressDialog is set before
		// doInBackground starts.
		activity.runOnUiThread(new ShowDialogTask(this));
	}
}
