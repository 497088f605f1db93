/*
 * Tracks a list's position and enabled flag. The constructor starts size and position at 1 and
 * ready and changed at false; setPosition also sets changed back to false.
 */
package core;

import core.style.Source;

public final class ListState {
	private boolean enabled;
	private boolean changed;
	private Source source;
	private int size;
	private int position;
	private boolean ready;

	public ListState() {
		enabled = false;
		changed = false;
		size = 1;
		position = 1;

		ready = false;
	}

	public void setPosition(int position) {
		this.position = position;
		changed = false;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getPosition() {
		return position;
	}

	public Source getSource() {
		return source;
	}
}
