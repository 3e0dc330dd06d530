/*
 * Specializes BaseScheduler for ItemKey items, passing the executor config, scheduled service and
 * policy straight to the base class.
 */
package app.media;

import java.util.concurrent.ScheduledExecutorService;

public final class ScheduledPoller extends BaseScheduler<ItemKey> {

  public ScheduledPoller(ExecutorConfig executorConfig,
      ScheduledExecutorService service, SchedulerPolicy schedulerPolicy) {
    super(executorConfig, service, schedulerPolicy);
  }
}
