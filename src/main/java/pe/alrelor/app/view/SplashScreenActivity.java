/*
 * Startup screen that checks for a network every time it resumes. The ViewModel's signIn and
 * parametros values are observed by SplashScreenObserver in modes 0 and 1. With no active network
 * it shows a toast and, after 20 seconds, posts ActivityTaskRunnable mode 1 to the main-thread
 * handler. Otherwise it starts a new thread that runs SplashScreenStepRunnable step 1 with the
 * ViewModel's repository and signIn value.
 */
package pe.alrelor.app.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.ViewModelProvider;

import pe.alrelor.app.R;
import pe.alrelor.app.repositories.SplashScreenStepRunnable;
import pe.alrelor.app.viewmodels.SplashScreenViewModel;

public class SplashScreenActivity extends AppCompatActivity {

    public SplashScreenViewModel viewModel;
    /**
     * The handler is bound to the main looper, so the delayed runnable runs on the UI thread.
     */
    public Handler handler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        // Obtain ViewModel from ViewModelProviders
        viewModel = new ViewModelProvider(this).get(SplashScreenViewModel.class);
        // Get the reference to the handler object
        handler = new Handler(Looper.getMainLooper());

        viewModel.signIn.observe(this, new SplashScreenObserver(this, 0));
        viewModel.parametros.observe(this, new SplashScreenObserver(this, 1));
        // onResume, which always follows, checks the connection: checking here too started the
        // sign-in twice and opened the next screen twice.
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();

        checkConnection();
    }

    public final void checkConnection(){
        ConnectivityManager connManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        // Stays null for an active network that is neither Wi-Fi nor mobile, such as Ethernet;
        // only a missing network sets it to "0".
        String connection = null;
        if(activeNetwork != null) {
            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                connection = "WIFI HABILITADO";
            }
            else if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                connection = "DATOS MOBILES HABILITADOS";
            }
        }
        else {
            connection = "0";
        }

        // Putting the constant first means a null connection causes no error, and a null value
        // goes to the else branch, so sign-in starts.
        if ( "0".equals(connection) ) {
            Toast.makeText(this, "Habilite su conexión a Internet", Toast.LENGTH_SHORT).show();
            handler.postDelayed(new ActivityTaskRunnable(this, 1), 20000);
        }
        else {
            // Each call starts a new thread, so every resume with a network begins another sign-in
            // step.
            new Thread(new SplashScreenStepRunnable(viewModel.repository, viewModel.signIn, 1) ).start();
        }
    }

}
