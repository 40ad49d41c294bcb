/*
 * Turns incoming push messages into notifications and state updates. Only messages with a
 * non-empty data map are handled, and only when their "estado" value is one of four codes. For
 * three codes, showNotification displays a fixed message and plays a bundled sound, and the same
 * code is posted to the EstadoViewModel. For "00", the title and body come from the message's
 * notification part and use the default tone. Both paths create the channel and then post with id
 * 0, so each new notification replaces the previous one.
 */
package pe.alrelor.app.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pe.alrelor.app.R;
import pe.alrelor.app.view.SplashScreenActivity;
import pe.alrelor.app.viewmodels.EstadoViewModel;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Deleted-message notices from the server are ignored, and no state is rebuilt here.
     */
    @Override
    public void onDeletedMessages() {}

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The view model is fetched before the payload is checked, but only the three
        // fixed-message branches use it.
        EstadoViewModel estadoViewModel = EstadoViewModel.getInstance(getApplication());
        // Notification-only messages, which have an empty data map, fall through with no action
        // here, even if they carry a title and body.
        if (!remoteMessage.getData().isEmpty()) {
            String estado = "";
            String estadoServicio = "";

            // Missing keys leave estado and estadoServicio as empty strings, so the equals checks
            // below never see null and fall through to no action.
            if( remoteMessage.getData().getOrDefault("estado", null)!= null){
                estado = remoteMessage.getData().getOrDefault("estado", null);
            }

            // The data key is all lowercase, "estadoservicio", unlike the variable it fills.
            if( remoteMessage.getData().getOrDefault("estadoservicio", null)!= null){
                estadoServicio = remoteMessage.getData().getOrDefault("estadoservicio", null);
            }

            // The match is exact and case-sensitive, so values such as "1" or " 01" match no
            // branch and show nothing.
            if(estado.equals("01")){   // Asignado
                showNotification(R.raw.sonido_asignado, "La unidad se encuentra en camino.");
                estadoViewModel.postEstado("01");
            }else if(estado.equals("09")){   // EnLugar
                showNotification(R.raw.sonido_en_lugar, "Estamos en su punto de ubicaci\u00f3n.");
                estadoViewModel.postEstado("09");
            }else if(estado.equals("04")){   // Cancelado
                showNotification(R.raw.sonido_cancelado, "Su servicio solicitado fu\u00e9 Cancelado.");
                estadoViewModel.postEstado("04");
            } else if(estado.equals("00")){
                // This branch reads its text from the message's notification part, not from the
                // data map, so the sender must include both parts.
                String titulo = remoteMessage.getNotification().getTitle();

                String cuerpo = remoteMessage.getNotification().getBody();

                // Prepare intent which is triggered if the
                // notification is selected

                Intent intent = new Intent(this, SplashScreenActivity.class);
                // With CLEAR_TOP, tapping the notification closes any activities above an existing
                // SplashScreenActivity in the task instead of stacking a new copy on top of them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 or
                // later. The request code 0 matches showNotification's PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                // Set notification's channel id
                String channel = getString(R.string.default_notification_channel_id);

                // This is the notification tone
                Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel).setSmallIcon(R.drawable.ic_stat_name)
                        .setContentTitle(titulo)
                        .setContentText(cuerpo)
                        .setAutoCancel(true)
                        .setSound(notificationUri)
                        .setContentIntent(pendingIntent);

                // Create object of NotificationManager class
                // to notify the user of events that happen
                // in the background.
                NotificationManager manager = (NotificationManager)   getSystemService(NOTIFICATION_SERVICE);

                // Create the NotificationChannel
                NotificationChannel androidChannel = new NotificationChannel(channel, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);

                // A second call with the same id does not duplicate the channel, and an existing
                // channel keeps its importance and sound settings.
                manager.createNotificationChannel(androidChannel);

                // Send the notification
                manager.notify(0, builder.build());

            }
        }

    }

    /**
     * Builds a notification titled with the app name and the given text, and starts the given raw
     * sound separately. For example, (R.raw.sonido_cancelado, "...") plays that clip alongside the
     * cancellation message.
     */
    public void showNotification(int raw, String mensaje) {

        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Set notification's channel id
        String channel = getString(R.string.default_notification_channel_id);

        // This is the notification tone
        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Unlike the "00" branch, this builder sets no sound; the audible cue comes from the
        // MediaPlayer below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(mensaje)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Create object of NotificationManager class
        // to notify the user of events that happen
        // in the background.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Create the NotificationChannel
        NotificationChannel androidChannel = new NotificationChannel(channel, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);

        manager.createNotificationChannel(androidChannel);

        // The player is created from the raw resource id passed in, with the base context rather
        // than the service itself.
        MediaPlayer mPlayer = MediaPlayer.create(getBaseContext(), raw);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Looping is turned off so the clip plays once per notification.
                player.setLooping(false);
                player.start();
            }
        });

        // Send the notification
        manager.notify(0, builder.build());
    }
}
