/*
 * Shows the signed-in user's profile as read-only fields plus the app version, and opens
 * PerfilEditarActivity to change it. On view creation the fields are disabled and a fresh Firebase
 * ID token is requested, with completion handled by CallbackDispatcher given this fragment and the
 * value 3; PerfilFragmentCallback later fills the fields or calls showErrorDialog through the
 * public fields. The edit menu item passes the current field text as extras and stays disabled
 * until onStart runs again. A result code of 200 copies the returned values back into the fields.
 */
package pe.alrelor.app.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import pe.alrelor.app.R;

public class PerfilFragment extends Fragment {

    public String versionName;

    /**
     * Last error text, written by PerfilFragmentCallback before it calls showErrorDialog.
     */
    public String mensajeError = "";

    public EditText nombreInput, apellidoInput, telefonoInput, correoInput;
    /**
     * Sent to the editor as the IDUSUARIO extra.
     */
    public String idUsuario;

    public TextView versionText;

    public View rootView;

    /**
     * Item from the latest menu press, re-enabled in onStart after the editor closes.
     */
    public MenuItem menuItem;


    public PerfilFragment() {
        // Required empty public constructor
    }

    /**
     * Only code 403 changes what OK does: it starts SplashScreenActivity in a new task and
     * finishes the host activity; any other code just closes the dialog.
     */
    public void showErrorDialog(int code, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.action_ok), (dialog, which) -> {
            dialog.cancel();
            if (code == 403) {
                Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }

        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is tested, not requestCode; 200 is what PerfilEditarCallback sets after
        // a successful save, together with the RESULTNOMBRE, RESULTAPELLIDO and RESULTTELEFONO
        // extras.
        if (resultCode == 200) {

            String resultNombre = data.getExtras().getString("RESULTNOMBRE");
            String resultApellido = data.getExtras().getString("RESULTAPELLIDO");
            String resultTelefono = data.getExtras().getString("RESULTTELEFONO");

            nombreInput.setText(resultNombre);
            apellidoInput.setText(resultApellido);
            telefonoInput.setText(resultTelefono);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_perfil, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        PrincipalActivity activity = (PrincipalActivity) getActivity();
        // Relies on the host being PrincipalActivity with a support action bar, as cast just
        // above; another host throws ClassCastException.
        activity.getSupportActionBar().setTitle("Perfil de Usuario");

        rootView = inflater.inflate(R.layout.fragment_perfil, container, false);

        nombreInput = rootView.findViewById(R.id.inputNombre);
        apellidoInput = rootView.findViewById(R.id.inputApellido);
        telefonoInput = rootView.findViewById(R.id.inputTelefono);
        correoInput = rootView.findViewById(R.id.inputCorreoElectronico);
        versionText = rootView.findViewById(R.id.versionText);

        // Bounds are set because setCompoundDrawables draws with them; every icon gets 60x60
        // pixels.
        Drawable drawableUsuario = ResourcesCompat.getDrawable(rootView.getResources(), R.drawable.ic_person_24, rootView.getContext().getTheme());
        if (drawableUsuario != null) drawableUsuario.setBounds(0, 0, 60, 60);

        Drawable drawablePhone = ResourcesCompat.getDrawable(rootView.getResources(), R.drawable.ic_phone_24, rootView.getContext().getTheme());
        if (drawablePhone != null) drawablePhone.setBounds(0, 0, 60, 60);

        Drawable drawableMail = ResourcesCompat.getDrawable(rootView.getResources(), R.drawable.outline_email_24, rootView.getContext().getTheme());
        if (drawableMail != null) drawableMail.setBounds(0, 0, 60, 60);


        nombreInput.setCompoundDrawables(drawableUsuario, null, null, null);

        apellidoInput.setCompoundDrawables(drawableUsuario, null, null, null);

        telefonoInput.setCompoundDrawables(drawablePhone, null, null, null);

        correoInput.setCompoundDrawables(drawableMail, null, null, null);

        // The fields are for display only; editing happens in PerfilEditarActivity.
        nombreInput.setEnabled(false);
        apellidoInput.setEnabled(false);
        telefonoInput.setEnabled(false);
        correoInput.setEnabled(false);

        FirebaseUser mUser = FirebaseAuth.getInstance().getCurrentUser();
        if (mUser != null) {
            // Forces a token refresh; the completion goes to CallbackDispatcher with this fragment
            // and 3.
            mUser
                    .getIdToken(true)
                    .addOnCompleteListener(
                            new CallbackDispatcher(this, 3));
        }


        try {
            // If the package lookup fails, the exception is printed and versionName keeps its
            // previous value, which is null on first creation.
            versionName = requireActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionText.setText(versionName);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        this.menuItem = item;

        if (item.getItemId() == R.id.action_editar) {

            // Disabled so a second tap cannot open a second editor; onStart re-enables it on
            // return.
            this.menuItem.setEnabled(false);

            String nombre = nombreInput.getText().toString();
            String apellido = apellidoInput.getText().toString();
            String telefono = telefonoInput.getText().toString();

            Intent intent = new Intent(getActivity(), PerfilEditarActivity.class);
            intent.putExtra("NOMBRE", nombre);
            intent.putExtra("APELLIDO", apellido);
            intent.putExtra("TELEFONO", telefono);
            intent.putExtra("IDUSUARIO", idUsuario);
            // 100 is the request code, which onActivityResult does not check.
            startActivityForResult(intent, 100);

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // menuItem is null until the first menu press, so the first start skips this.
        if (menuItem != null) menuItem.setEnabled(true);
    }
}
