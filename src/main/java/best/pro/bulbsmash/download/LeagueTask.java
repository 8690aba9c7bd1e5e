/*
 * Fetches one league's standings on a background thread and hands them to whichever dialog created
 * the task. fetchLeague builds query parameters: the user id, a per-request transactionId, an otp
 * value derived from it, and a league id chosen from the mode and key. It then picks the cash,
 * chips or cricket endpoint and calls httpGet, which stores the HTTP status in the responseCode
 * field. Only after a 200 is the responseKey field decoded with Codec, gunzipped and mapped onto a
 * Stage with its Bulb list. onPostExecute passes that Stage, possibly null, and a status message
 * to the listener if it is still showing.
 */
package best.pro.bulbsmash.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import best.pro.bulbsmash.dialog.LeagueResultDialog;
import best.pro.bulbsmash.dialog.LeagueDialog3;
import best.pro.bulbsmash.api.Cipher;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.config.ApiEndpoints;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.Bulb;
import best.pro.bulbsmash.data.Stage;
import best.pro.bulbsmash.codec.Codec;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.m;
import com.badlogic.gdx.utils.n;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import static best.pro.bulbsmash.config.JsonKeys.*;
import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;
import static java.net.HttpURLConnection.HTTP_NO_CONTENT;
import static java.net.HttpURLConnection.HTTP_OK;

public class LeagueTask extends AsyncTask <String, Stage, String> {
    
    /**
     * Exactly one of the two listeners is set, depending on which constructor ran; notifyListener
     * checks both for null.
     */
    private LeagueResultDialog mainListener;
    private LeagueDialog3 secondaryListener;
    /**
     * Stays null unless the reply was 200 and parsed without error; listeners receive null
     * otherwise.
     */
    private Stage league;
    private Context context;
    private String mode, leagueKey, message;
    /**
     * httpGet writes this as a side effect and handleResponseCode reads it right after, so httpGet
     * must run first. If httpGet fails before a status is read, the previous value stays (0 on a
     * new task) and counts as failure.
     */
    private int responseCode;
    
    @Override
    protected String doInBackground(String... param) {return fetchLeague(param);}
    
    @Override
    protected void onPostExecute(String param) { notifyListener(param); }
    
    public LeagueTask(Context context, LeagueResultDialog listener) {
        this.message = "";
        this.mode = "";
        this.leagueKey = "";
        this.context = context;
        this.mainListener = listener;
    }
    
    public LeagueTask(Context context, LeagueDialog3 listener) {
        this.message = "";
        this.mode = "";
        this.leagueKey = "";
        this.context = context;
        this.secondaryListener = listener;
    }
    
    /**
     * param[0] is the mode, compared with AppState's type strings; param[1] is the league key,
     * where "0" keeps the current league id and any other value asks for the one below it.
     */
    protected String fetchLeague(String... param) {
    
        String response;
        PreferenceStore preferenceStore = new PreferenceStore();
        // Used for a non-cricket request with a nonzero key: a stored id of 4 sends 3.
        int leagueId = AppState.audioManager.getLeagueId() - 1;
    
        mode = param[0];
        leagueKey = param[1];
    
        HashMap<String,String> postDataParams = new HashMap<>();
        postDataParams.put("userId", preferenceStore.getUserId());
        // The same value is sent as transactionId and also goes into the key for the otp
        // parameter, so both must come from this one nonce.
        String nonce = TimeUtils.b() + "";
        postDataParams.put("otp", decryptWithKey(nonce, preferenceStore.getOtp()));
        postDataParams.put("transactionId", nonce);
        if(!mode.matches(AppState.cricketType)) {
            if (leagueKey.matches("0")) {
                postDataParams.put("leagueId", AppState.audioManager.getLeagueId() + "");
            } else {
                postDataParams.put("leagueId", leagueId + "");
            }
        } else {
            // Cricket requests take the id from the active match data instead of the stored one,
            // with the same "0" rule.
            if (leagueKey.matches("0")) {
                postDataParams.put("leagueId", AppState.activeMatchData.getLeagueId() + "");
            } else {
                postDataParams.put("leagueId", AppState.activeMatchData.getLeagueId() - 1 + "");
            }
        }
    
        // Any mode that is neither cash nor chips uses the cricket endpoint, not only the cricket
        // mode.
        if(mode.matches(AppState.cashType)) {
            response = httpGet(ApiEndpoints.apiV2Base + ApiEndpoints.cashLeaguePath, postDataParams);
        } else if(mode.matches(AppState.chipsType)) {
            response = httpGet(ApiEndpoints.apiV2Base + ApiEndpoints.chipsLeaguePath, postDataParams);
        } else {
            response = httpGet(ApiEndpoints.apiV2Base + ApiEndpoints.cricketLeaguePath, postDataParams);
        }
    
        // Non-200 results skip parsing; handleResponseCode may set message instead.
        if (handleResponseCode(responseCode)) {
            try {
                String decompressedString = decompress(extractField(response));
                league = parseLeague(decompressedString);
            } catch (Exception e) {
                league = null;
            }
        }
        // Results travel through the league and message fields, not through this string.
        return "";
    }
    
