package core;

/**
 * Output options; the defaults are all there is.
 */
public class Options {
}
