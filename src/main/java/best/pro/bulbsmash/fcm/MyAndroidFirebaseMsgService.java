/*
 * Turns incoming data messages into status-bar notifications. onMessageReceived reads imageUrl,
 * message, sound and screenName from the data map and chooses a plain or an image notification by
 * whether imageUrl is empty; any exception in either path is swallowed there and the message is
 * dropped. Both builders open AndroidLauncher with screenName as an extra, or the market details
 * page when screenName is RATE_US, and both silence sound from 23:00 to 07:59. Lights, vibration
 * and sound are added only when the message asks for sound, with vibration and sound each also
 * gated by SoundSettings.
 */
package best.pro.bulbsmash.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.b.ak;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.api.SoundSettings;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.a_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(a_2 remoteMessage) {

        try {
            Map<String, String> data = remoteMessage.a();
            String imageUri = data.get("imageUrl");
            String messageBody = data.get("message");
            String playSound = data.get("sound");
            String screenName = data.get("screenName");

            // A missing imageUrl key makes matches throw, which the catch below turns into no
            // notification; only an empty value picks the plain notification.
            if (imageUri.matches("")) {
                showNotification(messageBody, playSound, screenName);
            } else {
                showImageNotification(messageBody, imageUri, playSound, screenName);
            }

        } catch (Exception e) {
            // Every failure, including a missing field, ends here silently with no notification.
            return;
        }

    }

    private void showNotification(String messageBody, String playSound, String screenName) {
        Intent i = new Intent(this, AndroidLauncher.class);
        // screenName is passed to AndroidLauncher as an extra.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("screenName", screenName);

        // matches takes a regex, so this holds only for exactly RATE_US; the launcher intent is
        // then replaced by a view intent on this package's market details URI, dropping the
        // screenName extra.
        if (screenName != null && screenName.matches("RATE_US")) {
            try {
                final String appPackageName = this.getPackageName();
                Uri uri = Uri.parse("market://details?id=" + appPackageName);

                i = new Intent(Intent.ACTION_VIEW, uri);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } catch (Exception ignored) {

            }
        }

        // The request code is the current time truncated to int, so each notification gets its own
        // PendingIntent; FLAG_ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), i,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/2131099648");
        ak.d notificationBuilder = new ak.d(this);
        notificationBuilder.a(R.drawable.ic_launcher)
                .a("Bulb Smash Cash")
                .a(new ak.c(notificationBuilder).a(messageBody))
                .b(messageBody)
                .a(true)
                .a(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification n = notificationBuilder.a();
        n.flags = Notification.FLAG_AUTO_CANCEL;
        Calendar c = Calendar.getInstance();
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        // The id is the current second, 0 to 59, so posts at 10:00:05 and 10:03:05 both use 5 and
        // the second notify replaces the first.
        int id = c.get(Calendar.SECOND);

        // Quiet hours: hours 0 to 7 and 23 force playSound to false, so 23:30 and 06:59 are silent
        // while 08:00 is not.
        if ((currentHour >= 0 && currentHour < 8) || currentHour == 23) {
            playSound = "false";
        }

        n.flags |= Notification.FLAG_AUTO_CANCEL;

        // Outside quiet hours a missing sound key makes this throw, and onMessageReceived drops
        // the message; during quiet hours the value has already become "false".
        if (playSound.matches("true")) {
            SoundSettings settings = SoundSettings.getInstance(this);
            // Lights always come with a sound request; vibration and sound each need their own
            // SoundSettings switch.
            n.defaults |= Notification.DEFAULT_LIGHTS;

            if (settings.isVibrationEnabled()) {
                n.defaults |= Notification.DEFAULT_VIBRATE;
            }

            if (settings.isSoundEnabled()) {
                n.sound = defaultSoundUri;
            }
        }

        notificationManager.notify(id, n);
    }

    /*To get a Bitmap image from the URL received
	 * */
    private void showImageNotification(String messageBody, String imageUri, String playSound, String screenName) {

        try {
            // The image is downloaded before anything is built; a bad URL or read failure lands in
            // the catches at the end and nothing is posted.
            InputStream in = (InputStream) new URL(imageUri).getContent();
            Bitmap bitmap;
            // The stream is closed in finally even if decoding throws.
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // From here the steps mirror showNotification, with the bitmap added to the builder.
            Intent i = new Intent(this, AndroidLauncher.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("screenName", screenName);

            if (screenName != null && screenName.matches("RATE_US")) {
                try {
                    final String appPackageName = this.getPackageName();
                    Uri uri = Uri.parse("market://details?id=" + appPackageName);

                    i = new Intent(Intent.ACTION_VIEW, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } catch (Exception ignored) {

                }
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), i,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/2131099648");
            ak.d notificationBuilder = new ak.d(this);
            notificationBuilder.a(R.drawable.ic_launcher)
                    .a("Bulb Smash Cash")
                    .a(bitmap)
                    .a(new ak.c(notificationBuilder).a(messageBody))
                    .b(messageBody)
                    .a(true)
                    .a(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Notification n = notificationBuilder.a();
            n.flags = Notification.FLAG_AUTO_CANCEL;
            Calendar c = Calendar.getInstance();
            int currentHour = c.get(Calendar.HOUR_OF_DAY);
            int id = c.get(Calendar.SECOND);

            if ((currentHour >= 0 && currentHour < 8) || currentHour == 23) {
                playSound = "false";
            }

            n.flags |= Notification.FLAG_AUTO_CANCEL;

            if (playSound.matches("true")) {
                SoundSettings settings = SoundSettings.getInstance(this);
                n.defaults |= Notification.DEFAULT_LIGHTS;

                if (settings.isVibrationEnabled()) {
                    n.defaults |= Notification.DEFAULT_VIBRATE;
                }

                if (settings.isSoundEnabled()) {
                    n.sound = defaultSoundUri;
                }
            }

            notificationManager.notify(id, n);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
