/*
 * Handles taps on the order map fragment's address text. It first stops any location updates the
 * map view model is receiving. It then builds a Places Autocomplete overlay intent and hands it to
 * the fragment's launcher, whose result callback turns the chosen place into the pending address.
 */
package pe.alrelor.app.view;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Clase para implementación para el autocomplete de Google.
 */
class AutocompleteClickListener implements View.OnClickListener {
    /**
     * Fragment whose view model, context and result launcher the click uses; requireContext throws
     * if the fragment is not attached when the tap arrives.
     */
    public final PedidoActivity pedido;

    public AutocompleteClickListener(final PedidoActivity pedido) {
        this.pedido = pedido;
    }

    @Override
    public final void onClick(final View v) {
        // Setting the callback to null after removing it marks the updates as stopped, so a later
        // tap, onCameraMove or the autocomplete result skips the removal.
        if (pedido.mapViewModel.locationCallback != null) {
            pedido.mapViewModel.locationClient.removeLocationUpdates(pedido.mapViewModel.locationCallback);
            pedido.mapViewModel.locationCallback = null;
        }
        // La búsqueda se orienta hacia un área rectangular fija
        RectangularBounds bounds = RectangularBounds.newInstance(new LatLng(-8.226510, -79.128756),
                new LatLng(-8.009343, -78.948714));
        // Especificamos la información que se devuelve
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS);
        // The location bias only ranks results toward the given southwest and northeast corners,
        // while setCountries restricts them to the country code PE; only the four listed fields
        // are filled in the returned Place.
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY, fields)
                .setLocationBias(bounds)
                .setCountries(Collections.singletonList("PE"))
                .build(pedido.requireContext());
        // The chosen place arrives in the fragment's autocompleteLauncher callback, not here.
        pedido.autocompleteLauncher.launch(intent);
    }
}
