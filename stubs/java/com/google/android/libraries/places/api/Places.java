// Stand-in for Google Places' Places: the autocomplete picker needs no key here.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private Places() {
    }

    public static void initialize(Context context, String key) {
    }
}
