/*
 * Computes the central angle between two points with the haversine formula and multiplies it by a
 * fixed earth radius to get metres.
 */
package com.dalbevex.xfbroker.util;

/**
 * Great-circle distance between two points given in degrees.
 */
public class Distance {

	private static final double EARTH_RADIUS = 6378137.0; // 米

	/** Distance in metres; longitude first, then latitude, for each point. */
	public static double GetDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// a is the latitude difference and b the longitude difference, both in radians. s is the
		// central angle in radians.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		// The radius is the WGS84 equatorial radius, so one degree of longitude at the equator
		// comes to about 111319 m.
		return s * EARTH_RADIUS;
	}
}
