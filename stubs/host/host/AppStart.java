/*
 * Starts the app on the Robolectric host (see Host): the backend stand-in on loopback with its seed
 * data, then SplashScreenActivity, the class the host starts, and each screen that the app opens
 * after it, printed by name. Run with the README's start command.
 */
package host;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pe.alrelor.app.view.SplashScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Host.startBackend();
        try {
            System.out.println("Pantalla: SplashScreenActivity");
            Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
            Intent next;
            while ((next = Host.nextStarted(15000)) != null) {
                System.out.println("Pantalla: " + next.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
                Host.launch(next);
            }
        } finally {
            Host.stopBackend();
        }
    }
}
