/*
 * Four triangle directions; only UP and DOWN count as vertical.
 */
package org.caldavo.apertureprops.framed.client;

public enum TriangleDirection {
	RIGHT,
	LEFT,
	UP,
	DOWN;
	
	public boolean isVertical() {
		return this == UP || this == DOWN;
	}
}
