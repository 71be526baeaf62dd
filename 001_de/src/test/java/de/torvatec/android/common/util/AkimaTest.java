/*
 * Checks Akima.computeAkima against its assertions: five input points give 4 × 5 + 1 = 21 output
 * points, with each input at every fifth index, straight input stays straight, and two points
 * yield null.
 */
package de.torvatec.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.Test;

public class AkimaTest {

    @Test
    public void smoothedLineRunsThroughTheGivenPoints() {
        double[] lat = {48.0, 48.1, 48.3, 48.2, 48.0};
        double[] lon = {11.0, 11.2, 11.1, 10.9, 11.0};
        Vector<GPS> line = Akima.computeAkima(lat, lon);

        assertEquals(4 * 5 + 1, line.size());
        for (int i = 0; i < lat.length; i++) {
            assertEquals(lat[i], line.get(i * 5).getX(), 1e-12);
            assertEquals(lon[i], line.get(i * 5).getY(), 1e-12);
        }
        // on a straight stretch the spline stays on the straight line
        Vector<GPS> straight = Akima.computeAkima(new double[] {0, 1, 2, 3}, new double[] {0, 2, 4, 6});
        // Index 2 lies two fifths along the first segment: x is 0 + 2/5 = 0.4 and y is 0 + 2/5 × 2
        // = 0.8.
        assertEquals(0.4, straight.get(2).getX(), 1e-12);
        assertEquals(0.8, straight.get(2).getY(), 1e-12);
        assertNull(Akima.computeAkima(new double[] {1, 2}, new double[] {1, 2}));
    }
}
