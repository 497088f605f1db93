package core.style;

/**
 * Where a screen's or a list's content comes from.
 */
public interface Source {
}
