/*
 * Keeps the client's ride session in the SESSION preferences and routes the app to the screen that
 * matches the stored service state. The network methods read USERID, IDSERVICIO or IDSERVICIOGEN
 * and API_KEY, call SupervApiAdapter asynchronously, and pass the answer to saveActiveService or
 * saveClientService. Those two rewrite the SESSION keys and the ESTADOSERVICIO code, and
 * redirectToCurrentScreen or redirectOnStateChange then read the keys back into Intent extras. The
 * static context field is read by every method except getStateName and hideKeyboard, directly or
 * through the methods it calls, so it must be set first. The stateChanged flag links
 * saveClientService, which raises it, to redirectOnStateChange, which navigates only while it is
 * raised and then lowers it.
 */
package pe.alrelor.app.utils;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import pe.alrelor.app.R;
import pe.alrelor.app.model.CancelarServicioResponse;
import pe.alrelor.app.model.Cliente;
import pe.alrelor.app.model.ServicioActivoResponse;
import pe.alrelor.app.model.ServicioClienteResponse;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.view.AsignadoActivity;
import pe.alrelor.app.view.EsperaActivity;
import pe.alrelor.app.view.FinalizarActivity;
import pe.alrelor.app.view.LlegoActivity;
import pe.alrelor.app.view.PrincipalActivity;
import pe.alrelor.app.view.SeguimientoActivity;
import pe.alrelor.app.view.SplashScreenActivity;
import pe.alrelor.app.viewmodels.EstadoViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All members are static, so callers use the class without an instance, and its fields are shared
 * by every caller in the process, including the Retrofit callbacks and the scheduler thread that
 * polls from the waiting screen.
 */
public class Utility {

    public static double lastLatitud;
    /**
     * Set to true by saveClientService when a polled state differs from the stored ESTADOSERVICIO.
     * redirectOnStateChange starts the matching screen only while it is true, and resets it to
     * false after finishing the current Activity. No other method in this class resets it, so a
     * true value left over waits for the next redirectOnStateChange call.
     */
    public static boolean stateChanged;
    /**
     * Context used for preferences, progress dialogs and startActivity. The redirect methods cast
     * it to Activity and finish it, and ProgressDialog.show needs a window, so callers set it to
     * the visible Activity. Callbacks read this field when the response arrives, not when the call
     * was queued, so a screen that replaced it in the meantime receives the navigation and the
     * finish.
     */
    public static Context context;

