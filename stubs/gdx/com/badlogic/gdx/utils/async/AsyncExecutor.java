// Stand-in for libGDX's AsyncExecutor: runs tasks on a pool of daemon threads.
package com.badlogic.gdx.utils.async;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class AsyncExecutor {
    private final ExecutorService executor;

    public AsyncExecutor(int maxConcurrent) {
        executor = Executors.newFixedThreadPool(maxConcurrent, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "AsyncExecutor");
                t.setDaemon(true);
                return t;
            }
        });
    }

    /**
     * Returns a plain Future here, where libGDX returns its own AsyncResult wrapper.
     */
    public <T> Future<T> submit(AsyncTask<T> task) {
        return executor.submit(new Callable<T>() {
            public T call() throws Exception {
                return task.call();
            }
        });
    }
}
