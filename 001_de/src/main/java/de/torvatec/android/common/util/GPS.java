package de.torvatec.android.common.util;

/**
 * A point of a smoothed line: x is the latitude, y the longitude
 */
public class GPS
{
	/**
	 * Both coordinates are final, so a point never changes.
	 */
	private final double x;
	private final double y;

	public GPS(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}
}
