package best.pro.bulbsmash.api;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import best.pro.bulbsmash.config.ApiEndpoints;
import best.pro.bulbsmash.config.AppState;

/** Posts the push token to the game server (device data), on a worker thread. */
public class TokenUploader {
    private final Context context;

    public TokenUploader(Context context) {
        this.context = context;
    }

    public void upload(final String token, final String senderId) {
        AppState.deviceToken = token;
        // The libGDX preferences "my_app" are Android shared preferences of the same name.
        final String userId = context.getSharedPreferences("my_app", Context.MODE_PRIVATE).getString("userId", "");
        new Thread(() -> {
            try {
                String body = "userId=" + enc(userId) + "&deviceToken=" + enc(token) + "&senderId=" + enc(senderId)
                        + "&deviceType=ANDROID";
                HttpURLConnection c = (HttpURLConnection) new URL(ApiEndpoints.apiV1Base + ApiEndpoints.deviceDataPath).openConnection();
                c.setRequestMethod("POST");
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                c.getResponseCode();
                c.disconnect();
            } catch (Exception ignored) {
                // The token is sent again on the next refresh.
            }
        }, "token-upload").start();
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
