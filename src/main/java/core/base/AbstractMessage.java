/*
 * Each subclass pairs with a Builder subclass that its newBuilder() returns. newBuilder() is
 * protected, so only subclasses and the package can call it.
 */
package core.base;

/**
 * A message that makes its own builder.
 */
public abstract class AbstractMessage {

	protected abstract Builder newBuilder();

	public abstract static class Builder {
		/**
		 * A builder has no required fields here, so it is always initialised.
		 */
		public boolean isInitialized() {
			return true;
		}
	}
}
