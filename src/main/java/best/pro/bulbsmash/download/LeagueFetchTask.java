/*
 * Fetches a contest league leaderboard with an HTTP GET and hands it to a ContestLeagueDialog.
 * doInBackground runs fetchLeague on a worker thread, which builds the query parameters, calls
 * httpGet, checks the status with handleResponseCode and then unwraps the body through
 * parseResponseField, decompress and parseLeague into the league field. onPostExecute runs
 * showResult on the main thread, which passes league and message to the dialog; the String result
 * itself is always empty. responseCode, message and league are instance state written in the
 * background step and read afterwards, and an AsyncTask runs only once, so each fetch needs a new
 * task.
 */
package best.pro.bulbsmash.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import best.pro.bulbsmash.api.Cipher;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.codec.Codec;
import best.pro.bulbsmash.config.ApiEndpoints;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.config.JsonKeys;
import best.pro.bulbsmash.data.Bulb;
import best.pro.bulbsmash.data.Stage;
import best.pro.bulbsmash.dialog.ContestLeagueDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;

import org.apache.commons.io.IOUtils;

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

/**
 * Async Task which fetches a contest league and hands it to the league dialog.
 * 
 */
public class LeagueFetchTask extends AsyncTask
{

	/**
	 * Status of the last httpGet call; it stays 0 if the connection fails before a status is read,
	 * and handleResponseCode treats that like any unlisted code.
	 */
	private int responseCode;
	/**
	 * Passes every host check to the default HttpsURLConnection verifier; openConnection installs
	 * it on https connections only.
	 */
	public static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier()
																									{
		@Override
		public boolean verify( String hostname, SSLSession session )
		{
			return HttpsURLConnection.getDefaultHostnameVerifier().verify( hostname, session );
		}
	};

	/**
	 * Text passed to the dialog with the league; it is set only for 500, 226 and 204 statuses and
	 * otherwise stays empty.
	 */
	private String message = "";
	private ContestLeagueDialog dialog;
	/**
	 * Parsed league; it stays null when the status is not 200 or any unwrap step throws, and the
	 * dialog receives it as is.
	 */
	private Stage league;
	private Context context;		

	// get data
	@Override
	protected Object doInBackground( Object[] params)
	{
		// Copies the untyped varargs into a String array; a non-String element makes copyOf throw
		// ArrayStoreException, and fewer than two elements, or fewer than three with the flag
		// "true", make fetchLeague fail on indexing.
		return fetchLeague( java.util.Arrays.copyOf( params, params.length, String[].class ) );
	}

	@Override
	protected void onPostExecute( Object result)
	{
		showResult( (String)result );
	}

	public LeagueFetchTask( Context context, ContestLeagueDialog dialog)
	{
		this.context = context;
		this.dialog = dialog;
	}

	/**
	 * Expects params[0] as the contest id and params[1] as a flag, with params[2] read only when
	 * the flag is exactly "true"; matches tests the whole string, so "True" or "true " skip the
	 * league id.
	 */
	protected String fetchLeague( String... params)
	{

		PreferenceStore preferenceStore = new PreferenceStore();
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put( "userId", preferenceStore.getUserId() );
		// One value serves as transactionId and, through encodeParam, as part of the key for both
		// otp and contestId, so it must be computed once and shared by all three parameters.
		String tId = String.valueOf( TimeUtils.b() );
		postParams.put( "otp", encodeParam( tId, preferenceStore.getOtp() ) );
		postParams.put( "contestId", encodeParam( tId, params[0] ) );
		postParams.put( "transactionId", tId );

		if(params[1].matches( "true" ))
			postParams.put( "leagueId", params[2] );

		String url = "";
		url = ApiEndpoints.apiV6Base + ApiEndpoints.chipsLeaderBoardPath;

		String stringResponse = "";
		stringResponse = httpGet( url, postParams );

		boolean continueParsing = true;
		// Only a 200 status lets parsing go ahead; some other codes set message instead.
		continueParsing = handleResponseCode( responseCode );

		// Unwraps in three stages: the string under responseKey in the outer JSON, then that
		// string decoded and gunzipped, then the league JSON; any exception leaves league
		// unchanged.
		if( continueParsing )
			try
			{
				stringResponse = parseResponseField( stringResponse );
				stringResponse = decompress( stringResponse );
				league = parseLeague( stringResponse );
			} catch( final Exception ex )
			{}
		
		return "";
	}