    /**
     * Opens the screen for the stored ESTADOSERVICIO every time it is called, and ignores
     * stateChanged, unlike redirectOnStateChange. A logged-in session fills the Cliente fields and
     * sends the matching extras. A logged-out session has its keys blanked and goes to the splash
     * screen. Both branches finish context, so it must be an Activity.
     */
    public static void redirectToCurrentScreen()
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SESSION",Context.MODE_PRIVATE);
        String nombre = sharedPreferences.getString("USER","");
        String estadoService = sharedPreferences.getString("ESTADOSERVICIO","");
        boolean isLogged = sharedPreferences.getBoolean("STATUS",false);
        // STATUS is the login flag. A missing key reads as false, so a fresh install takes the
        // else branch, which wipes the session and opens the splash screen.
        if(isLogged) {
            // The static Cliente fields are refilled from preferences on each call, so they match
            // the stored user even when the in-memory values were lost.
            Cliente.conectado = isLogged;
            Cliente.nombre = nombre;

            // The cases are the values the save methods store. 0902 and 0907 are composites built
            // from an estado of 09 plus an estadoservicio of 02 or 07. Any other value, such as
            // 0903, 04 or an empty state after an error answer, reaches default.
            switch (estadoService) {
                case "00"://Pantalla de espera esperando que se le asigne una unidad
                    String fechaPedido = sharedPreferences.getString("FECHA", "");
                    String direccion = sharedPreferences.getString("DIRECCION", "");
                    String referencia = sharedPreferences.getString("REFERENCIA", "");
                    String endPointLat = sharedPreferences.getString("LATITUD", "");
                    String endPointLong = sharedPreferences.getString("LONGITUD", "");

                    // LATITUD and LONGITUD must hold numbers here. Double.parseDouble throws
                    // NumberFormatException on an empty string, and empty is the default of
                    // getString. For example, a stored value of -12.05 becomes the double -12.05
                    // sent as the LATITUD extra.
                    double endPointLatDouble = Double.parseDouble(endPointLat);
                    double endPointLongDouble = Double.parseDouble(endPointLong);

                    Intent intent = new Intent(context, EsperaActivity.class);
                    // NEW_TASK lets startActivity run from any Context. CLEAR_TOP removes the
                    // activities above an EsperaActivity already in the task, so that instance is
                    // reused instead of a second one being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("FECHAPEDIDO", fechaPedido);
                    intent.putExtra("DIRECCION", direccion);
                    intent.putExtra("REFERENCIA", referencia);
                    intent.putExtra("LATITUD", endPointLatDouble);
                    intent.putExtra("LONGITUD", endPointLongDouble);
                    context.startActivity(intent);

                    break;
                case "01":
                    // The preference keys and the extra names differ: NOMBRE is sent as CONDUCTOR
                    // and NUMERO as MOVIL. A change on either side must keep this mapping, which
                    // is repeated in each branch here and in redirectOnStateChange.
                    String conductor = sharedPreferences.getString("NOMBRE", "");
                    String direccionAsignado = sharedPreferences.getString("DIRECCION", "");
                    String color = sharedPreferences.getString("COLOR", "");
                    String placa = sharedPreferences.getString("PLACA", "");
                    String marca = sharedPreferences.getString("MARCA", "");
                    String modelo = sharedPreferences.getString("MODELO", "");
                    String movil = sharedPreferences.getString("NUMERO", "");
                    String foto = sharedPreferences.getString("FOTO", "");
                    String telefono = sharedPreferences.getString("TELEFONO", "");
                    String latitudAsignado = sharedPreferences.getString("LATITUD", "");
                    String longitudAsignado = sharedPreferences.getString("LONGITUD", "");

                    double latitudAsignadoDouble = Double.parseDouble(latitudAsignado);
                    double longitudAsignadoDouble = Double.parseDouble(longitudAsignado);

                    Intent intent2 = new Intent(context, AsignadoActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("CONDUCTOR", conductor);
                    intent2.putExtra("DIRECCION", direccionAsignado);
                    intent2.putExtra("COLOR", color);
                    intent2.putExtra("PLACA", placa);
                    intent2.putExtra("MARCA", marca);
                    intent2.putExtra("MODELO", modelo);
                    intent2.putExtra("MOVIL", movil);
                    intent2.putExtra("FOTO", foto);
                    intent2.putExtra("TELEFONO", telefono);
                    intent2.putExtra("LATITUD", latitudAsignadoDouble);
                    intent2.putExtra("LONGITUD", longitudAsignadoDouble);
                    context.startActivity(intent2);

                    break;
                case "09":
                    String conductor09 = sharedPreferences.getString("NOMBRE", "");
                    String direccion09 = sharedPreferences.getString("DIRECCION", "");
                    String color09 = sharedPreferences.getString("COLOR", "");
                    String placa09 = sharedPreferences.getString("PLACA", "");
                    String marca09 = sharedPreferences.getString("MARCA", "");
                    String modelo09 = sharedPreferences.getString("MODELO", "");
                    String movil09 = sharedPreferences.getString("NUMERO", "");
                    String foto09 = sharedPreferences.getString("FOTO", "");
                    String telefono09 = sharedPreferences.getString("TELEFONO", "");
                    // This state alone also carries MENSAJELLEGO and OCULTARCANCELADO, which the
                    // save methods set to SI or to empty. MENSAJELLEGO is SI only right after the
                    // state moved to 09 from 00 or 01, or from an empty state in
                    // saveClientService.
                    String mensajeLlego09 = sharedPreferences.getString("MENSAJELLEGO", "");
                    String ocultarCancelado09 = sharedPreferences.getString("OCULTARCANCELADO", "");
                    String idServicio09 = sharedPreferences.getString("IDSERVICIO", "");
                    String latitudAsignado09 = sharedPreferences.getString("LATITUD", "");
                    String longitudAsignado09 = sharedPreferences.getString("LONGITUD", "");

                    double latitudAsignado09Double = Double.parseDouble(latitudAsignado09);
                    double longitudAsignado09Double = Double.parseDouble(longitudAsignado09);

                    Intent intent209 = new Intent(context, LlegoActivity.class);
                    intent209.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent209.putExtra("CONDUCTOR", conductor09);
                    intent209.putExtra("DIRECCION", direccion09);
                    intent209.putExtra("COLOR", color09);
                    intent209.putExtra("PLACA", placa09);
                    intent209.putExtra("MARCA", marca09);
                    intent209.putExtra("MODELO", modelo09);
                    intent209.putExtra("MOVIL", movil09);
                    intent209.putExtra("FOTO", foto09);
                    intent209.putExtra("TELEFONO", telefono09);
                    intent209.putExtra("LATITUD", latitudAsignado09Double);
                    intent209.putExtra("LONGITUD", longitudAsignado09Double);
                    intent209.putExtra("MENSAJELLEGO", mensajeLlego09);
                    intent209.putExtra("OCULTARCANCELADO", ocultarCancelado09);
                    intent209.putExtra("IDSERVICIO", idServicio09);
                    context.startActivity(intent209);

                    break;
                case "0902":
                    String conductor0902 = sharedPreferences.getString("NOMBRE", "");
                    String direccion0902 = sharedPreferences.getString("DIRECCION", "");
                    String color0902 = sharedPreferences.getString("COLOR", "");
                    String placa0902 = sharedPreferences.getString("PLACA", "");
                    String marca0902 = sharedPreferences.getString("MARCA", "");
                    String modelo0902 = sharedPreferences.getString("MODELO", "");
                    String movil0902 = sharedPreferences.getString("NUMERO", "");
                    String foto0902 = sharedPreferences.getString("FOTO", "");
                    String telefono0902 = sharedPreferences.getString("TELEFONO", "");
                    String latitudAsignado0902 = sharedPreferences.getString("LATITUD", "");
                    String longitudAsignado0902 = sharedPreferences.getString("LONGITUD", "");
                    // The tracking screen also receives IDSERVICIO, taken from the last stored
                    // answer.
                    String idServicio0902 = sharedPreferences.getString("IDSERVICIO", "");

                    double latitudAsignado0902Double = Double.parseDouble(latitudAsignado0902);
                    double longitudAsignado0902Double = Double.parseDouble(longitudAsignado0902);

                    Intent intent20902 = new Intent(context, SeguimientoActivity.class);
                    intent20902.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent20902.putExtra("CONDUCTOR", conductor0902);
                    intent20902.putExtra("DIRECCION", direccion0902);
                    intent20902.putExtra("COLOR", color0902);
                    intent20902.putExtra("PLACA", placa0902);
                    intent20902.putExtra("MARCA", marca0902);
                    intent20902.putExtra("MODELO", modelo0902);
                    intent20902.putExtra("MOVIL", movil0902);
                    intent20902.putExtra("FOTO", foto0902);
                    intent20902.putExtra("TELEFONO", telefono0902);
                    intent20902.putExtra("LATITUD", latitudAsignado0902Double);
                    intent20902.putExtra("LONGITUD", longitudAsignado0902Double);
                    intent20902.putExtra("IDSERVICIO", idServicio0902);
                    context.startActivity(intent20902);

                    break;
                case "0907":
                    // The finish screen needs only the address and the service id. No coordinates
                    // are parsed, so empty LATITUD and LONGITUD values do not matter in this
                    // branch.
                    String direccion0907 = sharedPreferences.getString("DIRECCION", "");
                    String idservicio0907 = sharedPreferences.getString("IDSERVICIO", "");

                    Intent intent0907 = new Intent(context, FinalizarActivity.class);
                    intent0907.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent0907.putExtra("DIRECCION", direccion0907);
                    intent0907.putExtra("IDSERVICIO", idservicio0907);
                    context.startActivity(intent0907);

                    break;
                default:
                    // Default starts PrincipalActivity with no flags, so it is stacked on the
                    // current task. The finish below then removes the calling screen from the back
                    // stack.
                    Intent intent3 = new Intent(context, PrincipalActivity.class);
                    context.startActivity(intent3);
            }

            // Runs after every branch of the switch. The cast throws ClassCastException unless
            // context is an Activity.
            Activity act = (Activity) context;
            act.finish();

        }else{
            // Logged out: each listed key is blanked and STATUS is set to false, so the next call
            // takes this branch again. apply updates memory at once and writes to disk later.
            // API_KEY lives in the separate PARAMETROS file and is not touched.
            SharedPreferences.Editor spe = sharedPreferences.edit();
            spe.putString("DIRECCION","");
            spe.putString("FECHA","");
            spe.putString("REFERENCIA","");
            spe.putString("LATITUD","");
            spe.putString("LONGITUD","");
            spe.putString("ERROR","");
            spe.putString("MENSAJE","");
            spe.putString("OCULTARCANCELADO","");
            spe.putString("MENSAJELLEGO","");
            spe.putString("EMAIL","");
            spe.putString("PASS","");
            spe.putString("USER","");
            spe.putString("APELLIDO","");
            spe.putString("TELEFONO","");
            spe.putString("TELEFONO_DRIVER","");
            spe.putString("USERID","");
            spe.putString("ESTADOSERVICIO","");
            spe.putString("IDSERVICIO","");
            spe.putString("IDSERVICIOGEN","");
            spe.putBoolean("STATUS",false);
            spe.apply();

            // The splash screen starts without flags, and finishing context afterwards keeps the
            // back button from returning to the screen that found the session logged out.
            Intent intent1 = new Intent(context, SplashScreenActivity.class);
            context.startActivity(intent1);
            Activity act = (Activity)context;
            act.finish();

        }

    }

