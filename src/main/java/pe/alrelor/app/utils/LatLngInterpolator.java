package pe.alrelor.app.utils;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

import com.google.android.gms.maps.model.LatLng;

/**
 * Interpolates between two positions, used to animate map markers.
 */
public interface LatLngInterpolator {
    /**
     * fraction lies between 0 and 1; 0 yields a and 1 yields b.
     */
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /**
     * Moves along the great circle rather than a straight lat/lng line, so paths near the
     * antimeridian stay short.
     */
    class Spherical implements LatLngInterpolator {

        public Spherical() {
        }

        /**
         * Interpolates between two points along the great circle that joins them.
         */
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double fromLat = toRadians(a.latitude);
            double fromLng = toRadians(a.longitude);
            double toLat = toRadians(b.latitude);
            double toLng = toRadians(b.longitude);

            double cosFromLat = cos(fromLat);
            double cosToLat = cos(toLat);

            // Computes Spherical interpolation coefficients.
            double angle = computeAngleBetween(a, b);
            double sinAngle = sin(angle);
            // Identical or antipodal points make sinAngle near zero and the coefficients blow up,
            // so the start point is returned instead.
            if (sinAngle < 1E-6) {
                return a;
            }
            // Slerp weights: at fraction 0.5 both equal sin(angle/2)/sin(angle), giving the
            // midpoint.
            double a1 = sin((1 - fraction) * angle) / sinAngle;
            double b1 = sin(fraction * angle) / sinAngle;

            // Converts from polar to vector and interpolate.
            double x = a1 * cosFromLat * cos(fromLng) + b1 * cosToLat * cos(toLng);
            double y = a1 * cosFromLat * sin(fromLng) + b1 * cosToLat * sin(toLng);
            double z = a1 * sin(fromLat) + b1 * sin(toLat);

            // Converts interpolated vector back to polar.
            double lat = atan2(z, sqrt(x * x + y * y));
            // atan2 keeps the longitude in -180..180 degrees.
            double lng = atan2(y, x);
            return new LatLng(toDegrees(lat), toDegrees(lng));

        }

        /**
         * Returns the angle between two LatLngs, in radians. This is the same as the distance
         * on the unit sphere.
         */
        double computeAngleBetween(LatLng from, LatLng to) {
            // Haversine's formula
            double fromLat = toRadians(from.latitude);
            double fromLng = toRadians(from.longitude);
            double toLat = toRadians(to.latitude);
            double toLng = toRadians(to.longitude);
            double dLat = fromLat - toLat;
            double dLng = fromLng - toLng;
            // Haversine term a lies in 0..1; for two points on the equator 90 degrees apart a is
            // 0.5 and the angle is pi/2.
            double a = pow(sin(dLat / 2.0), 2.0) + cos(fromLat) * cos(toLat) * pow(sin(dLng / 2.0), 2.0);
            return 2.0 * asin(Math.sqrt(a));
        }

    }
}
