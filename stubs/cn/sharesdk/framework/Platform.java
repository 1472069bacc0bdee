/*
 * Stand-in for ShareSDK's Platform (the real SDK jar is not available here): the platform a share
 * went to, named by toString().
 */
package cn.sharesdk.framework;

public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
