// Stand-in for Google Places' AddressComponent: one part of an address, such as a route or a
// street number, with its types (for example "route").
package com.google.android.libraries.places.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class AddressComponent implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String shortName;
    private final ArrayList<String> types;

    public AddressComponent(String name, String shortName, List<String> types) {
        this.name = name;
        this.shortName = shortName;
        this.types = new ArrayList<>(types);
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}
