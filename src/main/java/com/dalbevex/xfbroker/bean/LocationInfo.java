package com.dalbevex.xfbroker.bean;

import java.io.Serializable;

/**
 * A picked place (point of interest): name, address, coordinates and, for search results, the
 * distance in metres from the current fix. Two places are equal when name, address and
 * coordinates match; the distance is not compared.
 */
public class LocationInfo implements Serializable {
	private static final long serialVersionUID = 3121785372563207524L;
	private String Name;
	private String Address;
	private double Latitude;
	private double Longitude;
	private double Distance;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public double getDistance() {
		return Distance;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof LocationInfo))
			return false;
		LocationInfo other = (LocationInfo) o;
		return same(Name, other.Name) && same(Address, other.Address)
				&& Double.compare(Latitude, other.Latitude) == 0
				&& Double.compare(Longitude, other.Longitude) == 0;
	}

	@Override
	public int hashCode() {
		int h = Name == null ? 0 : Name.hashCode();
		h = 31 * h + (Address == null ? 0 : Address.hashCode());
		long bits = Double.doubleToLongBits(Latitude) ^ Double.doubleToLongBits(Longitude);
		return 31 * h + (int) (bits ^ (bits >>> 32));
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * The text sent as the place of a post: the place name, or the address when there is no name.
	 */
	@Override
	public String toString() {
		if (Name != null && Name.length() > 0)
			return Name;
		return Address == null ? "" : Address;
	}
}
