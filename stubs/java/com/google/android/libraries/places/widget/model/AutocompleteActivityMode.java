// Stand-in for Google Places' AutocompleteActivityMode: how the picker is shown.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY
}
