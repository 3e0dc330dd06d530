// Stand-in for the library type ExecutorConfig; the files use it as a type only.
package app.media;

public interface ExecutorConfig {
}
