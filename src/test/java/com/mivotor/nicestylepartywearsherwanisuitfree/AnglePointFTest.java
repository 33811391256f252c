/*
 * Checks that AnglePointF.angleBetween gives a signed angle in degrees between two vectors,
 * whatever their lengths. (3,0) to (0,0.5) is 90, and (0,2) to (1,1) is -45.
 */
package com.mivotor.nicestylepartywearsherwanisuitfree;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AnglePointFTest {
    private static AnglePointF vector(float x, float y) {
        AnglePointF point = new AnglePointF();
        point.set(x, y);
        return point;
    }

    @Test
    public void angleBetweenIsSignedDegreesWhateverTheLengths() {
        assertEquals(90, AnglePointF.angleBetween(vector(3, 0), vector(0, 0.5f)), 1e-4);
        assertEquals(-45, AnglePointF.angleBetween(vector(0, 2), vector(1, 1)), 1e-4);
    }
}
