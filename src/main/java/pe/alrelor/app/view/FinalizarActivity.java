/*
 * Lets the user rate a finished service, leave a comment, and send both to the admin API. The
 * feedback area and submit button stay hidden until the first rating change, and the rating is
 * kept as a truncated integer. On confirmation, a ProgressDialog covers the Retrofit call to
 * finishService, which sends the API key from PARAMETROS and the IDSERVICIO extra. A successful
 * reply clears ESTADOSERVICIO in SESSION and returns to the splash screen. Any failure only closes
 * the progress dialog and leaves this screen as it was.
 */
package pe.alrelor.app.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import pe.alrelor.app.R;
import pe.alrelor.app.model.FinalizarBody;
import pe.alrelor.app.model.SimpleResponse;
import pe.alrelor.app.network.SupervApiAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinalizarActivity extends AppCompatActivity {

    private RatingBar ratingBar;
    /**
     * Whole stars only, because it is cast from the bar's float value; for example, 3.5 becomes 3.
     * It stays 0 if the bar is never touched.
     */
    private int rating;
    private LinearLayout feedbackLayout;
    private Button submitButton;
    private EditText commentInput;
    private String comment;
    /**
     * Makes sure the feedback views are revealed only on the first rating change.
     */
    private boolean hasRated;
    private String serviceId;
    private String address;
    private TextView titleText;

    public FinalizarActivity() {
        super();
    }

    public void finalizarServicio(View v) {
        String message = getResources().getString(R.string.finalizar_servicio);
        String aceptar = getResources().getString(R.string.aceptar);
        String title = getResources().getString(R.string.app_name);
        String cancelar = getResources().getString(R.string.cancelar_serv);

        // The comment is captured when the dialog opens, so any edits made while it is showing are
        // not sent.
        comment = this.commentInput.getText().toString();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FinalizarActivity.this, R.style.MyAlertStyle);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(aceptar, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which) {

                final FinalizarActivity activity = FinalizarActivity.this;
                final ProgressDialog progressDialog = ProgressDialog.show(activity, "Demo Rides", "Registrando Usuario");

                SharedPreferences spParametros = activity.getSharedPreferences("PARAMETROS", MODE_PRIVATE);
                // Falls back to an empty string when no key was stored, and is sent as is.
                String apiKey = spParametros.getString("API_KEY", "");

                FinalizarBody reqBody = new FinalizarBody(rating, comment);
                Call<SimpleResponse> call = SupervApiAdapter.getAdminApiService().finishService(apiKey, serviceId, reqBody);
                call.enqueue(new Callback<SimpleResponse>() {
                    @Override
                    public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                        // Only a successful reply clears the stored state and leaves; any other
                        // code keeps the user here so they can try again.
                        if (response.isSuccessful()) {
                            final SharedPreferences spGeneral = activity.getSharedPreferences("SESSION", MODE_PRIVATE);
                            SharedPreferences.Editor editor = spGeneral.edit();

                            // Stored as an empty string rather than removed, so later readers get
                            // an empty value instead of their own default.
                            editor.putString("ESTADOSERVICIO", "");
                            editor.apply();

                            Intent splashScreenIntent = new Intent(activity, SplashScreenActivity.class);
                            // SINGLE_TOP reuses a splash screen that is already on top instead of
                            // creating another. Finishing this activity keeps the back button from
                            // returning to the rating form.
                            splashScreenIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(splashScreenIntent);
                            activity.finish();
                            progressDialog.dismiss();

                        } else {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<SimpleResponse> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                    }
                });

                // The confirmation dialog closes right away, while the request carries on under
                // the progress dialog.
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton(cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialogFinal = alertDialog.create();
        alertDialogFinal.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalizar);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        ratingBar = findViewById(R.id.ratingBar);
        feedbackLayout = findViewById(R.id.feedbackLayout);
        submitButton = findViewById(R.id.submitButton);
        titleText = findViewById(R.id.title_text);
        commentInput = findViewById(R.id.similarity);
        // INVISIBLE rather than GONE keeps their space in the layout, so nothing shifts when they
        // appear.
        feedbackLayout.setVisibility(View.INVISIBLE);
        submitButton.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        address = intent.getStringExtra("DIRECCION");
        serviceId = intent.getStringExtra("IDSERVICIO");
        hasRated = false;
        rating = 0;

        titleText.setText(getResources().getString(R.string.calificar) + " " + address);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated. fromUser is not checked, so changes made from
                // code also count.
                FinalizarActivity.this.rating = (int) rating;
                if(!hasRated){
                    feedbackLayout.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                    hasRated = true;
                }
            }
        });
    }

}
