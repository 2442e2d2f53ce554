/*
 * Declares an enum with no constants, so no instances can exist.
 */
package us.dalralix.sortadeathbans;

public enum TimeUtils {
	/**
	 * The bare semicolon ends an empty constant list.
	 */
	;
}
