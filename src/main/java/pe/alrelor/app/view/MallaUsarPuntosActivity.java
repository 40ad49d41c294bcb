/*
 * Shows one partner company's details, passed in by the launching intent, and lets the signed-in
 * user spend points there. On start it reads the user id from the SESSION preferences and fetches
 * the user's point balances. It caches the raw response under MALLA/MALLAPUNTOS and fills a
 * spinner, and the send button reads that spinner's selection. A send is checked locally against
 * the selected entry's balance, then posted with a freshly requested Firebase ID token. On success
 * the screen closes and the balances are fetched again to refresh the cache, while a bottom sheet
 * renders the company's benefit HTML and abrirPagina opens the company link.
 */
package pe.alrelor.app.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.gson.Gson;

import java.util.ArrayList;

import pe.alrelor.app.R;
import pe.alrelor.app.model.ClaseMallaPuntos;
import pe.alrelor.app.model.EnviarPuntosBody;
import pe.alrelor.app.model.EnviarPuntosResponse;
import pe.alrelor.app.model.PuntosResponse;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.network.SupervApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the screen's views, the intent values read once in onCreate, and the balance list shared
 * by the loading callback, the spinner and the send button.
 */
public class MallaUsarPuntosActivity extends AppCompatActivity {

    public TextView empresaLabel;
    public EditText direccionField;
    public EditText descripcionField;
    public EditText telefonoField;
    public EditText puntosField;
    public Button sendButton, benefitButton;

    /**
     * Copied from intent extras in onCreate; any of them is null when its extra is absent.
     */
    public String empresa, direccion, descripcion, telefono, descripcionBeneficio, idMallaCliente;
    /**
     * Link used by abrirPagina; the value "none" or an empty string means there is no link to
     * open.
     */
    public String url;

    public Spinner spinner;
    /**
     * Backing list of the spinner adapter: it is changed in place and followed by
     * notifyDataSetChanged, so the adapter and the selection listener index the same entries.
     */
    public final ArrayList puntosList = new ArrayList();
    public ArrayAdapter adapter;
    /**
     * Entry chosen in the spinner; it stays null until the spinner reports a selection.
     */
    public ClaseMallaPuntos selectedPuntos;

