package com.ks.file.view.config;

/**
 * Synchronized access lets the UI thread set the flag while the copy thread reads it.
 */
public class CancelToken { 
	/** Owner Copy Task */
	final FileCopyTask owner;
	/** 취소 되었는지 여부를 저장 할 변수 */
	private boolean cancelled;

	/** 생성자. */
	public CancelToken(FileCopyTask owner) {
		this.owner = owner;
		// 기본값은 취소하지 않음.
		cancelled = false;
	}

	/** 취소 함수 */
    synchronized public void cancel() {
        this.cancelled = true;
    }

	/** Status check Function. FileCopy Task Thread 가 종료될 요청을 한다. 따라서 Thread 안에서 이 값을 계속 의도적으로 조사해야 한다. */
	synchronized public boolean isCancelled() {
		return cancelled;
	}
}
