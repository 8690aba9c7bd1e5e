/*
 * Fetches one contest's league standings on a background thread and hands them to a LeagueDialog.
 * doInBackground builds query arguments: the user id, the stored otp and the contest id, both
 * encrypted with a key tied to a per-request transactionId, and optionally a league id. It then
 * issues a GET and keeps the status in responseCode. A 200 body is unwrapped by extractMessage,
 * inflated by gunzip and turned into a Stage with Bulb rows. The fields league, statusMessage and
 * responseCode are written during the background step and read in onPostExecute, which AsyncTask
 * runs after doInBackground finishes.
 */
package best.pro.bulbsmash.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import best.pro.bulbsmash.api.Cipher;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.config.ApiEndpoints;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.config.JsonKeys;
import best.pro.bulbsmash.data.Bulb;
import best.pro.bulbsmash.data.Stage;
import best.pro.bulbsmash.dialog.LeagueDialog;
import best.pro.bulbsmash.codec.Codec;

import com.badlogic.gdx.Gdx;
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
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ContestLeagueTask extends AsyncTask<String, String, String> {
    /**
     * Stays empty unless checkResponseCode sees 500, 226 or 204; it is passed to the dialog
     * together with league.
     */
    private String statusMessage;
    private Context context;
    private LeagueDialog dialog;
    /**
     * Remains null when the status is not 200 or when any unwrapping, inflating or parsing step
     * throws, so the dialog can receive null.
     */
    private Stage league;
    /**
     * Set by httpGet only once getResponseCode returns; if the connection fails before that it
     * keeps its earlier value, initially 0, which checkResponseCode rejects without setting a
     * message.
     */
    private int responseCode;

    public ContestLeagueTask(Context context, LeagueDialog dialog) {
        statusMessage = "";
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    protected String doInBackground(String... params) {
        return requestLeague(params);
    }

    /**
     * Needs params[0] as the contest id and params[1] as a flag; params[2] is read only when that
     * flag is "true". The return value is always empty because the result is passed through the
     * league field.
     */
    protected String requestLeague(String... params) {
        PreferenceStore preferenceStore = new PreferenceStore();
        final HashMap<String, String> httpArgs = new HashMap<>();
        httpArgs.put("userId", preferenceStore.getUserId());
        // The same string is sent as transactionId and is appended to the key inside encryptParam,
        // so both encrypted values depend on it.
        String transactionId = "" + TimeUtils.b();
        httpArgs.put("otp", encryptParam(transactionId, preferenceStore.getOtp()));
        httpArgs.put("contestId", encryptParam(transactionId, params[0]));
        httpArgs.put("transactionId", transactionId);

        // matches needs the whole string to equal "true", so "True" or "true " leaves leagueId
        // out.
        if (params[1].matches("true"))
            httpArgs.put("leagueId", params[2]);

        String url = ApiEndpoints.apiV2Base + ApiEndpoints.cricketCashLeaderBoardPath;
        final String response = httpGet(url, httpArgs);

        // Only a 200 goes on, and the order matters: the field holding the packed payload is
        // pulled from the JSON first, then decoded and inflated, and only then parsed.
        if (checkResponseCode(responseCode)) {
            try {
                String encryptedResponse = extractMessage(response);
                String decryptResponse = gunzip(encryptedResponse);
                league = parseLeague(decryptResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return "";
    }

    /**
     * Builds a fresh Stage from the inflated JSON. Any exception discards the partly filled stage
     * and returns null.
     */
    private Stage parseLeague(String response){
        Stage stage = null;
        try {
            m jsonReader = new m();
            n json = jsonReader.a(response);

            stage = new Stage();
            // The league name is the only top-level value read without a b guard; each field below
            // is copied only when b returns true for its key, otherwise the Stage keeps its
            // default.
            stage.setName(json.e(JsonKeys.leagueTypeKey));
            if( json.b(JsonKeys.nameKey))
                stage.setDescription(json.e(JsonKeys.nameKey));

            if(json.b(JsonKeys.imageUrlKey))
                stage.setIconPath(json.e(JsonKeys.imageUrlKey));

            if(json.b(JsonKeys.chipsKey))
                stage.setIndex(json.h(JsonKeys.chipsKey));

            if( json.b(JsonKeys.cashKey))
                stage.setSpeed(json.f(JsonKeys.cashKey));

            if( json.b(JsonKeys.rankingKey))
                stage.setBulbTotal(json.h(JsonKeys.rankingKey));

            if( json.b(JsonKeys.bestScoreKey))
                stage.setTimeLimit(json.h(JsonKeys.bestScoreKey));

            if( json.b(JsonKeys.winningPrizeKey))
                stage.setSpawnDelay(json.f(JsonKeys.winningPrizeKey));

            if(json.b(JsonKeys.strikeRateKey))
                stage.setGravity(json.f(JsonKeys.strikeRateKey));

            if(json.b(JsonKeys.leagueDataListKey)) {
                com.badlogic.gdx.utils.Array<Bulb> bulbs = new com.badlogic.gdx.utils.Array<>();
                final n array = json.a(JsonKeys.leagueDataListKey);

                // Walks every element of the list, turning each into one Bulb.
                final n.a_2 chain = array.x();
                while (chain.hasNext()) {
                    final n jsonData = chain.a();

                    final Bulb bulb = new Bulb();
                    bulb.setCreatedAt(jsonData.g(JsonKeys.userIdKey));

                    bulb.setLabel(jsonData.e(JsonKeys.nameKey));

                    if( jsonData.b(JsonKeys.imageUrlKey))
                        bulb.setColor(jsonData.e(JsonKeys.imageUrlKey));

                    if( jsonData.b(JsonKeys.chipsKey))
                        bulb.setSize(jsonData.h(JsonKeys.chipsKey));

                    if( jsonData.b(JsonKeys.cashKey))
                        bulb.setBrightness(jsonData.f(JsonKeys.cashKey));

                    if( jsonData.b(JsonKeys.rankingKey))
                        bulb.setChainCount(jsonData.h(JsonKeys.rankingKey));

                    if( jsonData.b(JsonKeys.winningPrizeKey))
                        bulb.setGlow(jsonData.f(JsonKeys.winningPrizeKey));

                    if( jsonData.b(JsonKeys.bestScoreKey))
                        bulb.setDelay(jsonData.h(JsonKeys.bestScoreKey));

                    // The shared flag is overwritten on each row, so after the loop it reflects
                    // only the last row. It is left untouched when the list key is absent.
                    if( jsonData.b(JsonKeys.strikeRateKey)) {
                        bulb.setRadius(jsonData.f(JsonKeys.strikeRateKey));
                        AppState.isHeadToHeadVisible = true;
                    }
                    else {
                        AppState.isHeadToHeadVisible = false;
                    }

                    // A row is lit when its ranking equals the stage ranking. For example, with a
                    // stage ranking of 7 and rows ranked 5, 7 and 9, only the middle row is lit.
                    if( stage.getBulbTotal() == bulb.getChainCount())
                        bulb.setLit(true);
                    else
                        bulb.setLit(false);


                    bulbs.a(bulb);

                }
                stage.setBulbs(bulbs);
            }

            Gdx.app.b("League", "Success");

        }
        catch (Exception e){
            e.printStackTrace();
            stage = null;
        }
        return stage;
    }

    /**
     * Codec.decode turns the text into bytes, which are inflated as GZIP and read fully as UTF-8.
     * A bad header or truncated data throws IOException to the caller.
     */
    public static String gunzip(final String compressed) throws IOException {
        byte[] decode = Codec.decode(compressed);
        final StringBuilder outStr = new StringBuilder();

        GZIPInputStream gis = null;
        try {
            gis = new GZIPInputStream(new ByteArrayInputStream(decode));
            outStr.append(org.apache.commons.io.IOUtils.toString(gis, "UTF-8"));
        } finally {
            // closeQuietly also accepts null, which covers the case where the GZIPInputStream
            // constructor threw before gis was assigned.
            org.apache.commons.io.IOUtils.closeQuietly(gis);
        }

        return outStr.toString();
    }

    /**
     * Returns the responseKey value, or an empty string when the body is not JSON or the key
     * cannot be read. The empty string then fails later, inside the caller's try block.
     */
    private String extractMessage(String response) {
        String message = "";
        try {
            m jsonReader = new m();
            n json = jsonReader.a(response);
            message = json.e(JsonKeys.responseKey);
        } catch (Exception e) {
        }
        return message;
    }

    /* Callback after the request has been completed */
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        deliverResult(s);
    }

    /**
     * Results are dropped when the dialog is null or no longer showing, for example after the user
     * closed it during the request.
     */
    protected void deliverResult(String result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.showLeague(league, statusMessage);
        }
    }

    /**
     * Returns the concatenated body for a 200, the status digits otherwise, or whatever had been
     * built before an exception, which is logged and not rethrown.
     */
    public String httpGet(String url, HashMap<String, String> httpArgs) {
        String result = "";
        try {
            final URL requestUrl = new URL(buildUri(url, httpArgs).toString());
            final HttpURLConnection httpConn = prepareConnection(requestUrl, requestUrl.openConnection());
            httpConn.setReadTimeout(15000);//milliseconds
            httpConn.setConnectTimeout(15000);//milliseconds
            httpConn.setRequestMethod("GET");
            responseCode = httpConn.getResponseCode();
            // A non-200 status is appended as text. For example, 204 yields "204" and the body is
            // not read.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                                httpConn.getInputStream()));

                String inputLine;

                while ((inputLine = in.readLine()) != null) {

                    // readLine strips line terminators, so a multi-line body is joined without
                    // newlines.
                    result += inputLine;

                }
                in.close();

            } else {
                result += responseCode;
            }
            httpConn.disconnect();

        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return result;

    }

    /**
     * Looks up the platform default verifier on every call and returns its verdict.
     */
    static final public HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    /**
     * For https the connection is cast to HttpsURLConnection and given HOSTNAME_VERIFIER. Any
     * other protocol is cast to HttpURLConnection, which throws ClassCastException for non-HTTP
     * schemes; httpGet catches this.
     */
    public HttpURLConnection prepareConnection(URL inputUrl, URLConnection connection) {
        URL url = inputUrl;
        HttpURLConnection urlConn = null;

        if(url.getProtocol().equalsIgnoreCase("https")){
            HttpsURLConnection httpsConn = (HttpsURLConnection) connection;
            httpsConn.setHostnameVerifier(HOSTNAME_VERIFIER);
            urlConn = httpsConn;
        } else {
            urlConn = (HttpURLConnection)connection;
        }
        return urlConn;
    }

    /**
     * Appends every map entry as a query parameter, and Uri.Builder percent-encodes the values.
     * HashMap iteration order decides the parameter order.
     */
    private Uri buildUri(String url, HashMap<String, String> args) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        final Set<Map.Entry<String, String>> entrySet = args.entrySet();
        for (final Map.Entry<String, String> entry : entrySet) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }


    /**
     * Returns true only for 200. For 500 or 226 it sets "server busy...", for 204 it sets "204",
     * and any other code returns false with the message unchanged.
     */
    private boolean checkResponseCode(int responseCode){
        if(responseCode == 200){
            return true;
        }else if(responseCode == 500 || responseCode == 226) {
            statusMessage = "server busy...";
        }else if(responseCode == 204){
            statusMessage = "204";
        }
        return false;
    }

    /**
     * Returns an empty string when the otp is missing or shorter than three characters, or when
     * the cipher throws, so the request still goes out with an empty value.
     */
    public String encryptParam(String token, String param){
        String encrypted = "";
        try{
            PreferenceStore preferenceStore = new PreferenceStore();
            // With an otp of "123456" and a token of "42", the key is "12342".
            String key = preferenceStore.getOtp().substring(0, 3) + token;
            Cipher cipher = new Cipher();
            encrypted = cipher.encrypt(param, key);

        }catch (Exception e){

        }

        return encrypted;
    }
}
