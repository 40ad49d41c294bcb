/*
 * Drives the app's Firebase messaging service under Robolectric and checks what a delivered
 * message leaves behind: posted notifications, a media player playing the state sound, and the
 * state published through the EstadoViewModel singleton. setUp clears that singleton and registers
 * the sound's resource URI with ShadowMediaPlayer, so a player built from that raw resource can
 * play it. Its create listener collects every shadowed player in creation order. Each deliver call
 * hands one RemoteMessage to a newly set-up service, and the assertions then read the
 * NotificationManager shadow.
 */
package pe.alrelor.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.firebase.messaging.RemoteMessage;

import pe.alrelor.app.services.MyFirebaseMessagingService;
import pe.alrelor.app.viewmodels.EstadoViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Application app;
    /**
     * Filled by the create listener in setUp, so index 0 is the first player the service created
     * during the test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared before each test so a state published in an earlier test cannot satisfy this
        // test's check.
        EstadoViewModel.instance = null;
        // The device's media player knows the app's raw sounds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sonido_asignado),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Records each player's shadow when it is created, so the test can check its source and
        // playing state without reaching into the service.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void stateMessageNotifiesPlaysItsSoundAndPublishesTheState() {
        deliver(new RemoteMessage(Map.of("estado", "01", "estadoservicio", "01")));
        Notification n = shadowOf(manager()).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("La unidad se encuentra en camino.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Runs work queued on the main thread before the player is inspected; the notification
        // checks above already pass without this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.raw.sonido_asignado, players.get(0).getSourceResId());
        assertTrue(players.get(0).isReallyPlaying());
        // The service publishes the message's estado value, here 01, to the singleton that
        // getInstance returns.
        assertEquals("01", EstadoViewModel.getInstance(app).estado.getValue());
    }

    @Test
    public void ownMessageShowsItsTitleAndBodyAndOneWithoutDataNothing() {
        // A message with a title and body but an empty data map posts nothing, so the manager's
        // count stays at 0.
        deliver(new RemoteMessage(Map.of(), "Aviso", "Sin datos"));
        assertEquals(0, shadowOf(manager()).size());
        // With data estado 00, the notification shows the message's own title and body instead of
        // the app name and a state text.
        deliver(new RemoteMessage(Map.of("estado", "00"), "Promoción", "Hoy su viaje tiene 20% de descuento"));
        Notification n = shadowOf(manager()).getAllNotifications().get(0);
        assertEquals("Promoción", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hoy su viaje tiene 20% de descuento", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** As the Firebase host delivers a message to the app's messaging service. */
    private static void deliver(RemoteMessage message) {
        // setupService runs the service's creation lifecycle first, so onMessageReceived reaches a
        // fully created service; each call builds a new instance.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
    }

    /**
     * Its shadow holds every notification posted during the test, which is why the first
     * notification is read at index 0.
     */
    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
