/*
 * Holds a user id and an access and refresh token pair as plain strings, stored as given and null
 * until set.
 */
package best.pro.bulbsmash.data;

public class Credentials {
	private String userId;
	private String accessToken;
	private String refreshToken;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
