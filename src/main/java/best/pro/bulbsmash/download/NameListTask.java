/*
 * Loads a list of strings for a rules dialog on a background thread and shows them when the task
 * finishes. fetchNames builds the URL from the API base, the path segment given as the first task
 * parameter and the rules path. It sends the stored user id as a query parameter and keeps the
 * parsed result in the names field. onResult then hands names, null when parsing failed, to the
 * dialog if it is still showing.
 */
package best.pro.bulbsmash.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import best.pro.bulbsmash.dialog.LeagueRulesDialog;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.config.ApiEndpoints;

import com.badlogic.gdx.utils.m;
import com.badlogic.gdx.utils.n;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import static java.net.HttpURLConnection.HTTP_OK;

public class NameListTask extends AsyncTask<String, String, String> {
    
    private Context context;
    private LeagueRulesDialog listener;
    /**
     * Written on the background thread in fetchNames and read on the UI thread in onResult;
     * AsyncTask runs those two in that order.
     */
    private String[] names = null;
    
    @Override
    protected String doInBackground(String... params) {return fetchNames(params);}
    
    @Override
    protected void onPostExecute(String param) { onResult(param); }
    
    public NameListTask(Context context, LeagueRulesDialog listener) {
        this.context = context;
        this.listener = listener;
    }
    
    protected String fetchNames(String... param) {
        
        // param[0] goes in as a raw path segment between the base and rulesPath and is not encoded
        // here.
        String url = ApiEndpoints.apiV2Base + "/" + param[0] + ApiEndpoints.rulesPath;
        HashMap<String,String> postDataParams = new HashMap<>();
        PreferenceStore preferenceStore = new PreferenceStore();
        postDataParams.put("userId", preferenceStore.getUserId());
        String result = httpGet(url,postDataParams);
        // A non-200 reply arrives as code text, such as "404", and an exception as ""; names is
        // null whenever parsing throws.
        names = parseNames(result);
        
        return "";
    }
    
    /**
     * Any parse exception is swallowed and yields null, so showRules must cope with a null array.
     */
    private String[] parseNames(String responseString) {
        String[] strResponse = null;
        try {
            n jsonObject = new m().a(responseString);
            strResponse = jsonObject.i();
        } catch (Exception e) {}
        return strResponse;
    }
    
    /**
     * The dialog is skipped if it was dismissed while the request ran.
     */
    protected void onResult(String status) {
        super.onPostExecute(status);
        if(listener != null) {
            if(listener.isShowing()) {
                listener.showRules(names);
            }
        }
    }
    
    // Delegates to the platform's default hostname check
    public static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
    
    // Basic http get function to load url from server
    public String httpGet(String url, HashMap<String, String> params) {
        // On 200, lines are joined without separators, so a multi-line body loses its line breaks;
        // other statuses return the code as text.
        URL line;
        String result = "";
        try {
            Uri builtUri = buildUri(url, params);
            line = new URL(builtUri.toString());
            URLConnection urlConnection = line.openConnection();
            HttpURLConnection connection = openSecureConnection(line, urlConnection);
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            if (responseCode == HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                try {
                    result = "";
                    String line2;
                    while ( (line2 = in.readLine()) != null) {
                        result += line2;
                    }
                } finally {
                    // Closing in finally frees the reader even if a read fails; the exception
                    // still reaches the outer catch.
                    in.close();
                }
            } else {
                result = responseCode+"";
            }
            connection.disconnect();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }
    
    /**
     * Only https URLs get the delegating verifier. Other schemes are cast straight to
     * HttpURLConnection, and a non-HTTP scheme throws ClassCastException, which httpGet catches.
     */
    public HttpURLConnection openSecureConnection(URL url,URLConnection urlConnection) {
        if(url.getProtocol().equalsIgnoreCase("https")) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;;
            httpsURLConnection.setHostnameVerifier(NameListTask.hostnameVerifier);
            return httpsURLConnection;
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
        return httpURLConnection;
    }
    
    /**
     * Uri.Builder encodes each value; with only userId in the map, parameter order cannot vary.
     */
    private Uri buildUri(String baseUrl, HashMap<String, String> params) {
        Uri.Builder builtUri = Uri.parse(baseUrl)
                .buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builtUri.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builtUri.build();
    }
}
