// Stand-in for Play Services Location's LocationRequest: the wanted update interval.
package com.google.android.gms.location;

public final class LocationRequest {
    final long intervalMillis;

    private LocationRequest(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public static final class Builder {
        private final long intervalMillis;

        public Builder(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        public LocationRequest build() {
            return new LocationRequest(intervalMillis);
        }
    }
}
