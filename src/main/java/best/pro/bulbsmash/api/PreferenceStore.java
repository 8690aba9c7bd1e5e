package best.pro.bulbsmash.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Wraps the single libGDX Preferences file "my_app". Every setter flushes right away. libGDX only
 * persists changes on flush, so without it a write can be lost when the app exits.
 */
public class PreferenceStore {

    private Preferences prefs;

    /**
     * The file is opened lazily because Gdx.app must already exist. Calling any accessor before
     * the libGDX application has started fails.
     */
    protected Preferences getPrefs() {
        if(prefs == null) {
            prefs = Gdx.app.getPreferences("my_app");
        }
        return prefs;
    }

    public void setSessionId(int sessionId) {
        getPrefs().putInteger("sessionId", sessionId);
        getPrefs().flush();
    }

    public int getSessionId() {
        // -1 means no session id has been stored.
        return getPrefs().getInteger("sessionId", -1);
    }

    public String getUserId() {
        // Empty when unset. This value is also part of the key used by encrypt and decrypt.
        return getPrefs().getString("userId", "");
    }

    public void setUserId(String userId) {
        // Changing the user id changes the key for every encrypted field. Values written under the
        // old id are then read back with the new one.
        getPrefs().putString("userId", userId);
        getPrefs().flush();  // Don't forget to flush!
    }

    public String getOtp() {
        String otp = getPrefs().getString("otp", "");
        // An unset entry passes "" to decrypt. Any Cipher exception also comes back as "".
        return decrypt(otp);
    }

    public void setOtp(String pin) {
        getPrefs().putString("otp", encrypt(pin));
        getPrefs().flush();  // Don't forget to flush!
    }

    public boolean getFbLogin() {
        return getPrefs().getBoolean("fbLogin", false);
    }

    public void clear() {
        // Removes every key, userId included, which also changes the key derived in encrypt and
        // decrypt.
        getPrefs().clear();
        getPrefs().flush();
    }
    public void setFbLogin(boolean fbLogin) {
        getPrefs().putBoolean("fbLogin",fbLogin);
        getPrefs().flush();  // Don't forget to flush!
    }

    public boolean getEmailLogin() {
        return getPrefs().getBoolean("emailLogin", false);
    }

    public void setEmailLogin(boolean emailLogin) {
        getPrefs().putBoolean("emailLogin",emailLogin);
        getPrefs().flush();  // Don't forget to flush!
    }

    /**
     * 0 when never set.
     */
    public long getConfigUpdatedTime() {
        // Be sure to wrap the default value with a long value e.g. 640L if not the literal can be interpreted as an int
        return  getPrefs().getLong("configUpdatedTime", 0L);
        // Returns the value of the preference
    }
    public void setConfigUpdatedTime(long lastUpdatedTime) {
        getPrefs().putLong("configUpdatedTime", lastUpdatedTime);
        // Long here
        getPrefs().flush();  // Don't forget to flush
    }

    public String getIsGenuineAndNew() {
        String isGenuineAndNew = getPrefs().getString("isGenuineAndNew", "");
        // Returns the value of the preference
        return decrypt(isGenuineAndNew);
    }
    public void setIsGenuineAndNew(String isGenuineAndNew) {
        getPrefs().putString("isGenuineAndNew", encrypt(isGenuineAndNew));
        getPrefs().flush();  // Don't forget to flush
    }

    public String getFirstAddCashReferralCode() {
        String code = getPrefs().getString("firstAddCashReferralCode", "");
        // Returns the value of the preference
        return decrypt(code);
    }

    public void setFirstAddCashReferralCode(String code) {
        getPrefs().putString("firstAddCashReferralCode", encrypt(code));

        getPrefs().flush();  // Don't forget to flush
    }

    public String getFirstAddCashPopupText() {
        String popupText = getPrefs().getString("firstAddCashPopupText", "");
        // Returns the value of the preference
        return decrypt(popupText);
    }

    public void setFirstAddCashPopupText(String popupText) {
        getPrefs().putString("firstAddCashPopupText", encrypt(popupText));

        getPrefs().flush();  // Don't forget to flush
    }


