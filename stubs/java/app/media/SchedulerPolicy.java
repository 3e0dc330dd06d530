// Stand-in for the library type SchedulerPolicy; the files use it as a type only.
package app.media;

public interface SchedulerPolicy {
}
