package pe.alrelor.app.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.firebase.auth.GetTokenResult;

import pe.alrelor.app.model.UpdateUserBody;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.utils.DialogUtils;

/**
 * One class serves several owners; kind decides both which owner type is cast to and
 * which callback branch runs. A code that does not match the owner's type fails with a
 * ClassCastException at the cast.
 */
public final class CallbackDispatcher implements OnCompleteListener, ActivityResultCallback {
    public final int kind;
    public final Object owner;

    public CallbackDispatcher(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
        Object target = this.owner;
        // each case receives a Firebase ID token and starts the matching API call
        switch (kind) {
            case 0:
                MallaEmpFragment mallaEmpFragment = (MallaEmpFragment) target;
                if (task.isSuccessful()) {
                    String token = ((GetTokenResult) task.getResult()).getToken();
                    Context context = mallaEmpFragment.getContext();
                    DialogUtils.showLoadingDialog(context, "Cargando Empresas");
                    SupervApiAdapter.getUserApiService().getWalletCompanies(token).enqueue(new MallaEmpCallback(mallaEmpFragment));
                    return;
                }
                return;
            // Code 1 is not handled here; onComplete with code 1 falls to the default branch and
            // casts the owner to PerfilFragment.
            case 2:
                PerfilEditarActivity perfilEditarActivity = (PerfilEditarActivity) target;
                if (task.isSuccessful()) {
                    String editToken = ((GetTokenResult) task.getResult()).getToken();
                    UpdateUserBody updateUserBody = new UpdateUserBody(perfilEditarActivity.nombre, perfilEditarActivity.apellido, perfilEditarActivity.telefono);
                    DialogUtils.showLoadingDialog(perfilEditarActivity, "Guardando cambios...");
                    // The user id is re-read from "SESSION" just before the update, so it reflects
                    // the current login rather than a value cached when the screen opened.
                    perfilEditarActivity.idUsuario = perfilEditarActivity.getSharedPreferences("SESSION", Context.MODE_PRIVATE).getString("USERID", "");
                    // The menu item stays disabled while the save is in flight, so it cannot send
                    // the update twice.
                    perfilEditarActivity.menuItem.setEnabled(false);
                    SupervApiAdapter.getUserApiService().updateUser(editToken, perfilEditarActivity.idUsuario, updateUserBody).enqueue(new PerfilEditarCallback(perfilEditarActivity));
                    return;
                }
                return;
            // Default covers every code other than 0 and 2 for onComplete, and it assumes a
            // PerfilFragment owner.
            default:
                PerfilFragment perfilFragment = (PerfilFragment) target;
                if (task.isSuccessful()) {
                    String profileToken = ((GetTokenResult) task.getResult()).getToken();
                    Context fragmentContext = perfilFragment.getContext();
                    DialogUtils.showLoadingDialog(fragmentContext, "Cargando Perfil de Usuario");
                    // requireActivity throws if the fragment has been detached by the time the
                    // token arrives.
                    FragmentActivity requireActivity = perfilFragment.requireActivity();
                    perfilFragment.idUsuario = requireActivity.getSharedPreferences("SESSION", Context.MODE_PRIVATE).getString("USERID", "");
                    // With no stored user id, no profile request is made and the loading dialog
                    // shown above is closed.
                    if (!perfilFragment.idUsuario.equals("")) {
                        SupervApiAdapter.getUserApiService().getUser(profileToken, perfilFragment.idUsuario).enqueue(new PerfilFragmentCallback(perfilFragment));
                        return;
                    }
                    DialogUtils.dismissLoadingDialog();
                    return;
                }
                return;
        }
    }

    /**
     * Activity results use code 1 for the place picker; every other code is treated as a
     * permission result.
     */
    @Override
    public final void onActivityResult(Object result) {
        Object target = this.owner;
        switch (kind) {
            case 1:
                PedidoActivity pedidoActivity = (PedidoActivity) target;
                ActivityResult activityResult = (ActivityResult) result;
                // Only RESULT_OK counts; a cancelled picker or missing data leaves the map
                // unchanged.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = activityResult.getData();
                    if (intent != null) {
                        Place placeFromIntent = Autocomplete.getPlaceFromIntent(intent);
                        // This Location is filled in but not used afterwards; only the LatLng
                        // reaches the view model.
                        Location location = new Location("");
                        location.setLatitude(placeFromIntent.getLatLng().latitude);
                        location.setLongitude(placeFromIntent.getLatLng().longitude);
                        pedidoActivity.mapViewModel.location.postValue(placeFromIntent.getLatLng());
                        return;
                    }
                    return;
                }
                return;
            default:
                PermisoNotificationActivity permisoNotificationActivity = (PermisoNotificationActivity) target;
                Boolean granted = (Boolean) result;
                // The activity closes only when the permission is granted; on denial it stays
                // open, and a denial with no rationale (denied for good, so the system no longer
                // asks) opens the app's settings page, where it can still be granted.
                if (granted.booleanValue()) {
                    permisoNotificationActivity.finish();
                    return;
                }
                if (!permisoNotificationActivity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    permisoNotificationActivity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", permisoNotificationActivity.getPackageName(), null)));
                }
                return;
        }
    }
}