    /**
     * Wires the views, intent values and listeners first and starts the balance request last, so
     * the callback that fills puntosList finds the adapter already attached to the spinner.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_malla_usar_puntos);
        // With true, the content is laid out inside the system bars instead of being drawn behind
        // them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        Toolbar toolbar = findViewById(R.id.toolbar_malla_puntos);
        toolbar.setTitle(getString(R.string.txtPuntosDetalleMalla));
        toolbar.setNavigationIcon(R.drawable.squares_white_icon);
        setSupportActionBar(toolbar);
        // The navigation icon only closes this screen, returning to whatever launched it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        empresaLabel = findViewById(R.id.txtEmpresaNombreUtilizarPuntos);
        TextView empresaIcon = findViewById(R.id.imgMallaUtilizarPuntosLogo);
        direccionField = findViewById(R.id.txtDireccionUtilizarPuntos);
        descripcionField = findViewById(R.id.txtDetalleUtilizarPuntos);
        telefonoField = findViewById(R.id.txtTelefonoUtilizarPuntos);
        puntosField = findViewById(R.id.txtCantidadPtosUtilizarPuntos);
        sendButton = findViewById(R.id.btnEnviarUtilizarPuntos);
        benefitButton = findViewById(R.id.btnVerMallaBeneficiosUtilizarPuntos);

        // Each extra is read once; the views below and the later send body use these copies, not
        // the intent.
        empresa = getIntent().getStringExtra("EMPRESA");
        direccion = getIntent().getStringExtra("DIRECCION");
        telefono = getIntent().getStringExtra("TELEFONO");
        descripcion = getIntent().getStringExtra("DESCRIPCION");
        descripcionBeneficio = getIntent().getStringExtra("DESCRIPCION_BENEFICIO");
        String puntosRef = getIntent().getStringExtra("PUNTOSREFERENCIA");
        String idMalla = getIntent().getStringExtra("IDMALLA");
        idMallaCliente = getIntent().getStringExtra("IDMALLACLIENTE");
        url = getIntent().getStringExtra("URL");

        empresaLabel.setText(empresa);
        direccionField.setText(direccion);
        descripcionField.setText(descripcion);
        telefonoField.setText(telefono);

        // The three fields are filled from the intent and then disabled so they act as read-only
        // labels; only puntosField takes input.
        direccionField.setEnabled(false);
        descripcionField.setEnabled(false);
        telefonoField.setEnabled(false);

        spinner = findViewById(R.id.spnVehiculosEnviarPuntos);
        // ArrayAdapter shows each entry through its toString(), so the spinner's text comes from
        // ClaseMallaPuntos.
        adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, puntosList);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes puntosList directly because the adapter is built on that same
                // list.
                selectedPuntos = (ClaseMallaPuntos) puntosList.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only input of at least 1 reaches the balance check; an empty field or "0" falls
                // through to the "Ingrese los puntos" dialog at the end.
                String sPuntosAPI = puntosField.getText().toString();
                if (!sPuntosAPI.isEmpty() && Integer.valueOf(sPuntosAPI) >= 1) {
                    int puntos = Integer.valueOf(sPuntosAPI);

                    String idCliente, idClienteWebUsuario;
                    int tipoPuntos, cantidadPuntos;

                    // The entered amount is checked against one balance only: app points when the
                    // selected entry's idcliente_web is "0", company points otherwise. With
                    // ptos_app 50, entering 30 gives 1 and the send goes ahead, while entering 60
                    // gives 0 and shows the "not enough points" dialog, as does an empty list,
                    // where no entry is selected.
                    tipoPuntos = selectedPuntos != null && puntos <= (selectedPuntos.getIdcliente_web().equals("0") ? selectedPuntos.getPtos_app() : selectedPuntos.getPtos_emp()) ? 1 : 0;
                    // tipoPuntos briefly serves as the pass/fail flag of the balance check; on
                    // success it is overwritten with the entry's own point type before the body is
                    // built.
                    if(tipoPuntos == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MallaUsarPuntosActivity.this);
                        // Not cancelable by back or an outside tap, so the user must press OK; the
                        // send stops here and no request is made.
                        builder.setTitle(getResources().getString(R.string.title_dialog)).setMessage("No tienes los puntos suficientes para enviar.")
                                .setCancelable(false)
                                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).show();
                    } else {

                        // selectedPuntos is known to be non-null here, since the check above
                        // yields 0 whenever it is null.
                        idCliente = selectedPuntos.getIdcliente();
                        idClienteWebUsuario = selectedPuntos.getIdcliente_webusuario();
                        cantidadPuntos = puntos;
                        // The type sent to the server is the selected entry's getTipoPunto(), not
                        // the 1 produced by the check above.
                        tipoPuntos = selectedPuntos.getTipoPunto();

                        // All numbers travel as strings: entering 30 for an entry whose point type
                        // is 2 builds the body with "30" and "2", next to the entry's two ids and
                        // idMallaCliente from the intent.
                        EnviarPuntosBody parametros = new EnviarPuntosBody(idCliente, idClienteWebUsuario, idMallaCliente, String.valueOf(cantidadPuntos), String.valueOf(tipoPuntos));
                        
                        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                        // With no signed-in Firebase user the click does nothing further: no
                        // request is sent and no message is shown.
                        if (currentUser != null) {
                            // Pide un token renovado del usuario actual antes de enviar
                            currentUser
                                    .getIdToken(true)
                                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                        public void onComplete(Task<GetTokenResult> task) {

                                            // A failed token request goes to the else branch
                                            // below, before any progress dialog exists, so there
                                            // is nothing to dismiss there.
                                            if (task.isSuccessful()) {
                                                // The token is handed to sendPoints as its first
                                                // argument; how it is attached to the request is up
                                                // to that service.
                                                String idToken = task.getResult().getToken();

                                                // The progress dialog appears only once a token is
                                                // in hand. Every path of both callbacks below ends
                                                // in dismiss(), so it never stays on screen after
                                                // the call returns. Each send keeps its own
                                                // dialog, so a second send cannot leave the first
                                                // one open.
                                                final ProgressDialog progressDialog = ProgressDialog.show(MallaUsarPuntosActivity.this, "Viaje Feliz",
                                                        "Enviando Puntos");

                                                // The send goes through the user-side service with
                                                // the token, while the balance reads use the
                                                // admin-side service with only the user id.
                                                SupervApiService userApiService = SupervApiAdapter.getUserApiService();

                                                // enqueue runs the call off the main thread and
                                                // delivers the callbacks back on it, so the dialog
                                                // and activity calls inside them happen on the UI
                                                // thread.
                                                Call<EnviarPuntosResponse> call = userApiService.sendPoints(idToken, parametros);
                                                call.enqueue(new Callback<EnviarPuntosResponse>() {
                                                    @Override
                                                    public void onResponse(Call<EnviarPuntosResponse> call, Response<EnviarPuntosResponse> response) {
                                                        if (response.isSuccessful()) {
                                                            // Success needs three things in order: an HTTP
                                                            // success code, error "0" in the body, then a count
                                                            // of exactly 1; a count other than 1 shows no
                                                            // message and only dismisses the dialog.
                                                            if (response.body().getError().equals("0")) {
                                                                int count = Integer.parseInt(response.body().getCount());
                                                                if (count == 1) {
                                                                    String estadoEnviarPt = response.body().getMalla().getEstado();
                                                                    String mensaje = response.body().getMalla().getMensaje();
                                                                    // estado "0" means the points were registered: the
                                                                    // server's own message is shown and the screen is
                                                                    // finished, while the balance refresh below still
                                                                    // runs afterwards.
                                                                    if (estadoEnviarPt.equals("0")) {
                                                                        showMessage(mensaje);
                                                                        finish();
                                                                        // The user id comes from the same SESSION
                                                                        // preferences as the load in onCreate; a missing
                                                                        // value is requested as an empty string.
                                                                        SharedPreferences preferences = getSharedPreferences("SESSION", Context.MODE_PRIVATE);
                                                                        String userId = preferences.getString("USERID", "");

                                                                        SupervApiService adminApiService = SupervApiAdapter.getAdminApiService();
                                                                        Call<PuntosResponse> call2 = adminApiService.getPointsByUser(userId);
                                                                        call2.enqueue(new Callback<PuntosResponse>() {
                                                                            @Override
                                                                            public void onResponse(Call<PuntosResponse> call, Response<PuntosResponse> response) {
                                                                                if (response.isSuccessful() && String.valueOf(response.body().getCount()).matches("[0-9]+")) {
                                                                                    int count = Integer.parseInt(response.body().getCount());
                                                                                    // Unlike the load in onCreate, the cache is
                                                                                    // rewritten here only when count is above 0, so a
                                                                                    // zero count leaves the previously cached balances
                                                                                    // in place.
                                                                                    if (count > 0) {

                                                                                        Gson gson = new Gson();
                                                                                        SharedPreferences.Editor editor = getSharedPreferences("MALLA", Context.MODE_PRIVATE).edit();
                                                                                        // The whole response body is stored as JSON under
                                                                                        // the same MALLA/MALLAPUNTOS key that the load in
                                                                                        // onCreate writes, so whichever response arrives
                                                                                        // last is what stays cached.
                                                                                        editor.putString("MALLAPUNTOS", gson.toJson(response.body()));
                                                                                        editor.apply();
                                                                                    }
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Call<PuntosResponse> call, Throwable t) {
                                                                                // A failed refresh only prints to standard output;
                                                                                // the user has already seen the success message, and
                                                                                // the cache keeps its older contents.
                                                                                System.out.println("Error");
                                                                            }
                                                                        });
                                                                    } else {
                                                                        // For an estado other than "0" the server's mensaje
                                                                        // is not shown; a fixed text is used instead, and
                                                                        // the screen stays open for another try.
                                                                        showMessage("No se ha podido registrar los puntos sonrisas.");
                                                                    }
                                                                }
                                                            } else {
                                                                showMessage("No se ha podido procesar los puntos.");
                                                            }
                                                        } else {
                                                            showMessage("No se ha podido procesar los puntos.");
                                                        }
                                                        progressDialog.dismiss();
                                                    }

                                                    public void onFailure(Call<EnviarPuntosResponse> call, Throwable t) {
                                                        // On a network or conversion failure the dialog is
                                                        // dismissed first, then the message is posted.
                                                        progressDialog.dismiss();
                                                        showMessage("No se ha podido procesar los puntos.");
                                                    }
                                                });
                                            } else {
                                                // A token failure shows the same generic text as a
                                                // failed send, so the two cannot be told apart on
                                                // screen.
                                                showMessage("No se ha podido procesar los puntos.");
                                            }
                                        }
                                    });
                        }
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MallaUsarPuntosActivity.this);
                    // Reached for an empty field or a value below 1; like the balance dialog, it
                    // offers only OK.
                    builder.setTitle(getResources().getString(R.string.title_dialog)).setMessage("Ingrese los puntos que hará uso.")
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }).show();
                }
            }
        });

        benefitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the sheet is dismissed, so repeated taps cannot stack several
                // sheets.
                benefitButton.setEnabled(false);
                // A new sheet and a new view are built on each tap; nothing is kept between
                // openings.
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MallaUsarPuntosActivity.this, R.style.AppBottomSheetDialogTheme);
                View bottomSheetView = LayoutInflater.from(MallaUsarPuntosActivity.this)
                        .inflate(R.layout.layout_bottom_sheet_benefits, (LinearLayout) findViewById(R.id.bottomSheetContainer));
                ((TextView) bottomSheetView.findViewById(R.id.txtBeneficiosEmpresaNombre)).setText(empresa);

                WebView webView = bottomSheetView.findViewById(R.id.webViewBeneficios);
                // The benefit text from the intent is rendered as HTML; with a null base URL the
                // page loads as about:blank, so relative links in it have no base to resolve
                // against.
                webView.loadDataWithBaseURL(null, descripcionBeneficio, "text/html", "utf-8", null);
                bottomSheetDialog.setContentView(bottomSheetView);
                bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        benefitButton.setEnabled(true);
                    }
                });

                bottomSheetDialog.show();
            }
        });

        // A missing USERID is requested as an empty string, and whatever the server returns for it
        // is shown.
        SharedPreferences preferences = getSharedPreferences("SESSION", Context.MODE_PRIVATE);
        String userId = preferences.getString("USERID", "");

        SupervApiService adminApiService = SupervApiAdapter.getAdminApiService();
        Call<PuntosResponse> call = adminApiService.getPointsByUser(userId);
        call.enqueue(new Callback<PuntosResponse>() {
            @Override
            public void onResponse(Call<PuntosResponse> call, Response<PuntosResponse> response) {
                // A missing, empty or non-numeric count is taken as an unsuccessful response.
                if (response.isSuccessful() && String.valueOf(response.body().getCount()).matches("[0-9]+")) {
                    Gson gson = new Gson();
                    int count = Integer.parseInt(response.body().getCount());

                    // The raw body is cached before the list is rebuilt, even when count is 0.
                    SharedPreferences.Editor editor = MallaUsarPuntosActivity.this.getSharedPreferences("MALLA", Context.MODE_PRIVATE).edit();
                    editor.putString("MALLAPUNTOS", gson.toJson(response.body()));
                    editor.apply();

                    // Cleared before refilling so that a second response replaces the entries
                    // instead of appending to them; with count 0 the spinner ends up empty.
                    puntosList.clear();
                    if (count > 0) {

                        // The single-entry branch builds exactly what the loop would build for i =
                        // 0.
                        if(count == 1) {
                            ClaseMallaPuntos misPuntos = new ClaseMallaPuntos();
                            String idCliente = response.body().getPuntos().get(0).getIdcliente();
                            String idClienteWebusuario = response.body().getPuntos().get(0).getIdclienteWebusuario();
                            String idClienteWeb = response.body().getPuntos().get(0).getIdclienteWeb();
                            // Balances arrive as strings and are parsed to int here so the send
                            // check compares numbers: "120" becomes 120.
                            int ptosApp = Integer.parseInt(response.body().getPuntos().get(0).getPtosApp());
                            int ptosEmp = Integer.parseInt(response.body().getPuntos().get(0).getPtosEmp());
                            String nombreCliente = response.body().getPuntos().get(0).getNombre();

                            misPuntos.setIdcliente(idCliente);
                            misPuntos.setIdcliente_webusuario(idClienteWebusuario);
                            misPuntos.setIdcliente_web(idClienteWeb);
                            misPuntos.setPtos_app(ptosApp);
                            misPuntos.setPtos_emp(ptosEmp);
                            misPuntos.setNombrecliente(nombreCliente);

                            puntosList.add(misPuntos);
                        } else {
                            // The count from the response sets how many entries are added to the
                            // list, each from its own entry of the response.
                            for (int i = 0; i < count; i++) {
                                ClaseMallaPuntos misPuntos = new ClaseMallaPuntos();
                                String idCliente = response.body().getPuntos().get(i).getIdcliente();
                                String idClienteWebusuario = response.body().getPuntos().get(i).getIdclienteWebusuario();
                                String idClienteWeb = response.body().getPuntos().get(i).getIdclienteWeb();
                                int ptosApp = Integer.parseInt(response.body().getPuntos().get(i).getPtosApp());
                                int ptosEmp = Integer.parseInt(response.body().getPuntos().get(i).getPtosEmp());
                                String nombreCliente = response.body().getPuntos().get(i).getNombre();

                                misPuntos.setIdcliente(idCliente);
                                misPuntos.setIdcliente_webusuario(idClienteWebusuario);
                                misPuntos.setIdcliente_web(idClienteWeb);
                                misPuntos.setPtos_app(ptosApp);
                                misPuntos.setPtos_emp(ptosEmp);
                                misPuntos.setNombrecliente(nombreCliente);

                                puntosList.add(misPuntos);
                            }
                        }
                    }
                    // Runs after any numeric count, including 0, so the spinner redraws from the
                    // cleared or refilled list.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<PuntosResponse> call, Throwable t) {
                // Only a transport failure is reported here; an unsuccessful or non-numeric
                // response leaves the spinner as it was, with no message.
                showMessage("No se ha podido procesar los puntos.");
            }
        });
    }

    /**
     * Takes a View so it can be bound as a click handler; it opens url with the default
     * ACTION_VIEW handler, for example a browser for an http link, and otherwise shows a long
     * toast.
     */
    public void abrirPagina(View v) {
        if (!url.equals("none") && !url.isEmpty()) {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            Toast.makeText(this, "No se encuentra habilitado el enlace", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts a one-button, non-cancelable alert to the UI thread, so it can be called from any
     * callback; when called on the main thread the runnable runs at once.
     */
    public final void showMessage(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MallaUsarPuntosActivity.this);
                        builder.setTitle(getResources().getString(R.string.title_dialog))
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
            }
        });
    }
}
