package com.mivotor.nicestylepartywearsherwanisuitfree;

import android.graphics.PointF;

public class AnglePointF extends PointF {
    // Signed angle in degrees from the first vector to the second; both are normalized in place.
    public static float angleBetween(final AnglePointF anglePointF, final AnglePointF anglePointF2) {
        anglePointF.normalize();
        anglePointF2.normalize();
        // 57.2957... is 180/π, turning radians into degrees; the result lies in (-360, 360) and is
        // not wrapped.
        return (float)(57.29577951308232 * (Math.atan2(anglePointF2.y, anglePointF2.x) - Math.atan2(anglePointF.y, anglePointF.x)));
    }

    public void normalize() {
        // A zero-length vector divides by zero and leaves NaN in x and y.
        final float sqrt = (float)Math.sqrt(this.x * this.x + this.y * this.y);
        this.x /= sqrt;
        this.y /= sqrt;
    }
}
