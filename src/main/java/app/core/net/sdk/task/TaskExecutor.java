/*
 * Process-wide singleton that runs tasks on a cached thread pool, which reuses idle threads and
 * adds new ones as needed. execute and runAsync behave identically.
 */
package app.core.net.sdk.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskExecutor() {}

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void runAsync(Runnable task) {
        executor.execute(task);
    }
}
