package best.pro.bulbsmash.api;

import android.content.Context;

import com.badlogic.gdx.Gdx;

import best.pro.bulbsmash.config.AppState;

/**
 * Sends the push token to the game server (device data) through GameApi while the game runs;
 * register, login and the app's launch send the token kept in AppState too.
 */
public class TokenUploader {

    public TokenUploader(Context context) {
    }

    public void upload(String token, String senderId) {
        AppState.deviceToken = token;
        if (Gdx.app != null) {
            new GameApi(null, null).sendDeviceToken(token, senderId);
        }
    }
}
