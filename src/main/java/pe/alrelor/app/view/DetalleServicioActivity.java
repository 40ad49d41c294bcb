/*
 * Shows the details of one completed service, all of which arrive as string extras on the
 * launching Intent. onCreate binds the views, copies each extra into its text view, turns the
 * state code into a display name through Utility.getStateName, and loads the photo with Glide as a
 * circular crop. The options menu offers a close action that finishes the activity. onResume sets
 * the action bar title.
 */
package pe.alrelor.app.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import pe.alrelor.app.R;
import pe.alrelor.app.utils.Utility;

public class DetalleServicioActivity extends AppCompatActivity {

    public ImageView fotoView;
    public TextView conductorText,placaText,movilText,marcaText,colorText;
    public TextView direccionText,fechaText,estadoText;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_servicio_completado);
        // Passing true keeps the layout inside the system bars rather than drawing behind them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        fotoView = findViewById(R.id.detalle_foto);
        conductorText = findViewById(R.id.detalle_conductor);
        placaText = findViewById(R.id.detalle_placa);
        movilText = findViewById(R.id.detalle_movil);
        marcaText = findViewById(R.id.detalle_marca);
        colorText = findViewById(R.id.detalle_color);
        direccionText = findViewById(R.id.detalle_direccion);
        fechaText = findViewById(R.id.detalle_fecha);
        estadoText = findViewById(R.id.detalle_estado);

        // Each extra is read by its key, and a missing key yields null. Nothing here validates the
        // values.
        String conductor = this.getIntent().getStringExtra("CONDUCTOR");
        String movil = this.getIntent().getStringExtra("MOVIL");
        String placa = this.getIntent().getStringExtra("PLACA");
        String marca = this.getIntent().getStringExtra("MARCA");
        String color = this.getIntent().getStringExtra("COLOR");
        String direccion = this.getIntent().getStringExtra("DIRECCION");
        String fecha = this.getIntent().getStringExtra("FECHA");
        String estado = this.getIntent().getStringExtra("ESTADO");
        String foto = this.getIntent().getStringExtra("FOTO");

        // Only the state is transformed before display; every other value is shown exactly as
        // passed in.
        String stateName = Utility.getStateName(estado);

        placaText.setText(placa);
        movilText.setText(movil);
        conductorText.setText(conductor);
        marcaText.setText(marca);
        colorText.setText(color);
        direccionText.setText(direccion);
        fechaText.setText(fecha);
        estadoText.setText(stateName);

        // The application context ties the load to the app's lifecycle, not this activity's.
        // centerCrop fills the view first, then the circle crop trims the result to a round image.
        Glide.with(getApplicationContext()).load(foto).centerCrop()
                .apply(RequestOptions.circleCropTransform()).into(fotoView);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detalle_servicio, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_close) {
            // Returning true after finish marks the close item as handled.
            finish();
            return  true;
        }

        // Items other than close fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Setting the title here rather than in onCreate reapplies it every time the activity
        // returns to the foreground.
        getSupportActionBar().setTitle("Detalle del Servicio");
    }
}