    /**
     * Cancels the generated service identified by IDSERVICIOGEN. The progress dialog is shown
     * before the id check, and it is dismissed inside the callbacks, or at once without an id.
     */
    public static void cancelGeneratedService()
    {
        ProgressDialog progressDialog = ProgressDialog.show(context,context.getResources().getString(R.string.app_name),"Cancelando servicio...");
        String idServicio = context.getSharedPreferences("SESSION",Context.MODE_PRIVATE).getString("IDSERVICIOGEN","");
        // API_KEY is read from the separate PARAMETROS file and sent with the request as it is
        // stored. An empty key still makes the call.
        String apiKey = context.getSharedPreferences("PARAMETROS",Context.MODE_PRIVATE).getString("API_KEY","");

        // With an empty IDSERVICIOGEN no call is made, and the dialog is closed.
        if(!idServicio.equals("")) {
            // enqueue runs the request off the calling thread. Retrofit on Android posts
            // onResponse and onFailure back to the main thread, where the dialog and the activity
            // calls run.
            Call<CancelarServicioResponse> getCancelarServicio = SupervApiAdapter.getAdminApiService().cancelCompanyService(apiKey,idServicio);
            getCancelarServicio.enqueue(new Callback<CancelarServicioResponse>() {
                @Override
                public void onResponse(Call<CancelarServicioResponse> call, Response<CancelarServicioResponse> response) {
                    CancelarServicioResponse resp = response.body();
                    if(resp!=null)
                    {
                        // Only a desconectar of true changes anything. ESTADOSERVICIO is emptied,
                        // so redirectToCurrentScreen falls to its default branch, opens
                        // PrincipalActivity and finishes context. With desconectar false, the
                        // session and the screen stay as they are.
                        if(resp.getDesconectar())
                        {
                            SharedPreferences sp = context.getSharedPreferences("SESSION",Context.MODE_PRIVATE);
                            SharedPreferences.Editor spe = sp.edit();
                            spe.putString("ESTADOSERVICIO","");
                            // apply updates the in-memory preferences before it returns, so the
                            // redirect on the next line already reads the empty state.
                            spe.apply();

                            Utility.redirectToCurrentScreen();
                        }
                    }

                    // Reached for every HTTP answer, whether the body is null, desconectar is
                    // false or the redirect has run, so the dialog never stays open after a
                    // response.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<CancelarServicioResponse> call, Throwable t) {
                    // A network or conversion failure only closes the dialog. No message is shown
                    // and the session is left as it was.
                    progressDialog.dismiss();
                }
            });
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Same flow as cancelGeneratedService, but it uses IDSERVICIO and the cancelService
     * endpoint.
     */
    public static void cancelService()
    {
        ProgressDialog progressDialog = ProgressDialog.show(context,context.getResources().getString(R.string.app_name),"Cancelando servicio...");
        // IDSERVICIO is rewritten by each stored answer, and it is emptied by the 0903 branches of
        // the save methods, in which case no call is made.
        String idServicio = context.getSharedPreferences("SESSION",Context.MODE_PRIVATE).getString("IDSERVICIO","");
        String apiKey = context.getSharedPreferences("PARAMETROS",Context.MODE_PRIVATE).getString("API_KEY","");

        if(!idServicio.equals("")) {
            Call<CancelarServicioResponse> getCancelarServicio = SupervApiAdapter.getAdminApiService().cancelService(apiKey,idServicio);
            getCancelarServicio.enqueue(new Callback<CancelarServicioResponse>() {
                @Override
                public void onResponse(Call<CancelarServicioResponse> call, Response<CancelarServicioResponse> response) {
                    CancelarServicioResponse resp = response.body();
                    if(resp!=null)
                    {
                        // As in cancelGeneratedService, only desconectar true empties
                        // ESTADOSERVICIO and reroutes to PrincipalActivity. The redirect reads the
                        // cleared value because apply updates memory before returning.
                        if(resp.getDesconectar())
                        {
                            SharedPreferences sp = context.getSharedPreferences("SESSION",Context.MODE_PRIVATE);
                            SharedPreferences.Editor spe = sp.edit();
                            spe.putString("ESTADOSERVICIO","");
                            spe.apply();

                            Utility.redirectToCurrentScreen();
                        }
                    }

                    // Closes the dialog for every HTTP answer, after any redirect has run.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<CancelarServicioResponse> call, Throwable t) {
                    // A failed call changes nothing but the dialog.
                    progressDialog.dismiss();
                }
            });
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps a two-character state code to its Spanish label. stateNum must not be null, because a
     * switch on a null String throws NullPointerException. Unknown codes, including the composites
     * 0902 and 0907 that the save methods store, return NO ENCONTRADO. For example, 06 shares the
     * CANCELADO label with 04, and 02 gives EN MARCHA.
     */
    public static String getStateName(String stateNum)
    {
        String msg = "NO ENCONTRADO";
        switch (stateNum)
        {
            case "00":
                msg = "SIN ASIGNAR";
                break;
            case "01":
                msg = "ASIGNADO";
                break;
            case "02":
                msg = "EN MARCHA";
                break;
            case "09":
                msg = "LLEGO AL PUNTO";
                break;
            case "07":
                msg = "FINALIZADO";
                break;
            case "04":
            case "06":
                msg = "CANCELADO";
                break;
        }

        return msg;
    }

    /**
     * Loads the active service with a progress dialog, stores it and routes, for example on
     * startup. On failure, an error status, or without a stored user id, the dialog closes and the
     * screen stays as it is.
     */
    public static void loadServiceByUser()
    {
        // ProgressDialog.show needs context to be an Activity with a window. The dialog blocks the
        // screen until one of the three dismiss calls below runs.
        ProgressDialog progressDialog = ProgressDialog.show(context,context.getResources().getString(R.string.app_name),"Cargando información...");
        String userId = context.getSharedPreferences("SESSION",Context.MODE_PRIVATE).getString("USERID","");
        String apiKey = context.getSharedPreferences("PARAMETROS",Context.MODE_PRIVATE).getString("API_KEY","");

        // A blank USERID means no user id is stored. No request is made, and the dialog closes in
        // the else branch.
        if(!userId.equals("")) {
            Call<ServicioActivoResponse> getServicioActivo = SupervApiAdapter.getAdminApiService().hasActiveServices(apiKey,userId);
            getServicioActivo.enqueue(new Callback<ServicioActivoResponse>() {
                @Override
                public void onResponse(Call<ServicioActivoResponse> call, Response<ServicioActivoResponse> response) {
                    ServicioActivoResponse resp = response.body();
                    // An error status has no body: as on failure, the screen stays.
                    if(resp!=null) {
                        // Order matters: saveActiveService writes ESTADOSERVICIO and its detail
                        // keys first, and redirectToCurrentScreen then reads them back. The
                        // redirect opens a screen and finishes context even when the state did not
                        // change, because it does not look at stateChanged.
                        saveActiveService(resp);
                        redirectToCurrentScreen();
                    }
                    // Dismissed after the redirect call returns, on both the saved and the
                    // null-body paths.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<ServicioActivoResponse> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Polls the generated service by IDSERVICIOGEN. The guard checks USERID, not the service id,
     * so the request is made even when IDSERVICIOGEN is empty. Failures and error statuses are
     * ignored, and the next poll retries.
     */
    public static void refreshGeneratedService()
    {
        // USERID is read only for the guard below. The request itself is keyed by IDSERVICIOGEN.
        SharedPreferences sp = context.getSharedPreferences("SESSION",Context.MODE_PRIVATE);
        final String userId = sp.getString("USERID","");
        String idServicio = sp.getString("IDSERVICIOGEN","");
        String apiKey = context.getSharedPreferences("PARAMETROS",Context.MODE_PRIVATE).getString("API_KEY","");

        if(!userId.equals("")) {
            // The answer goes through saveClientService, which compares it with the stored state
            // and raises stateChanged on a difference. Polling the same state repeatedly therefore
            // opens no screen.
            Call<ServicioClienteResponse> getServicioCliente = SupervApiAdapter.getAdminApiService().getClientServiceByGenId(apiKey,idServicio);
            getServicioCliente.enqueue(new Callback<ServicioClienteResponse>() {
                @Override
                public void onResponse(Call<ServicioClienteResponse> call, Response<ServicioClienteResponse> response) {
                    ServicioClienteResponse resp = response.body();
                    // An error status has no body: it is ignored as a failure is.
                    if(resp==null)
                        return;
                    saveClientService(resp);
                    // Navigates only when the save just raised stateChanged, or when a raised flag
                    // was left from earlier.
                    redirectOnStateChange();
                }

                @Override
                public void onFailure(Call<ServicioClienteResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Polls by IDSERVICIO with the same flow as refreshGeneratedService: the USERID guard, then
     * saveClientService followed by redirectOnStateChange, with failures and null bodies skipped.
     * An empty IDSERVICIO is still sent, because only USERID is checked.
     */
    public static void refreshService()
    {
        SharedPreferences sp = context.getSharedPreferences("SESSION",Context.MODE_PRIVATE);
        final String userId = sp.getString("USERID","");
        String idServicio = sp.getString("IDSERVICIO","");
        String apiKey = context.getSharedPreferences("PARAMETROS",Context.MODE_PRIVATE).getString("API_KEY","");

        if(!userId.equals("")) {
            // getClientService looks the service up by IDSERVICIO, where refreshGeneratedService
            // uses the generated-id variant.
            Call<ServicioClienteResponse> getServicioCliente = SupervApiAdapter.getAdminApiService().getClientService(apiKey,idServicio);
            getServicioCliente.enqueue(new Callback<ServicioClienteResponse>() {
                @Override
                public void onResponse(Call<ServicioClienteResponse> call, Response<ServicioClienteResponse> response) {
                    ServicioClienteResponse resp = response.body();
                    // An error status has no body: it is ignored as a failure is.
                    if(resp==null)
                        return;
                    // Save comes first, because redirectOnStateChange reads both the keys and the
                    // stateChanged flag that saveClientService has just written.
                    saveClientService(resp);
                    redirectOnStateChange();
                }

                @Override
                public void onFailure(Call<ServicioClienteResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Polling of the waiting screen, called on its scheduler thread: asks for the service by
     * IDSERVICIO, or by IDSERVICIOGEN when there is none, stores the answer, publishes its state
     * on EstadoViewModel and opens the screen of a changed state. The waiting screen sets context
     * before each call.
     */
    public static void obtenerEstado(Application application, String idServicio, SharedPreferences.Editor editor)
    {
        // Preferences are read through application rather than context, so the same SESSION and
        // PARAMETROS files are used whatever screen context points to.
        String apiKey = application.getSharedPreferences("PARAMETROS",Context.MODE_PRIVATE).getString("API_KEY","");
        String idServicioGen = application.getSharedPreferences("SESSION",Context.MODE_PRIVATE).getString("IDSERVICIOGEN","");
        // A company order leaves only IDSERVICIOGEN (InsertaServicioEmpCallback).
        (idServicio.isEmpty() ? SupervApiAdapter.getAdminApiService().getClientServiceByGenId(apiKey,idServicioGen)
                : SupervApiAdapter.getAdminApiService().getClientService(apiKey,idServicio)).enqueue(new Callback<ServicioClienteResponse>() {
            @Override
            public void onResponse(Call<ServicioClienteResponse> call, Response<ServicioClienteResponse> response) {
                ServicioClienteResponse resp = response.body();
                // An error status has no body: it is ignored as a failure is.
                if(resp==null)
                    return;
                // Saving before posting means observers of EstadoViewModel see a state that
                // SESSION already holds. The raw estado is posted, for example 09, not the
                // composite 0902 that the save may store.
                saveClientService(resp);
                EstadoViewModel.getInstance(application).postEstado(resp.getEstado());
                // Navigation comes last and happens only when the save raised stateChanged.
                redirectOnStateChange();
            }

            @Override
            public void onFailure(Call<ServicioClienteResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Polling counterpart of redirectToCurrentScreen. It builds the Intent for the stored
     * ESTADOSERVICIO each time, but starts it and finishes context only while stateChanged is
     * true. A logged-out session is left alone instead of being wiped. Example: stored 01, a poll
     * returns estado 09 with estadoservicio 02, saveClientService stores 0902 and raises the flag,
     * SeguimientoActivity opens and the flag resets.
     */
    public static void redirectOnStateChange()
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SESSION",Context.MODE_PRIVATE);
        String nombre = sharedPreferences.getString("USER","");
        String estadoService = sharedPreferences.getString("ESTADOSERVICIO","");
        boolean isLogged = sharedPreferences.getBoolean("STATUS",false);

        if(isLogged) {
            Cliente.conectado = isLogged;
            Cliente.nombre = nombre;

            if(estadoService.equals("00"))
            {
                String fechaPedido = sharedPreferences.getString("FECHA", "");
                String direccion = sharedPreferences.getString("DIRECCION", "");
                String referencia = sharedPreferences.getString("REFERENCIA", "");

                String endPointLat = sharedPreferences.getString("LATITUD", "");
                String endPointLong = sharedPreferences.getString("LONGITUD", "");

                // Parsing runs before the stateChanged check, so on every poll in the coordinate
                // branches LATITUD and LONGITUD must hold numbers, even when no screen opens.
                double endPointLatDouble = Double.parseDouble(endPointLat);
                double endPointLongDouble = Double.parseDouble(endPointLong);

                Intent intent = new Intent(context, EsperaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("FECHAPEDIDO",fechaPedido);
                intent.putExtra("DIRECCION",direccion);
                intent.putExtra("REFERENCIA",referencia);
                intent.putExtra("LATITUD",endPointLatDouble);
                intent.putExtra("LONGITUD",endPointLongDouble);
                if(stateChanged)
                    context.startActivity(intent);
            }else if(estadoService.equals("01"))
            {
                String conductor = sharedPreferences.getString("NOMBRE", "");
                String direccionAsignado = sharedPreferences.getString("DIRECCION", "");
                String color = sharedPreferences.getString("COLOR", "");
                String placa = sharedPreferences.getString("PLACA", "");
                String marca = sharedPreferences.getString("MARCA", "");
                String modelo = sharedPreferences.getString("MODELO", "");
                String movil = sharedPreferences.getString("NUMERO", "");
                String foto = sharedPreferences.getString("FOTO", "");
                String telefono = sharedPreferences.getString("TELEFONO", "");
                String latitudAsignado = sharedPreferences.getString("LATITUD", "");
                String longitudAsignado = sharedPreferences.getString("LONGITUD", "");

                double latitudAsignadoDouble = Double.parseDouble(latitudAsignado);
                double longitudAsignadoDouble = Double.parseDouble(longitudAsignado);

                Intent intent2 = new Intent(context, AsignadoActivity.class);
                // This branch alone uses NEW_TASK with CLEAR_TASK. CLEAR_TASK empties the whole
                // task before AsignadoActivity starts, where the other branches use CLEAR_TOP,
                // which removes only the activities above an existing instance.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent2.putExtra("CONDUCTOR", conductor);
                intent2.putExtra("DIRECCION", direccionAsignado);
                intent2.putExtra("COLOR", color);
                intent2.putExtra("PLACA", placa);
                intent2.putExtra("MARCA", marca);
                intent2.putExtra("MODELO", modelo);
                intent2.putExtra("MOVIL", movil);
                intent2.putExtra("FOTO", foto);
                intent2.putExtra("TELEFONO", telefono);
                intent2.putExtra("LATITUD", latitudAsignadoDouble);
                intent2.putExtra("LONGITUD", longitudAsignadoDouble);
                if(stateChanged)
                    context.startActivity(intent2);
            }else if(estadoService.equals("09"))
            {
                String conductor09 = sharedPreferences.getString("NOMBRE", "");
                String direccion09 = sharedPreferences.getString("DIRECCION", "");
                String color09 = sharedPreferences.getString("COLOR", "");
                String placa09 = sharedPreferences.getString("PLACA", "");
                String marca09 = sharedPreferences.getString("MARCA", "");
                String modelo09 = sharedPreferences.getString("MODELO", "");
                String movil09 = sharedPreferences.getString("NUMERO", "");
                String foto09 = sharedPreferences.getString("FOTO", "");
                String telefono09 = sharedPreferences.getString("TELEFONO", "");
                // MENSAJELLEGO is SI only on the poll that first reached 09. Later polls at 09
                // store it empty and leave stateChanged alone, so the screen is not reopened.
                String mensajeLlego09 = sharedPreferences.getString("MENSAJELLEGO", "");
                String ocultarCancelado09 = sharedPreferences.getString("OCULTARCANCELADO", "");
                String latitudAsignado09 = sharedPreferences.getString("LATITUD", "");
                String longitudAsignado09 = sharedPreferences.getString("LONGITUD", "");

                double latitudAsignado09Double = Double.parseDouble(latitudAsignado09);
                double longitudAsignado09Double = Double.parseDouble(longitudAsignado09);

                Intent intent209 = new Intent(context, LlegoActivity.class);
                intent209.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent209.putExtra("CONDUCTOR", conductor09);
                intent209.putExtra("DIRECCION", direccion09);
                intent209.putExtra("COLOR", color09);
                intent209.putExtra("PLACA", placa09);
                intent209.putExtra("MARCA", marca09);
                intent209.putExtra("MODELO", modelo09);
                intent209.putExtra("MOVIL", movil09);
                intent209.putExtra("FOTO", foto09);
                intent209.putExtra("TELEFONO", telefono09);
                intent209.putExtra("LATITUD", latitudAsignado09Double);
                intent209.putExtra("LONGITUD", longitudAsignado09Double);
                intent209.putExtra("MENSAJELLEGO", mensajeLlego09);
                intent209.putExtra("OCULTARCANCELADO", ocultarCancelado09);
                if(stateChanged)
                    context.startActivity(intent209);
            }else if(estadoService.equals("0902"))
            {
                String conductor0902 = sharedPreferences.getString("NOMBRE", "");
                String direccion0902 = sharedPreferences.getString("DIRECCION", "");
                String color0902 = sharedPreferences.getString("COLOR", "");
                String placa0902 = sharedPreferences.getString("PLACA", "");
                String marca0902 = sharedPreferences.getString("MARCA", "");
                String modelo0902 = sharedPreferences.getString("MODELO", "");
                String movil0902 = sharedPreferences.getString("NUMERO", "");
                String foto0902 = sharedPreferences.getString("FOTO", "");
                String telefono0902 = sharedPreferences.getString("TELEFONO", "");
                String latitudAsignado0902 = sharedPreferences.getString("LATITUD", "");
                String longitudAsignado0902 = sharedPreferences.getString("LONGITUD", "");
                String idServicio0902 = sharedPreferences.getString("IDSERVICIO", "");

                double latitudAsignado0902Double = Double.parseDouble(latitudAsignado0902);
                double longitudAsignado0902Double = Double.parseDouble(longitudAsignado0902);

                Intent intent20902 = new Intent(context, SeguimientoActivity.class);
                intent20902.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent20902.putExtra("CONDUCTOR", conductor0902);
                intent20902.putExtra("DIRECCION", direccion0902);
                intent20902.putExtra("COLOR", color0902);
                intent20902.putExtra("PLACA", placa0902);
                intent20902.putExtra("MARCA", marca0902);
                intent20902.putExtra("MODELO", modelo0902);
                intent20902.putExtra("MOVIL", movil0902);
                intent20902.putExtra("FOTO", foto0902);
                intent20902.putExtra("TELEFONO", telefono0902);
                intent20902.putExtra("LATITUD", latitudAsignado0902Double);
                intent20902.putExtra("LONGITUD", longitudAsignado0902Double);
                intent20902.putExtra("IDSERVICIO", idServicio0902);
                if(stateChanged)
                    context.startActivity(intent20902);
            }else if(estadoService.equals("0907"))
            {
                String direccion0907 = sharedPreferences.getString("DIRECCION", "");
                String idservicio0907 = sharedPreferences.getString("IDSERVICIO", "");

                Intent intent0907 = new Intent(context, FinalizarActivity.class);
                intent0907.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent0907.putExtra("DIRECCION", direccion0907);
                intent0907.putExtra("IDSERVICIO", idservicio0907);
                if (stateChanged)
                    context.startActivity(intent0907);
            }else{
                // The fallback covers 04, 0903, the empty state left by an error answer and any
                // other code. saveClientService sets MENSAJECANCELADO to SI for 04 and 0903, and
                // the extra is added only then. No method in this class sets it to any other
                // value.
                String mensajeCancelado = sharedPreferences.getString("MENSAJECANCELADO","");
                Intent intent = new Intent(context, PrincipalActivity.class);
                if(mensajeCancelado.equals("SI"))
                    intent.putExtra("MENSAJECANCELADO",mensajeCancelado);
                if(stateChanged)
                    context.startActivity(intent);
            }

            // The flag is reset before finishing, so the next poll needs a new change to navigate
            // again. The cast requires context to be an Activity.
            if(stateChanged) {
                stateChanged = false;
                Activity act = (Activity) context;
                act.finish();
            }
        }
    }

    /**
     * Stores an answer from hasActiveServices in SESSION without touching stateChanged, which is
     * why its callers route with redirectToCurrentScreen. estado and estadoservicio select one
     * branch. A combination that matches none, such as estado 09 with estadoservicio 05, or estado
     * 04, writes nothing.
     */
    public static void saveActiveService(ServicioActivoResponse resp)
    {
        if(resp.isError())
        {
            SharedPreferences sp = context.getSharedPreferences("SESSION",Context.MODE_PRIVATE);
            // A stored 04 survives an error answer, so a cancellation is kept. Any other state is
            // emptied together with both message flags.
            if(!sp.getString("ESTADOSERVICIO","").equals("04"))
            {
                SharedPreferences.Editor spe = sp.edit();
                spe.putString("ESTADOSERVICIO","");
                spe.putString("OCULTARCANCELADO", "");
                spe.putString("MENSAJELLEGO", "");
                spe.apply();
            }
        }
        else {
            // Each success branch calls equals on getEstado, and the 09 branches also call it on
            // getEstadoservicio, so both must be non-null in a successful answer.
            if (resp.getEstado().equals("00")) {
                SharedPreferences.Editor spe = context.getSharedPreferences("SESSION", Context.MODE_PRIVATE).edit();
                spe.putBoolean("ERROR",resp.isError());
                spe.putString("MENSAJE",resp.getMensaje());
                spe.putString("IDSERVICIO",resp.getIdservicio());
                spe.putString("DIRECCION", resp.getDireccion());
                spe.putString("LATITUD", resp.getLatitud());
                spe.putString("LONGITUD", resp.getLongitud());
                spe.putString("ESTADOSERVICIO", resp.getEstado());
                spe.putString("OCULTARCANCELADO", "");
                spe.putString("MENSAJELLEGO", "");

                spe.apply();

            } else if (resp.getEstado().equals("01")) {
                SharedPreferences.Editor spe = context.getSharedPreferences("SESSION", Context.MODE_PRIVATE).edit();
                spe.putString("NOMBRE", resp.getNombre());
                spe.putString("DNI", resp.getDni());
                spe.putString("DIRECCION", resp.getDireccion());
                spe.putString("COLOR", resp.getColor());
                spe.putString("PLACA", resp.getPlaca());
                spe.putString("MARCA", resp.getMarca());
                spe.putString("MODELO", resp.getModelo());
                spe.putString("NUMERO", resp.getNumero());
                spe.putString("FOTO", resp.getFoto());
                spe.putString("ESTADOSERVICIO", resp.getEstado());
                spe.putString("LATITUD", resp.getLatitud());
                spe.putString("LONGITUD", resp.getLongitud());
                spe.putString("IDSERVICIO",resp.getIdservicio());
                spe.putString("TELEFONO",resp.getTelefono());
                spe.putString("TELEFONO_DRIVER", resp.getTelefono_driver());
                spe.putString("OCULTARCANCELADO", "");
                spe.putString("MENSAJELLEGO", "");

                spe.apply();
            } else if (resp.getEstado().equals("09") && resp.getEstadoservicio().equals("09")) {
                SharedPreferences sp = context.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();

                // The old state is read before the editor is applied, so MENSAJELLEGO becomes SI
                // only on a move from 00 or 01. An answer of 09 while the state is already 09
                // stores it empty.
                String esActual = sp.getString("ESTADOSERVICIO","");
                if (esActual.equals("01") || esActual.equals("00"))
                    spe.putString("MENSAJELLEGO","SI");
                else
                    spe.putString("MENSAJELLEGO","");

                spe.putString("NOMBRE", resp.getNombre());
                spe.putString("DNI", resp.getDni());
                spe.putString("DIRECCION", resp.getDireccion());
                spe.putString("COLOR", resp.getColor());
                spe.putString("PLACA", resp.getPlaca());
                spe.putString("MARCA", resp.getMarca());
                spe.putString("MODELO", resp.getModelo());
                spe.putString("NUMERO", resp.getNumero());
                spe.putString("FOTO", resp.getFoto());
                // In this branch getEstadoservicio is 09, so the value stored equals the estado.
                spe.putString("ESTADOSERVICIO", resp.getEstadoservicio());
                spe.putString("LATITUD", resp.getLatitud());
                spe.putString("LONGITUD", resp.getLongitud());
                spe.putString("IDSERVICIO",resp.getIdservicio());
                spe.putString("TELEFONO",resp.getTelefono());
                spe.putString("TELEFONO_DRIVER", resp.getTelefono_driver());
                spe.putString("OCULTARCANCELADO", "");

                spe.apply();
            }else if(resp.getEstado().equals("09") && resp.getEstadoservicio().equals("02")){
                SharedPreferences.Editor spe = context.getSharedPreferences("SESSION", Context.MODE_PRIVATE).edit();
                spe.putString("NOMBRE", resp.getNombre());
                spe.putString("DNI", resp.getDni());
                spe.putString("DIRECCION", resp.getDireccion());
                spe.putString("COLOR", resp.getColor());
                spe.putString("PLACA", resp.getPlaca());
                spe.putString("MARCA", resp.getMarca());
                spe.putString("MODELO", resp.getModelo());
                spe.putString("NUMERO", resp.getNumero());
                spe.putString("FOTO", resp.getFoto());
                // Stores the composite 0902 instead of the server's 02, because 0902 is the value
                // both redirect methods switch on.
                spe.putString("ESTADOSERVICIO", "0902");
                spe.putString("LATITUD", resp.getLatitud());
                spe.putString("LONGITUD", resp.getLongitud());
                spe.putString("IDSERVICIO",resp.getIdservicio());
                spe.putString("TELEFONO",resp.getTelefono());
                spe.putString("TELEFONO_DRIVER", resp.getTelefono_driver());
                spe.putString("OCULTARCANCELADO", "");
                spe.putString("MENSAJELLEGO", "");

                spe.apply();
            }else if(resp.getEstado().equals("09") && resp.getEstadoservicio().equals("03")){
                SharedPreferences.Editor spe = context.getSharedPreferences("SESSION", Context.MODE_PRIVATE).edit();
                // 0903 has no redirect case, so routing falls to PrincipalActivity. IDSERVICIO is
                // emptied with it, and cancelService will then make no call.
                spe.putString("ESTADOSERVICIO", "0903");
                spe.putString("IDSERVICIO", "");
                spe.putString("OCULTARCANCELADO", "");
                spe.putString("MENSAJELLEGO", "");

                spe.apply();
            }else if(resp.getEstado().equals("09") && resp.getEstadoservicio().equals("07")){
                SharedPreferences.Editor spe = context.getSharedPreferences("SESSION", Context.MODE_PRIVATE).edit();
                spe.putString("DIRECCION",resp.getDireccion());
                spe.putString("NUMERO",resp.getNumero());
                // The composite 0907 routes to FinalizarActivity. Only the address, the number and
                // the service id are refreshed.
                spe.putString("ESTADOSERVICIO","0907");
                spe.putString("IDSERVICIO",resp.getIdservicio());
                spe.putString("OCULTARCANCELADO", "");
                spe.putString("MENSAJELLEGO", "");
                spe.apply();
            }
        }

    }

    /**
     * Stores a polled answer with the same state branches as saveActiveService, adds estado 04,
     * and in each branch compares the stored ESTADOSERVICIO with the value about to be written,
     * raising stateChanged on a difference. The flag is never lowered here. An error answer clears
     * the state without raising the flag, so no screen opens for it.
     */
    public static void saveClientService(ServicioClienteResponse resp)
    {
        if(resp.getError())
            {
                SharedPreferences sp = context.getSharedPreferences("SESSION",Context.MODE_PRIVATE);
                if(!sp.getString("ESTADOSERVICIO","").equals("04"))
                {
                    SharedPreferences.Editor spe = sp.edit();
                    spe.putString("ESTADOSERVICIO","");
                    spe.putString("OCULTARCANCELADO", "");
                    spe.putString("MENSAJELLEGO", "");
                    spe.apply();
                }
            }else {
            if (resp.getEstado().equals("00")) {
                SharedPreferences sp = context.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();

                String estadoServicio = sp.getString("ESTADOSERVICIO", "");
                // Example: a stored 01 with an answer of 00 raises stateChanged. A stored 00 with
                // an answer of 00 leaves the flag as it was.
                if (!estadoServicio.equals("00"))
                    stateChanged = true;

                spe.putString("DIRECCION", resp.getDireccion());
                spe.putString("FECHA", resp.getFecha());
                spe.putString("REFERENCIA", resp.getReferencia());
                spe.putString("LATITUD", resp.getLatitud());
                spe.putString("LONGITUD", resp.getLongitud());
                spe.putBoolean("ERROR", resp.getError());
                spe.putString("MENSAJE", resp.getMensaje());
                spe.putString("ESTADOSERVICIO", resp.getEstado());
                spe.putString("IDSERVICIO", resp.getIdservicio());
                spe.putString("OCULTARCANCELADO", "");
                spe.putString("MENSAJELLEGO", "");

                spe.apply();

            } else if (resp.getEstado().equals("01")) {
                SharedPreferences sp = context.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();
                String estadoServicio = sp.getString("ESTADOSERVICIO", "");
                if (!estadoServicio.equals("01"))
                    stateChanged = true;

                spe.putString("NOMBRE", resp.getNombre());
                spe.putString("DNI", resp.getDni());
                spe.putString("DIRECCION", resp.getDireccion());
                spe.putString("COLOR", resp.getColor());
                spe.putString("PLACA", resp.getPlaca());
                spe.putString("MARCA", resp.getMarca());
                spe.putString("MODELO", resp.getModelo());
                spe.putString("NUMERO", resp.getNumero());
                spe.putString("FOTO", resp.getFoto());
                spe.putString("ESTADOSERVICIO", resp.getEstado());
                spe.putString("LATITUD", resp.getLatitud());
                spe.putString("LONGITUD", resp.getLongitud());
                spe.putString("IDSERVICIO", resp.getIdservicio());
                spe.putString("TELEFONO", resp.getTelefono());
                spe.putString("TELEFONO_DRIVER", resp.getTelefono_driver());
                spe.putString("OCULTARCANCELADO", "");
                spe.putString("MENSAJELLEGO", "");

                spe.apply();
            } else if (resp.getEstado().equals("09") && resp.getEstadoservicio().equals("09")) {
                SharedPreferences sp = context.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();

                String esActual = sp.getString("ESTADOSERVICIO", "");
                if (!esActual.equals("09"))
                    stateChanged = true;

                // Unlike saveActiveService, an empty previous state also gives SI, as happens
                // after an error answer has cleared the state.
                if (esActual.equals("01") || esActual.equals("00") || esActual.equals(""))
                    spe.putString("MENSAJELLEGO", "SI");
                else
                    spe.putString("MENSAJELLEGO", "");

                spe.putString("NOMBRE", resp.getNombre());
                spe.putString("DNI", resp.getDni());
                spe.putString("DIRECCION", resp.getDireccion());
                spe.putString("COLOR", resp.getColor());
                spe.putString("PLACA", resp.getPlaca());
                spe.putString("MARCA", resp.getMarca());
                spe.putString("MODELO", resp.getModelo());
                spe.putString("NUMERO", resp.getNumero());
                spe.putString("FOTO", resp.getFoto());
                // getEstado is 09 here, the same as estadoservicio in this branch, so the stored
                // value matches the check at 816.
                spe.putString("ESTADOSERVICIO", resp.getEstado());
                spe.putString("LATITUD", resp.getLatitud());
                spe.putString("LONGITUD", resp.getLongitud());
                spe.putString("TELEFONO_DRIVER", resp.getTelefono_driver());
                spe.putString("IDSERVICIO", resp.getIdservicio());
                spe.putString("OCULTARCANCELADO", "");

                spe.apply();
            } else if (resp.getEstado().equals("09") && resp.getEstadoservicio().equals("02")) {
                SharedPreferences sp = context.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();
                String estadoServicio = sp.getString("ESTADOSERVICIO", "");
                // Compared with the composite 0902, the value this branch stores, so repeated
                // polls in progress do not renavigate.
                if (!estadoServicio.equals("0902"))
                    stateChanged = true;

                spe.putString("NOMBRE", resp.getNombre());
                spe.putString("DNI", resp.getDni());
                spe.putString("DIRECCION", resp.getDireccion());
                spe.putString("COLOR", resp.getColor());
                spe.putString("PLACA", resp.getPlaca());
                spe.putString("MARCA", resp.getMarca());
                spe.putString("MODELO", resp.getModelo());
                spe.putString("NUMERO", resp.getNumero());
                spe.putString("FOTO", resp.getFoto());
                spe.putString("TELEFONO_DRIVER", resp.getTelefono_driver());
                spe.putString("ESTADOSERVICIO", "0902");
                spe.putString("LATITUD", resp.getLatitud());
                spe.putString("LONGITUD", resp.getLongitud());
                spe.putString("IDSERVICIO", resp.getIdservicio());
                // Only this branch sets OCULTARCANCELADO to SI. The other branches store it empty,
                // except 0903 and 04, which leave the stored value unchanged.
                spe.putString("OCULTARCANCELADO", "SI");
                spe.putString("MENSAJELLEGO", "");

                spe.apply();
            } else if (resp.getEstado().equals("09") && resp.getEstadoservicio().equals("03")) {
                SharedPreferences sp = context.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();

                String estadoServicio = sp.getString("ESTADOSERVICIO", "");
                if (!estadoServicio.equals("0903"))
                    stateChanged = true;

                spe.putString("ESTADOSERVICIO", "0903");
                spe.putString("IDSERVICIO", "");
                spe.putString("MENSAJELLEGO", "");
                // Marks the cancellation, so the fallback of redirectOnStateChange passes
                // MENSAJECANCELADO to PrincipalActivity.
                spe.putString("MENSAJECANCELADO", "SI");
                spe.apply();
            } else if (resp.getEstado().equals("09") && resp.getEstadoservicio().equals("07")) {
                SharedPreferences sp = context.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();
                String estadoActual = sp.getString("ESTADOSERVICIO", "");
                if (!estadoActual.equals("0907"))
                    stateChanged = true;

                spe.putString("DIRECCION", resp.getDireccion());
                spe.putString("NUMERO", resp.getNumero());
                spe.putString("ESTADOSERVICIO", "0907");
                spe.putString("IDSERVICIO", resp.getIdservicio());
                spe.putString("OCULTARCANCELADO", "");

                spe.apply();
            } else if (resp.getEstado().equals("04")) {
                SharedPreferences sp = context.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();

                String estadoService = sp.getString("ESTADOSERVICIO","");
                // A repeated 04 poll leaves stateChanged as it was, so PrincipalActivity opens on
                // the first cancellation poll only.
                if(!estadoService.equals("04"))
                    stateChanged = true;
                spe.putString("ESTADOSERVICIO", "04");
                spe.putString("MENSAJECANCELADO", "SI");
                spe.apply();
            }
        }

    }

    /**
     * Hides the soft keyboard of the given activity. It does not use the static context field.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View v = activity.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus. The new View gives getWindowToken
        // an object to be called on.
        if (v == null)
            v = new View(activity);

        // The flags argument of 0 requests no special hide behaviour.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(),0);
    }

    /**
     * Asks the server for the user's active service, stores the answer and then routes to the
     * screen for it. No progress dialog is shown, and a failed call or an error status changes
     * nothing.
     */
    public static void checkActiveService()
    {
        String userId = context.getSharedPreferences("SESSION",Context.MODE_PRIVATE).getString("USERID","");
        String apiKey = context.getSharedPreferences("PARAMETROS",Context.MODE_PRIVATE).getString("API_KEY","");

        // A blank USERID skips the request entirely, so neither callback runs.
        if(!userId.equals("")) {
            Call<ServicioActivoResponse> getServicioActivo = SupervApiAdapter.getAdminApiService().hasActiveServices(apiKey,userId);
            getServicioActivo.enqueue(new Callback<ServicioActivoResponse>() {
                @Override
                public void onResponse(Call<ServicioActivoResponse> call, Response<ServicioActivoResponse> response) {
                    ServicioActivoResponse resp = response.body();
                    // An error status has no body: as a failed call, it changes nothing.
                    if(resp==null)
                        return;
                    // Same save-then-route order as loadServiceByUser. redirectToCurrentScreen
                    // ignores stateChanged, so each successful check reopens the stored state's
                    // screen and finishes context, even when nothing changed.
                    saveActiveService(resp);
                    redirectToCurrentScreen();
                }

                @Override
                public void onFailure(Call<ServicioActivoResponse> call, Throwable t) {

                }
            });
        }
    }

}
