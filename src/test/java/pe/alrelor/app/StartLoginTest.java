package pe.alrelor.app;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;
import pe.alrelor.app.view.LoginActivity;
import pe.alrelor.app.view.PrincipalActivity;
import pe.alrelor.app.view.SplashScreenActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
    @Before
    public void setUp() {
        Host.startBackend();
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    @Test
    public void startWithoutSessionOpensLoginAndLoginOpensMainScreen() {
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
        Intent login = Host.nextStarted(10000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity activity = Host.launch(login);
        ((EditText) activity.findViewById(R.id.inputCorreo)).setText("ana@correo.pe");
        ((EditText) activity.findViewById(R.id.inputClave)).setText("clave123");
        activity.findViewById(R.id.btnIngresar).performClick();
        Intent splash = Host.nextStarted(10000);
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        Host.launch(splash);
        Intent principal = Host.nextStarted(10000);
        assertEquals(PrincipalActivity.class.getName(), principal.getComponent().getClassName());
        Host.launch(principal);
    }
}
