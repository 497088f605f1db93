/*
 * Enum with the single constant DEFAULT, so a value of this type is DEFAULT or null.
 */
package core.style;

public enum Gravity {
	DEFAULT
}
