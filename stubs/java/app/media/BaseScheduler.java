// Stand-in for the library's base of a scheduler: it keeps what it is given.
package app.media;

import java.util.concurrent.ScheduledExecutorService;

public abstract class BaseScheduler<K> {
    public final ExecutorConfig executorConfig;
    public final ScheduledExecutorService service;
    public final SchedulerPolicy schedulerPolicy;

    public BaseScheduler(ExecutorConfig executorConfig, ScheduledExecutorService service,
            SchedulerPolicy schedulerPolicy) {
        this.executorConfig = executorConfig;
        this.service = service;
        this.schedulerPolicy = schedulerPolicy;
    }
}
