/*
 * When the instance ID token refreshes, reads two values from FirebaseInstanceId, passes them to
 * TokenUploader.upload as token and sender id, and logs that a refreshed token arrived.
 */
package best.pro.bulbsmash.fcm;

import android.util.Log;

import best.pro.bulbsmash.api.TokenUploader;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyAndroidFirebaseInstanceIdService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		FirebaseInstanceId.a().c();

		FirebaseInstanceId.a().b();
		FirebaseInstanceId.a().c();
		String token = FirebaseInstanceId.a().c();
		String senderId = FirebaseInstanceId.a().b();

		uploadToken(token, senderId);

		Log.d("MyAndroidFCMIIDService", "Refreshed token received");
	}

	/**
	 * A new TokenUploader, given this service, is built for each upload.
	 */
	private void uploadToken(String token, final String senderId) {
		TokenUploader uploader = new TokenUploader(this);
		uploader.upload(token, senderId);
	}
}
