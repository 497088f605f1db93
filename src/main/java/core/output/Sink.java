package core.output;

/**
 * Where output is written.
 */
public interface Sink {
}
