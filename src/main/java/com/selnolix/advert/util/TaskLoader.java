/*
 * Runs background jobs on a shared bounded thread pool. Each job is wrapped with a tag and an
 * optional callback that runs instead when the pool refuses the job.
 */
package com.selnolix.advert.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskLoader {

    static class LoaderTask implements Runnable {

        private String tag;
        private Runnable task;
        private Runnable rejectedWork;

        public LoaderTask(String tag, Runnable task, Runnable rejectedWork) {
            this.tag = tag;
            this.task = task;
            this.rejectedWork = rejectedWork;
        }

        @Override
        public void run() {
            task.run();
        }

        public String getTag() {
            return tag;
        }

        public void rejected() {
            if(rejectedWork != null) {
                rejectedWork.run();
            }
        }
    }


    /**
     * Five core threads take jobs first, then up to 20 wait in the queue, then one extra thread
     * starts. The 27th job while all are busy is rejected. The extra thread ends as soon as it is
     * idle, because keep-alive is zero.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(5, 6, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(20),
            Executors.defaultThreadFactory(), new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable runnable,
                                      ThreadPoolExecutor threadPoolExecutor) {
            // The cast holds because execute, the only code using this private executor, submits
            // only LoaderTask. The handler runs on the submitting thread, so rejectedWork runs
            // there too.
            LoaderTask task = (LoaderTask) runnable;
            Logger.d("executor work queue is full, give up newest task, tag: " + task.getTag());
            task.rejected();
        }
    });

    public static void execute(String tag, Runnable r, Runnable rejectedWork) {
        executor.execute(new LoaderTask(tag, r, rejectedWork));
    }

}
