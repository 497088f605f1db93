/*
 * Message builds through MessageBuilder, which only AbstractMessage's newBuilder can create here;
 * its checks and toString defer to the superclass.
 */
package core;

import core.base.AbstractMessage;

public final class Message extends AbstractMessage {
	@Override
	protected Builder newBuilder() {
		return new MessageBuilder();
	}

	public static class MessageBuilder extends Builder {
		MessageBuilder() {
		}

		@Override
		public boolean isInitialized() {
			return super.isInitialized();
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
