package com.selnolix.advert.loadtask.base;

import java.util.ArrayList;

/**
 * 加载任务基类
 * 
 * @param <T>
 *            加载结果
 */
public abstract class LoaderTask<T> {

	protected ArrayList<LoaderTaskListener<T>> listeners = new ArrayList<LoaderTaskListener<T>>();
	protected LoaderTaskProirity proirity = LoaderTaskProirity.MIDDLE;
	protected int retryCount = 0;

	public abstract boolean run();

	public abstract String print();


	/**
	 * The same listener added twice is kept twice and notified twice. A task without listeners
	 * runs and notifies no one.
	 */
	public void addListener(LoaderTaskListener<T> listener) {
		listeners.add(listener);
	}

	/**
	 * Number of extra attempts a work thread makes after run() returns false before it gives up on
	 * the task.
	 */
	public void setRetryCount(int count) {
		this.retryCount = count;
	}

	public int getRetryCount() {
		return this.retryCount;
	}

	public void setLoadTaskProirity(LoaderTaskProirity proirity) {
		this.proirity = proirity;
	}

	protected void onLoadStart() {
		for (LoaderTaskListener<T> l : listeners) {
			l.onLoadStart();
		}
	}

	protected void onLoadSuccess(T result) {
		for (LoaderTaskListener<T> l : listeners) {
			l.onLoadSuccess(result);
		}
	}

	protected void onLoadFail() {
		for (LoaderTaskListener<T> l : listeners) {
			l.onLoadFail();
		}
	}

}
