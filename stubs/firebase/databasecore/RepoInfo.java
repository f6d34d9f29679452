/* Stand-in for the Realtime Database client's repo (no Firebase SDK here): one server, one worker thread. */
package databasecore;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The connection state of one database: its server and the thread its tasks run on, one at a
 * time in order.
 */
public final class RepoInfo {
    public final DatabaseConfig config;
    /** scheme://host[:port] of the database server. */
    public final String hostInfo;
    private final ThreadPoolExecutor executor;

    RepoInfo(DatabaseConfig config, String hostInfo) {
        this.config = config;
        this.hostInfo = hostInfo;
        // One thread, ended when idle so finished repos leave none behind.
        this.executor = new ThreadPoolExecutor(1, 1, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "FirebaseDatabaseWorker");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        this.executor.allowCoreThreadTimeOut(true);
    }

    public void schedule(Runnable task) {
        executor.execute(task);
    }
}