    public String getInviteText() {
        String inviteText = getPrefs().getString("inviteText", "");
        // Returns the value of the preference
        return decrypt(inviteText);
    }

    public void setInviteText(String inviteText) {
        getPrefs().putString("inviteText", encrypt(inviteText));
        getPrefs().flush();  // Don't forget to flush
    }
    public String getFbInviteText() {
        String fbInviteText = getPrefs().getString("fbInviteText", "");
        // Returns the value of the preference
        return decrypt(fbInviteText);
    }

    public void setFbInviteText(String fbInviteText) {
        getPrefs().putString("fbInviteText", encrypt(fbInviteText));
        getPrefs().flush();  // Don't forget to flush
    }

    public String getInviteDisplayText() {
        String inviteDisplayText = getPrefs().getString("inviteDisplayText", "");
        // Returns the value of the preference
        return decrypt(inviteDisplayText);
    }

    public void setInviteDisplayText(String inviteDisplayText) {
        getPrefs().putString("inviteDisplayText", encrypt(inviteDisplayText));
        getPrefs().flush();  // Don't forget to flush
    }

    public String getInvitePayTmCash() {
        String invitePayTmCash = getPrefs().getString("invitePayTmCash", "");
        // Returns the value of the preference
        return decrypt(invitePayTmCash);
    }

    public void setInvitePayTmCash(String invitePayTmCash) {
        getPrefs().putString("invitePayTmCash", encrypt(invitePayTmCash));
        getPrefs().flush();  // Don't forget to flush
    }

    public String getFirstRedeemConfig() {
        String firstRedeemConfig = getPrefs().getString("firstRedeemConfig", "");
        // Returns the value of the preference
        return decrypt(firstRedeemConfig);
    }

    public void setFirstRedeemConfig(String firstRedeemConfig) {
        getPrefs().putString("firstRedeemConfig", encrypt(firstRedeemConfig));
        getPrefs().flush();  // Don't forget to flush
    }

    public String getSecondRedeemConfig() {
        String secondRedeemConfig =getPrefs().getString("secondRedeemConfig", "");
        // Returns the value of the preference
        return decrypt(secondRedeemConfig);
    }

    public void setSecondRedeemConfig(String secondRedeemConfig) {
        getPrefs().putString("secondRedeemConfig", encrypt(secondRedeemConfig));
        getPrefs().flush();  // Don't forget to flush
    }
    public String getThirdRedeemConfig() {
        String thirdRedeemConfig = getPrefs().getString("thirdRedeemConfig", "");
        // Returns the value of the preference
        return decrypt(thirdRedeemConfig);
    }

    public void setThirdRedeemConfig(String thirdRedeemConfig) {
        getPrefs().putString("thirdRedeemConfig", encrypt(thirdRedeemConfig));
        getPrefs().flush();  // Don't forget to flush
    }

    public void setBettingCoins(String bettingCoins) {
        getPrefs().putString("bettingCoins", encrypt(bettingCoins));
        getPrefs().flush();  // Don't forget to flush!
    }

    public void setBettingCash(String bettingCash) {
        getPrefs().putString("bettingCash", encrypt(bettingCash));
        getPrefs().flush();  // Don't forget to flush!
    }

    public String getOpponentUserId() {
        String opponentUserId = getPrefs().getString("opponentUserId", "");
        return decrypt(opponentUserId);
    }

    public void setOpponentUserId(String opponentUserId) {
        getPrefs().putString("opponentUserId", encrypt(opponentUserId));

        getPrefs().flush();  // Don't forget to flush
    }
    public String getRoomId() {
        return decrypt(getPrefs().getString("roomId", ""));
    }

    public void setRoomId(String roomId) {
        getPrefs().putString("roomId", encrypt(roomId));
        getPrefs().flush();
    }

    public String getChipsLeagueMaxPrize(){
        String chipsLeagueMaxPrize = getPrefs().getString("chipsLeagueMaxPrize", "");
        return decrypt(chipsLeagueMaxPrize);
    }

    public void setChipsLeagueMaxPrize(String chipsLeagueMaxPrize){
        getPrefs().putString("chipsLeagueMaxPrize", encrypt(chipsLeagueMaxPrize));
        getPrefs().flush();
    }

