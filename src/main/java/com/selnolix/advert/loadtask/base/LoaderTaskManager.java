/*
 * Runs loader tasks on a capped set of worker threads and queues the overflow in three priority
 * lists. asyncLoadTask starts a WorkThread while fewer than maxThreadSize are alive, and otherwise
 * files the task by its priority. Each worker runs its task and retries it on failure. On success
 * it pulls the next queued task through getNextLoaderTask, and it stops when none remain or
 * loading is cleared. Callers and workers share the queues and workThreadCount under the manager's
 * monitor.
 */
package com.selnolix.advert.loadtask.base;

import android.util.Log;

import java.util.LinkedList;

public class LoaderTaskManager {

	private static final String TAG = "LoaderTaskManager";

	private static LoaderTaskManager mLoaderTaskManager = null;

	private LinkedList<LoaderTask<? extends Object>> highPriorityTasks;
	private LinkedList<LoaderTask<? extends Object>> middlePriorityTasks;
	private LinkedList<LoaderTask<? extends Object>> lowPriorityTasks;

	/**
	 * Each worker checks this before every attempt; false makes workers stop after their current
	 * run and leaves queued tasks in place.
	 */
	private boolean loading = false;
	private static final int DEFAULT_MAX_THREAD_SIZE = 5;
	private int maxThreadSize = DEFAULT_MAX_THREAD_SIZE;
	private int workThreadCount = 0;

	private LoaderTaskManager() {
		highPriorityTasks = new LinkedList<LoaderTask<? extends Object>>();
		middlePriorityTasks = new LinkedList<LoaderTask<? extends Object>>();
		lowPriorityTasks = new LinkedList<LoaderTask<? extends Object>>();
	}

	public static LoaderTaskManager getInstance() {
		if (mLoaderTaskManager == null) {
			mLoaderTaskManager = new LoaderTaskManager();
		}
		return mLoaderTaskManager;
	}

	
	/**
	 * Only later asyncLoadTask calls see the new cap, so workers already running above a lowered
	 * cap keep going; values below 1 keep the old cap.
	 */
	public void setWorkThreadMaxSize(int maxSize) {
		Log.d(TAG, "set work thread max size to " + maxSize);
		if (maxSize >= 1) {
			this.maxThreadSize = maxSize;
		} else {
			Log.d(TAG,
					"cannot set work thread max size to an integer less than 1");
		}
	}

	/**
	 * push adds at the head and poll takes from the head, so within one priority the most recently
	 * queued task runs first.
	 */
	private synchronized void addTask(LoaderTask<? extends Object> task) {
		if (task != null) {
			LoaderTaskProirity proirity = task.proirity;
			if (proirity == LoaderTaskProirity.HIGH) {
				Log.d(TAG,
						"add HIGH proirity task to waiting queue: "
								+ task.print());
				highPriorityTasks.push(task);
			} else if (proirity == LoaderTaskProirity.MIDDLE) {
				Log.d(TAG,
						"add MIDDLE proirity task to waiting queue: "
								+ task.print());
				middlePriorityTasks.push(task);
			} else {
				Log.d(TAG,
						"add LOW proirity task to waiting queue: "
								+ task.print());
				lowPriorityTasks.push(task);
			}
		}
	}

	public synchronized void startLoad() {
		Log.d(TAG, "start load...");
		loading = true;
		// Live workers drain the queues themselves, so a task is pulled here only when none is
		// alive.
		if (workThreadCount == 0) {
			LoaderTask<? extends Object> task = getNextLoaderTask();
			asyncLoadTask(task);
		}
	}

	public void stopLoad() {
		Log.d(TAG, "stop load...");
		loading = false;
	}

	public synchronized void clearTasks() {
		Log.d(TAG, "clear tasks...");
		highPriorityTasks.clear();
		middlePriorityTasks.clear();
		lowPriorityTasks.clear();
	}

	/**
	 * HIGH empties before MIDDLE and MIDDLE before LOW; null when all are empty ends the calling
	 * worker.
	 */
	public synchronized LoaderTask<? extends Object> getNextLoaderTask() {
		if (!highPriorityTasks.isEmpty()) {
			return highPriorityTasks.poll();
		}
		if (!middlePriorityTasks.isEmpty()) {
			return middlePriorityTasks.poll();
		}
		if (!lowPriorityTasks.isEmpty()) {
			return lowPriorityTasks.poll();
		}
		return null;
	}


	public synchronized void asyncLoadTask(LoaderTask<? extends Object> task) {
		if (task == null) {
			return;
		}
		
		Log.d(TAG, "async load task: " + task.print());
		
		loading = true;
		if (workThreadCount < maxThreadSize) {
			WorkThread t = new WorkThread(task);
			Log.d(TAG, "create new WorkThread: id=" + t.getId());
			t.start();
			workThreadCount++;
		} else {
			addTask(task);
		}
	}

	class WorkThread extends Thread {

		private LoaderTask<? extends Object> task;
		private int requestCount = 0;

		public WorkThread(LoaderTask<? extends Object> task) {
			this.task = task;
		}

		@Override
		public void run() {
			Log.d(TAG, "WorkThread start: id=" + getId());

			while (loading && task != null) {
				boolean completed = task.run();

				if (completed) {
					Log.d(TAG, "task completed: " + task.print());
					task = getNextLoaderTask();
					Log.d(TAG, "get next task: "
							+ (task == null ? "null" : task.print()));
					requestCount = 0;
				} else {
					// Post-increment: with retryCount 2 the checks are 0<2, 1<2 and 2<2, so the
					// task runs three times before being dropped; with 0 it runs once.
					if (requestCount++ < task.retryCount) {
						Log.d(TAG,
								"task fail and retry after 1s: "
										+ task.print());
						try {
							Thread.sleep(3 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						Log.d(TAG,
								"task fail count reaches MAX, give up trying: "
										+ task.print());

						// This worker ends even if tasks are still queued; they wait for a later
						// startLoad or asyncLoadTask.
						break;
					}
				}
			}

			Log.d(TAG, "WorkThread end: id=" + getId());

			// Locking on the manager keeps this decrement from racing asyncLoadTask's count check.
			synchronized (LoaderTaskManager.this) {
				workThreadCount--;
			}
		}

	}

}
