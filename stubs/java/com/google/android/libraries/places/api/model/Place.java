// Stand-in for Google Places' Place: a chosen place, Serializable so that the autocomplete picker
// returns it in one result extra (see Autocomplete). Build one with
// new Place(new LatLng(lat, lng), listOfAddressComponentsOrNull).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Place implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The place data that a caller asks the picker for. */
    public enum Field {
        ID, NAME, LAT_LNG, ADDRESS_COMPONENTS
    }

    private final double latitude;
    private final double longitude;
    private final ArrayList<AddressComponent> addressComponents;

    /** addressComponents is null when they were not asked for. */
    public Place(LatLng latLng, List<AddressComponent> addressComponents) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        this.addressComponents = addressComponents == null ? null : new ArrayList<>(addressComponents);
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public AddressComponents getAddressComponents() {
        return addressComponents == null ? null : new AddressComponents(addressComponents);
    }
}