    public String getAwsSecretKey() {
        return decrypt(getPrefs().getString("awsSecretKey", ""));
    }

    public void setAwsSecretKey(String awsSecretKey) {
        getPrefs().putString("awsSecretKey", encrypt(awsSecretKey));
        getPrefs().flush();  // Don't forget to flush!
    }

    public String getAwsApiKey() {
        return decrypt(getPrefs().getString("awsApiKey", ""));
    }

    public void setAwsApiKey(String awsApiKey) {
        getPrefs().putString("awsApiKey", encrypt(awsApiKey));
        getPrefs().flush();  // Don't forget to flush!
    }

    /**
     * The key is the fixed prefix plus whatever user id is current at call time. Exceptions are
     * swallowed and "" is returned, so callers cannot tell a failure from an empty stored value.
     */
    private String decrypt(String otp){
        String pin="";
        try {
            pin = (new Cipher()).decrypt(otp,"wit@" +  getUserId());
        } catch(Exception e) {
        }
        return pin;
    }

    /**
     * Uses the same key rule as decrypt. If encryption throws, "" is stored in place of the value.
     */
    private String encrypt(String pin){
        String otp="";
        try {
            otp = (new Cipher()).encrypt(pin,"wit@" +  getUserId());
        } catch(Exception e) {
        }
        return otp;
    }

    public void setGameSound(boolean sound) {
        getPrefs().putBoolean("gameSound", sound);
        getPrefs().flush();  // Don't forget to flush!
    }

    public boolean getGameSound() {
        // Game sound, notification sound and vibration default to on when never set.
        return getPrefs().getBoolean("gameSound", true);
    }

    public void setNotificationSound(boolean sound) {
        getPrefs().putBoolean("notificationSound", sound);
        getPrefs().flush();  // Don't forget to flush!
    }

    public boolean getNotificationSound() {
        return getPrefs().getBoolean("notificationSound", true);
    }

    public void setGameVibration(boolean sound) {
        getPrefs().putBoolean("gameVibration", sound);
        getPrefs().flush();  // Don't forget to flush!
    }

    public boolean getGameVibration() {
        return getPrefs().getBoolean("gameVibration", true);
    }

    public void setVersionCode(int versionCode) {
        getPrefs().putInteger("versionCode", versionCode);
        getPrefs().flush();  // Don't forget to flush!
    }

    public int getVersionCode() {
        // 0 when no version code has been stored.
        return getPrefs().getInteger("versionCode", 0);
    }

    public void setDateInLeague(String date) {
        // Stored as plain text, unlike most string fields here.
        getPrefs().putString("dateInLeague", date);
        getPrefs().flush();  // Don't forget to flush!
    }

    public String getDateInLeague() {
        return getPrefs().getString("dateInLeague", "");
    }

    public boolean getHomeTutorial() {
        // The tutorial and rule flags default to false when unset.
        return getPrefs().getBoolean("homeTutorial", false);
    }

    public void setHomeTutorial(boolean showTutorial) {
        getPrefs().putBoolean("homeTutorial", showTutorial);
        getPrefs().flush();  // Don't forget to flush!
    }

    public boolean getProfileTutorial() {
        return getPrefs().getBoolean("profileTutorial", false);
    }

    public void setProfileTutorial(boolean showTutorial) {
        getPrefs().putBoolean("profileTutorial", showTutorial);
        getPrefs().flush();  // Don't forget to flush!
    }

    public boolean getFantasyRule() {
        return getPrefs().getBoolean("fantasyRule", false);
    }

    public void setFantasyRule(boolean fantasyRule) {
        getPrefs().putBoolean("fantasyRule", fantasyRule);
        getPrefs().flush();  // Don't forget to flush!
    }
    public int getPracticeCount() {
        // 0 until first set.
        int practiceCount = getPrefs().getInteger("practiceCount",0);
        return practiceCount;
    }

    public void setPracticeCount(int practiceCount) {
        getPrefs().putInteger("practiceCount",practiceCount);
        getPrefs().flush();
    }

}
