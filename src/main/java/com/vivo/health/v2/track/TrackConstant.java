/*
 * Groups five empty nested static classes under one outer class.
 */
package com.vivo.health.v2.track;

public class TrackConstant {

	public static class Exposure {

	}

	public static class Click {

	}

	public static class LongPress {

	}

	public static class Other {

	}

	public static class Notification {

	}
}
