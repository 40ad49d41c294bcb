// Stand-in for Google Places' Autocomplete: builds the Intent for the place picker (a host program,
// not part of this app) and reads the chosen Place back from its result.
//
// Request Intent: action "com.google.android.libraries.places.widget.AUTOCOMPLETE" with extras
//   "mode"          String, an AutocompleteActivityMode name
//   "fields"        ArrayList<String>, Place.Field names
//   "countries"     ArrayList<String>, when setCountries was called
//   "location_bias" double[4] {southwest lat, southwest lng, northeast lat, northeast lng}, when set
//   "api_key"       String, the key given to Places.initialize
// Result Intent: extra "place", a Serializable Place
//   (data.putExtra("place", new Place(new LatLng(lat, lng), components))).
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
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
        private final Intent intent = new Intent(ACTION);

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field field : fields) {
                names.add(field.name());
            }
            intent.putExtra("mode", mode.name());
            intent.putStringArrayListExtra("fields", names);
        }

        public IntentBuilder setLocationBias(RectangularBounds bounds) {
            intent.putExtra("location_bias", new double[] {
                    bounds.getSouthwest().latitude, bounds.getSouthwest().longitude,
                    bounds.getNortheast().latitude, bounds.getNortheast().longitude});
            return this;
        }

        public IntentBuilder setCountries(List<String> countries) {
            intent.putStringArrayListExtra("countries", new ArrayList<>(countries));
            return this;
        }

        public Intent build(Context context) {
            return new Intent(intent).putExtra("api_key", Places.getApiKey());
        }
    }
}
