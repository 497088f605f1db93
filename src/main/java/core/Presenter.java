/*
 * Marker interface with no methods; it only names a type for implementers.
 */
package core;

public interface Presenter {
}
