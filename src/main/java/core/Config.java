/*
 * Holds display and animation settings for one caller, filled with fixed defaults by the
 * constructor. Apart from setSelected, nothing here changes a value after construction, and the
 * getters return fields directly. Fields the constructor never assigns keep Java defaults: width,
 * height, depth, radius and index are 0, label and indicator are null, and collapsed and expanded
 * are false.
 */
package core;

import core.style.Alignment;
import core.style.Gravity;

public final class Config {
	private static final Gravity DEFAULT_GRAVITY = Gravity.DEFAULT;
	private static final Alignment DEFAULT_ALIGNMENT = Alignment.DEFAULT;

	private Callback callback;
	private Indicator indicator;
	private Gravity gravity;
	private Alignment alignment;

	private int width;
	private int height;
	private int depth;
	private int radius;
	private boolean clickable;
	private boolean focusable;
	private boolean selected;
	private double ratioX;
	private double ratioY;

	private int defaultWidth;
	private int defaultHeight;
	private double pivotX;
	private double pivotY;
	private double scaleX;
	private double scaleY;
	private boolean flat;

	private boolean visible;
	private boolean dirty;
	private boolean collapsed;
	private boolean expanded;
	private boolean pressed;
	private boolean locked;
	private boolean enabled;

	private int index;
	private String label;
	private int strokeWidth;
	private int alpha;
	private int maxValue;
	private int duration;

	private int limit;
	private int offsetX;
	private int offsetY;
	private int repeat;

	private Message start;
	private Message end;
	private boolean looping;
	private boolean reversed;

	/**
	 * The callback is stored but no method here returns it. Both Gravity and Alignment start from
	 * their DEFAULT constants.
	 */
	public Config(Callback callback) {
		this.callback = callback;

		gravity = DEFAULT_GRAVITY;
		alignment = DEFAULT_ALIGNMENT;
		clickable = false;
		focusable = false;
		selected = false;
		// Both ratios start halfway, at 0.5.
		ratioX = 0.5;
		ratioY = 0.5;

		// Starts at 300 by 300, which getDefaultWidth and getDefaultHeight then return.
		defaultWidth = 300;
		defaultHeight = 300;
		// These start at the same 0.75 that getDefaultPivot returns, just as scaleX and scaleY
		// start at the 1.0 that getDefaultScale returns.
		pivotX = 0.75;
		pivotY = 0.75;
		scaleX = 1.0;
		scaleY = 1.0;
		flat = false;

		visible = true;
		dirty = false;
		pressed = false;
		locked = false;
		enabled = true;

		strokeWidth = 8;
		alpha = 255;
		maxValue = 100;
		duration = 60;
		limit = 100;
		offsetX = 0;
		offsetY = 0;

		repeat = 1;
		// Each Config creates its own start and end Message, so two instances never share them.
		start = new Message();
		end = new Message();
		looping = true;
		reversed = true;
	}

	public int getLimit() {
		return limit;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isDirty() {
		return dirty;
	}

	public boolean isPressed() {
		return pressed;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getRepeat() {
		return repeat;
	}

	public Message getStart() {
		return start;
	}

	public Message getEnd() {
		return end;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isLooping() {
		return looping;
	}

	public boolean isReversed() {
		return reversed;
	}

	public Indicator getIndicator() {
		return indicator;
	}

	public Gravity getGravity() {
		return gravity;
	}

	/**
	 * The only setter, so selected is the only setting a caller can change after construction.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public boolean isClickable() {
		return clickable;
	}

	public double getRatioX() {
		return ratioX;
	}

	public double getRatioY() {
		return ratioY;
	}

	public boolean isFocusable() {
		return focusable;
	}

	public boolean isSelected() {
		return selected;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getDepth() {
		return depth;
	}

	public int getRadius() {
		return radius;
	}

	//默认大小
	public int getDefaultWidth() {
		return defaultWidth;
	}

	public int getDefaultHeight() {
		return defaultHeight;
	}

	public double getPivotY() {
		return pivotY;
	}

	public double getPivotX() {
		return pivotX;
	}

	public double getScaleX() {
		return scaleX;
	}

	public double getScaleY() {
		return scaleY;
	}

	/**
	 * Returns a constant rather than the field, so it stays 0.75 even if pivotX or pivotY differ.
	 */
	public double getDefaultPivot() {
		return 0.75;
	}

	/**
	 * Also a constant, 1, independent of scaleX and scaleY.
	 */
	public double getDefaultScale() {
		return 1d;
	}

	public boolean isFlat() {
		return flat;
	}

	public String getLabel() {
		return label;
	}

	public int getIndex() {
		return index;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public int getAlpha() {
		return alpha;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int getDuration() {
		return duration;
	}
}