    /**
     * Maps the decompressed JSON onto a Stage through fixed key pairs: chipsKey sets the index,
     * cashKey the speed, rankingKey the bulb total. Only leagueTypeKey is read without a check on
     * its key. Each entry under leagueDataListKey becomes a Bulb, where userIdKey and nameKey are
     * read unchecked and the other fields only behind a check.
     */
    private Stage parseLeague(String response) {
        
        Stage league = null;
        
        try {
            n jsonObject = new m().a(response);
    
            league = new Stage();
            league.setName(jsonObject.e(leagueTypeKey));
    
            if (jsonObject.b(nameKey)) {
                league.setDescription(jsonObject.e(nameKey));
            }
    
            if(jsonObject.b(imageUrlKey)) {
                league.setIconPath(jsonObject.e(imageUrlKey));
            }
    
            if(jsonObject.b(chipsKey)) {
                league.setIndex(jsonObject.h(chipsKey));
            }
    
            if(jsonObject.b(cashKey)) {
                league.setSpeed(jsonObject.f(cashKey));
            }
    
            if(jsonObject.b(rankingKey)) {
                league.setBulbTotal(jsonObject.h(rankingKey));
            }
    
            if(jsonObject.b(bestScoreKey)) {
                league.setTimeLimit(jsonObject.h(bestScoreKey));
            }
    
            if(jsonObject.b(prizeKey)) {
                league.setAttempts(jsonObject.h(prizeKey));
            }
    
            if(jsonObject.b(strikeRateKey)) {
                league.setGravity(jsonObject.f(strikeRateKey));
            }
    
            if(jsonObject.b(leagueDataListKey)) {
                Array<Bulb> bulbs = new Array<>();
                n.a_2 iterator = jsonObject.a(leagueDataListKey).x();
                while (iterator.hasNext()) {
                    n bulbObject = iterator.a();
                    Bulb bulb = new Bulb();
                    bulb.setCreatedAt(bulbObject.g(userIdKey));
                    bulb.setLabel(bulbObject.e(nameKey));
                    if(bulbObject.b(imageUrlKey)) {
                        bulb.setColor(bulbObject.e(imageUrlKey));
                    }
                    if(bulbObject.b(chipsKey)) {
                        bulb.setSize(bulbObject.h(chipsKey));
                    }
                    if(bulbObject.b(cashKey)) {
                        bulb.setBrightness(bulbObject.f(cashKey));
                    }
                    if(bulbObject.b(rankingKey)) {
                        bulb.setChainCount(bulbObject.h(rankingKey));
                    }
                    if(bulbObject.b(prizeKey)) {
                        bulb.setMaxChain(bulbObject.h(prizeKey));
                    }
                    if(bulbObject.b(bestScoreKey)) {
                        bulb.setDelay(bulbObject.h(bestScoreKey));
                    }
                    if(bulbObject.b(strikeRateKey)) {
                        bulb.setRadius(bulbObject.f(strikeRateKey));
                        // Overwritten for each bulb, so after the loop it reflects only whether
                        // the last entry had strikeRateKey; an empty list leaves it unchanged.
                        AppState.isHeadToHeadVisible = true;
                    } else {
                        AppState.isHeadToHeadVisible = false;
                    }
    
                    // Lights a bulb whose rankingKey value equals the league's own rankingKey
                    // value: with a league ranking of 5, only bulbs with ranking 5 are lit.
                    if(league.getBulbTotal() == bulb.getChainCount()) {
                        bulb.setLit(true);
                    } else {
                        bulb.setLit(false);
                    }
                    bulbs.a(bulb);
                }
                league.setBulbs(bulbs);
            }
            Gdx.app.b("League", "Success");
        } catch (Exception e) {
            // Wrapping gives fetchLeague's catch a single exception type for any parse failure.
            throw new IllegalArgumentException("Malformed league data", e);
        }
        return league;
    }
    