	/**
	 * Returns null if parsing fails at any point.
	 */
	private Stage parseLeague( String stringResponse )
	{
		// leagueTypeKey is read without a check, while every other league field is copied only
		// when json.b reports its key, so missing optional keys leave those setters uncalled.
		Stage bulbsLeague = null;
		try
		{
			Gdx.app.b( "League", stringResponse );
			JsonValue json = new JsonReader().parse( stringResponse );

			bulbsLeague = new Stage();
			bulbsLeague.setName( json.e( JsonKeys.leagueTypeKey ) );
			if( json.b( JsonKeys.nameKey ) )
				bulbsLeague.setDescription( json.e( JsonKeys.nameKey ) );

			if(json.b( JsonKeys.imageUrlKey ))
				bulbsLeague.setIconPath( json.e( JsonKeys.imageUrlKey ) );

			if(json.b( JsonKeys.chipsKey ))
				bulbsLeague.setIndex( json.h( JsonKeys.chipsKey ) );
			if(json.b( JsonKeys.cashKey ))
				bulbsLeague.setSpeed( json.f( JsonKeys.cashKey ) );
			if(json.b( JsonKeys.rankingKey ))
				bulbsLeague.setBulbTotal( json.h( JsonKeys.rankingKey ) );
			if(json.b( JsonKeys.bestScoreKey ))
				bulbsLeague.setTimeLimit( json.h( JsonKeys.bestScoreKey ) );
			
			if(json.b( JsonKeys.winningPrizeKey ))
				bulbsLeague.setSpawnDelay( json.f( JsonKeys.winningPrizeKey ) );
			if(json.b( JsonKeys.strikeRateKey ))
				bulbsLeague.setGravity( json.f( JsonKeys.strikeRateKey ) );
			if(json.b( JsonKeys.totalPlayedKey ))
				bulbsLeague.setStarCount( json.h( JsonKeys.totalPlayedKey ) );
			if(json.b( JsonKeys.maxGamesKey ))
				bulbsLeague.setLives( json.h( JsonKeys.maxGamesKey ) );

			// Each entry of the list becomes a Bulb; without the list key setBulbs is never
			// called.
			if(json.b( JsonKeys.leagueDataListKey ))
			{
				com.badlogic.gdx.utils.Array<Bulb> bulbs = new com.badlogic.gdx.utils.Array<Bulb>();
				JsonValue.JsonIterator iterator = json.a(
						JsonKeys.leagueDataListKey ).x();
				while(iterator.hasNext())
				{
					JsonValue current = iterator.a();
					Bulb bulb = new Bulb();
					bulb.setCreatedAt( current.g( JsonKeys.userIdKey ) );
					bulb.setLabel( current.e( JsonKeys.nameKey ) );

					if(current.b( JsonKeys.imageUrlKey ))
						bulb.setColor( current.e( JsonKeys.imageUrlKey ) );

					if(current.b( JsonKeys.chipsKey ))
						bulb.setSize( current.h( JsonKeys.chipsKey ) );

					if(current.b( JsonKeys.cashKey ))
						bulb.setBrightness( current.f( JsonKeys.cashKey ) );

					if(current.b( JsonKeys.rankingKey ))
						bulb.setChainCount( current.h( JsonKeys.rankingKey ) );
					if(current.b( JsonKeys.winningPrizeKey ))
						bulb.setGlow( current.f( JsonKeys.winningPrizeKey ) );
					if(current.b( JsonKeys.bestScoreKey ))
						bulb.setDelay( current.h( JsonKeys.bestScoreKey ) );
					// AppState.isHeadToHeadVisible is rewritten for every entry, so after the loop
					// it reflects only the last entry; an empty or absent list leaves it
					// untouched.
					if(current.b( JsonKeys.strikeRateKey ))
					{
						bulb.setRadius( current.f( JsonKeys.strikeRateKey ) );
						AppState.isHeadToHeadVisible = true;
					}
					else
						AppState.isHeadToHeadVisible = false;

					if(current.b( JsonKeys.totalPlayedKey ))
						bulb.setStrength( current.h( JsonKeys.totalPlayedKey ) );
					if(current.b( JsonKeys.maxGamesKey ))
						bulb.setMaxLife( current.h( JsonKeys.maxGamesKey ) );
					
					// An entry is lit when its chain count equals the league's bulb total, and
					// both come from rankingKey: with a league ranking of 3, an entry ranked 3 is
					// lit and one ranked 5 is not.
					if(bulbsLeague.getBulbTotal() == bulb.getChainCount())
						bulb.setLit( true );
					else
						bulb.setLit( false );
					
					bulbs.a( bulb );
				}
				bulbsLeague.setBulbs( bulbs );
			}
			Gdx.app.b( "League", "Success" );
		} catch( final Exception ex )
		{
			// Any exception discards the partly filled Stage, so the caller gets either a whole
			// league or null.
			bulbsLeague = null;
		}
		return bulbsLeague;
	}

