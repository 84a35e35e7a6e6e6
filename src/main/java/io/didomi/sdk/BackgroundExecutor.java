package io.didomi.sdk;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A BackgroundExecutor receives prepared tasks and sends them to a background thread pool for execution.
 * <p/>
 * The class is used as a Singleton (per process).
 */
public class BackgroundExecutor {
    private static final Object lock = new Object();
    private static volatile BackgroundExecutor instance;
    /**
     * One core thread is kept alive. Because the work queue is unbounded, a second thread is never
     * started and tasks run one at a time.
     */
    private ThreadPoolExecutor executor;

    public BackgroundExecutor() {
        final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        // Idle threads above the core size are ended after 30 minutes.
        executor = new ThreadPoolExecutor(1, 2, 30, TimeUnit.MINUTES, workQueue);
    }

    /**
     * @return A instance of BackgroundExecutor (per process)
     */
    public static BackgroundExecutor getInstance() {
        // The instance field is volatile, so this double-checked lazy creation publishes a fully
        // constructed executor.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
