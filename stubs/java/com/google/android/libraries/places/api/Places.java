// Stand-in for Google Places' Places: keeps the API key that the autocomplete picker is given.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    /** The key given to initialize, or null before it. */
    public static String getApiKey() {
        return apiKey;
    }
}
