// Stand-in for Google Places' Autocomplete: builds the Intent for the place picker (a host program,
// not part of this app) and reads the chosen Place back from its result.
//
// Request Intent: action "com.google.android.libraries.places.widget.AUTOCOMPLETE".
// Result Intent: extra "place", a Serializable Place
//   (data.putExtra("place", new Place(new LatLng(lat, lng), components))).
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    private static final String ACTION = "com.google.android.libraries.places.widget.AUTOCOMPLETE";
    private static final String EXTRA_PLACE = "place";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return (Place) intent.getSerializableExtra(EXTRA_PLACE);
    }

    public static class IntentBuilder {
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public IntentBuilder setLocationBias(RectangularBounds bounds) {
            return this;
        }

        public IntentBuilder setCountries(List<String> countries) {
            return this;
        }

        public Intent build(Context context) {
            return new Intent(ACTION);
        }
    }
}
