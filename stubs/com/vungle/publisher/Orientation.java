/*
 * Stand-in for Vungle's Orientation (the real SDK jar is not available here).
 */
package com.vungle.publisher;

public enum Orientation {
	autoRotate, matchVideo
}
