package de.torvatec.android.common.util;

import java.util.Vector;

/**
 * Smooths a line of points with Akima splines: x and y are each interpolated over the index of the points.
 */
public final class Akima
{
	/** points made for each segment of the line */
	private static final int STEPS = 5;

	private Akima()
	{
	}

	/**
	 * @return the smoothed line through the points (x[i], y[i]), or null for fewer than three points
	 */
	public static Vector<GPS> computeAkima(double[] x, double[] y)
	{
		// Extra entries of the longer array are ignored.
		int n = Math.min(x.length, y.length);
		if (n < 3)
		{
			return null;
		}
		double[] tx = slopes(x, n);
		double[] ty = slopes(y, n);
		Vector<GPS> result = new Vector<GPS>();
		// Five points per segment, at s = 0, 0.2, …, 0.8, plus the last point: 3 points give 2 * 5
		// + 1 = 11.
		for (int i = 0; i < n - 1; i++)
		{
			for (int s = 0; s < STEPS; s++)
			{
				double t = s / (double) STEPS;
				result.add(new GPS(value(x, tx, i, t), value(y, ty, i, t)));
			}
		}
		result.add(new GPS(x[n - 1], y[n - 1]));
		return result;
	}

	/** Akima's slope at each point; the segment slopes are extended by two at each end */
	private static double[] slopes(double[] f, int n)
	{
		double[] m = new double[n + 3];
		for (int k = 0; k < n - 1; k++)
		{
			m[k + 2] = f[k + 1] - f[k];
		}
		// Two slopes past each end are extrapolated linearly, so the end points get a slope too.
		m[1] = 2 * m[2] - m[3];
		m[0] = 2 * m[1] - m[2];
		m[n + 1] = 2 * m[n] - m[n - 1];
		m[n + 2] = 2 * m[n + 1] - m[n];
		double[] t = new double[n];
		for (int i = 0; i < n; i++)
		{
			double w1 = Math.abs(m[i + 3] - m[i + 2]);
			double w2 = Math.abs(m[i + 1] - m[i]);
			// Where both weights are 0, as on a straight run, the mean of the two middle slopes is
			// used.
			t[i] = (w1 + w2 == 0) ? (m[i + 1] + m[i + 2]) / 2 : (w1 * m[i + 1] + w2 * m[i + 2]) / (w1 + w2);
		}
		return t;
	}

	/** cubic Hermite polynomial of segment i at 0 <= s < 1 */
	private static double value(double[] f, double[] t, int i, double s)
	{
		double m = f[i + 1] - f[i];
		// For f = 0, 1, 2 all slopes are 1, and this gives f[i] + s, a straight line.
		return f[i] + t[i] * s + (3 * m - 2 * t[i] - t[i + 1]) * s * s + (t[i] + t[i + 1] - 2 * m) * s * s * s;
	}
}