	/**
	 * Decodes the string with Codec into bytes and reads them as a gzip stream into UTF-8 text;
	 * bytes that are not gzip data throw IOException to the caller, and the stream is closed
	 * whether reading succeeds or not.
	 */
	public static String decompress( String str) throws IOException
	{
		byte[] bytes = Codec.decode( str );
		final GZIPInputStream gzip = new GZIPInputStream( new ByteArrayInputStream( bytes ) );
		try
		{
			return IOUtils.toString( gzip, "UTF-8" );
		} finally
		{
			IOUtils.closeQuietly( gzip );
		}
	}

	/**
	 * Returns the string under responseKey in the outer JSON, or an empty string if parsing fails,
	 * in which case decompress receives that empty string.
	 */
	private String parseResponseField( String stringResponse)
	{
		String responseResult = "";
		try
		{
			JsonValue json = new JsonReader().parse( stringResponse );
			responseResult = json.e( JsonKeys.responseKey );
		} catch( final Exception ex )
		{}

		return responseResult;
	}

	/**
	 * Runs on the main thread; the league reaches the dialog only if the dialog exists and is
	 * still showing, otherwise the fetched data is dropped.
	 */
	protected void showResult( String result)
	{
		super.onPostExecute( result );

		if( dialog != null && dialog.isShowing() )
		{
			dialog.showLeague( league, this.message);
		}
	}

	/**
	 * Sends every map entry as a URL query parameter of a GET. A 200 body comes back with its
	 * lines joined without separators, any other status comes back as the code in text such as
	 * "500", and an exception returns whatever was built so far, usually empty.
	 */
	public String httpGet( String baseUrl, HashMap<String, String> postParams)
	{
		String stringResponse = "";
		HttpURLConnection connection = null;
		try
		{
			// The parameter order in the URL follows HashMap iteration and is not fixed.
			URL url = new URL( buildUri( baseUrl, postParams ).toString() );
			connection = openConnection( url, url.openConnection() );
			connection.setReadTimeout( 15000 /* milliseconds */);
			connection.setConnectTimeout( 15000 /* milliseconds */);
			connection.setRequestMethod( "GET" );

			responseCode = connection.getResponseCode();

			if(responseCode == HttpURLConnection.HTTP_OK)
			{

				BufferedReader in = new BufferedReader( new InputStreamReader(
						connection.getInputStream() ) );

				String line;
				try
				{
					while((line = in.readLine()) != null)
					{
						stringResponse += line;
					}
				} finally
				{
					IOUtils.closeQuietly( in );
				}
			}
			else
			{
				stringResponse += responseCode;
			}
		} catch( Exception e )
		{
			e.printStackTrace();
		} finally
		{
			if(connection != null)
				connection.disconnect();
		}
		return stringResponse;
	}

	/**
	 * Casts the opened connection to HttpURLConnection and adds HOSTNAME_VERIFIER for https; a URL
	 * with another protocol such as ftp throws ClassCastException, which httpGet catches.
	 */
	public HttpURLConnection openConnection( URL url, URLConnection connection)
	{

		HttpURLConnection conn;
		if(url.getProtocol().equalsIgnoreCase( "https" ))
		{
			conn = (HttpsURLConnection) connection;
			( (HttpsURLConnection) conn ).setHostnameVerifier( HOSTNAME_VERIFIER );
		}
		else
		{
			conn = (HttpURLConnection) connection;
		}
		return conn;
	}

	private Uri buildUri( String baseUrl, HashMap<String, String> postParams)
	{
		Uri.Builder builder = Uri.parse( baseUrl ).buildUpon();
		for(Map.Entry<String, String> entry : postParams.entrySet())
		{
			builder.appendQueryParameter( entry.getKey(), entry.getValue() );
		}
		return builder.build();
	}

	/**
	 * Only 200 returns true. 500 and 226 set message to "server busy...", 204 sets it to "204",
	 * and any other code leaves message as it was.
	 */
	private boolean handleResponseCode( int responseCode)
	{

		boolean result = false;

		if(responseCode == HttpsURLConnection.HTTP_OK)
		{
			result = true;
		}
		else if(responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR
				|| responseCode == 226)
		{
			message = "server busy...";
		}
		else if(responseCode == HttpURLConnection.HTTP_NO_CONTENT)
		{
			message = "204";
		}
		return result;
	}

	/**
	 * Encrypts the value with a key made of the first three characters of the stored OTP followed
	 * by id; if the OTP is shorter than three characters or encryption throws, an empty string is
	 * sent instead.
	 */
	public String encodeParam( String id, String fast)
	{
		Cipher encryptor = null;
		try
		{
			encryptor = new Cipher();
			PreferenceStore preferenceStore = new PreferenceStore();
			String value = preferenceStore.getOtp().substring( 0, 3 );
			return encryptor.encrypt( fast, value + id );
		} catch( Exception ex )
		{
			return "";
		}
	}

}