    /**
     * Codec.decode turns the text into bytes, which are read as a gzip stream and decoded as
     * UTF-8. Bytes that are not valid gzip raise an IOException.
     */
    public static String decompress(String zipText) throws IOException {
        byte[] compressed = Codec.decode(zipText);
        GZIPInputStream gzipInputStream = null;
        try {
            gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(compressed));
            return org.apache.commons.io.IOUtils.toString(gzipInputStream, "UTF-8");
        } finally {
            // closeQuietly accepts null, which covers a GZIPInputStream constructor that threw on
            // a bad header.
            org.apache.commons.io.IOUtils.closeQuietly(gzipInputStream);
        }
    }
    
    /**
     * Returns the string under responseKey in the outer reply; decompress needs this inner value,
     * not the whole body.
     */
    private String extractField(String jsonString) {
        String response = "";
        try {
            n jsonObject = new m().a(jsonString);
            response = jsonObject.e(responseKey);
        } catch (Exception e) {
            throw new IllegalArgumentException("Malformed response", e);
        }
        return response;
    }
    
    /**
     * Runs on the UI thread after fetchLeague. A dialog dismissed in the meantime is skipped, so
     * nothing is drawn into a closed window.
     */
    protected void notifyListener(String status) {
        super.onPostExecute(status);
        if(secondaryListener != null) {
            if(secondaryListener.isShowing()) {
                secondaryListener.onLeagueDataLoaded(league, message);
            }
        }
        if(mainListener != null) {
            if(mainListener.isShowing()) {
                mainListener.showLeague(league, message);
            }
        }
    }
    
    // Delegates to the platform's default hostname check
    public static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
    
    /**
     * On 200, returns the body lines joined with no separators; on any other status, the status
     * code as text. Returns "" if an exception comes before reading starts. Connecting and each
     * read time out after 15000 ms.
     */
    public String httpGet(String url, HashMap<String, String> params) {
        URL line;
        String result = "";
        HttpURLConnection connection = null;
        BufferedReader in = null;
        try {
            Uri builtUri = buildUri(url, params);
            line = new URL(builtUri.toString());
            URLConnection urlConnection = line.openConnection();
            connection = openSecureConnection(line, urlConnection);
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            responseCode = connection.getResponseCode();
            if (responseCode == HTTP_OK) {
                in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                result = "";
                String line2;
                while ( (line2 = in.readLine()) != null) {
                    result += line2;
                }
            } else {
                result = responseCode+"";
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // closeQuietly tolerates the null reader left when no 200 arrived.
            org.apache.commons.io.IOUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
    
    /**
     * Only https URLs are cast to HttpsURLConnection and given the shared verifier. Other schemes
     * are cast straight to HttpURLConnection; a non-HTTP scheme throws ClassCastException, which
     * httpGet's catch absorbs.
     */
    public HttpURLConnection openSecureConnection(URL url, URLConnection urlConnection) {
        if(url.getProtocol().equalsIgnoreCase("https")) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;;
            httpsURLConnection.setHostnameVerifier(LeagueTask.hostnameVerifier);
            return httpsURLConnection;
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
        return httpURLConnection;
    }
    
    /**
     * Each map entry becomes an encoded query parameter; HashMap iteration order is unspecified,
     * so parameter order in the URL can vary.
     */
    private Uri buildUri(String baseUrl, HashMap<String, String> params) {
        Uri.Builder builtUri = Uri.parse(baseUrl)
                .buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builtUri.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builtUri.build();
    }
    
    /**
     * Returns true only for 200. A 204 sets message to "204", and 500 or 226 set "server busy...";
     * any other code leaves message unchanged.
     */
    private boolean handleResponseCode(int responseCode) {
        boolean status = false;
        if (responseCode == HTTP_OK) {
            status = true;
        } else {
            switch(responseCode) {
                case HTTP_NO_CONTENT:message = "204"; break;
                case HTTP_INTERNAL_ERROR:message = "server busy..."; break;
                case 226:message = "server busy..."; break;
            }
        }
        return status;
    }
    
    /**
     * The key is the first three characters of the stored otp followed by transactionId, so a
     * stored otp beginning abc with id 1234 gives abc1234; the result is cipher.encrypt of otp
     * with that key. A stored otp shorter than three characters throws inside the try, and the
     * method returns "".
     */
    public String decryptWithKey(String transactionId, String otp) {
        String decryptedOtp = "";
        try {
            PreferenceStore preferenceStore = new PreferenceStore();
            Cipher cipher = new Cipher();
            String visibleKey = preferenceStore.getOtp().substring(0, 3);
            String unlockKey = visibleKey+transactionId;
            decryptedOtp = cipher.encrypt(otp, unlockKey);
        } catch (Exception e) {
            decryptedOtp = "";
        }
        return decryptedOtp;
    }
}
