package best.pro.bulbsmash.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * This class handles the sending of GET or POST requests. 
 */
public class HttpSender
{
	/**
	 * The send methods return this field as it stands; request outcomes reach the caller through
	 * the listener.
	 */
	HttpResponse response;

	/**
	 * Sends a GET request to the url with the parameters; the result is
	 * delivered to the listener.
	 */
	public HttpResponse sendGet(Net.HttpResponseListener listner, String url,
			HashMap<String, String> Parameters) {
		try {
			Net.HttpRequest request = new Net.HttpRequest(
					"GET");
			// SETS THE URL AND TIME_OUT
			request.a(url);
			// 10000 ms is 10 seconds; sendGetQuick uses half of this.
			request.setTimeOut(10000);
			// Null values are turned into empty strings first, because URLEncoder.encode cannot
			// take a null. This changes the caller's map. A null map throws, the catch reports
			// it to the listener, and no request is sent.
			request.b(encodeParams(fillNullValues(Parameters)));
			//SEnds the HTTP request
			Gdx.net.sendHttpRequest(request, listner);

		} catch (Exception ex) {
			if (listner != null) listner.failed(ex);
		}
		return response;
	}

	public HttpResponse sendPost(Net.HttpResponseListener listner, String url,
			HashMap<String, String> Parameters) {
		try {
			Net.HttpRequest request = new Net.HttpRequest(
					"POST");

			request.a(url);
			request.setTimeOut(10000);
			request.b(encodeParams(fillNullValues(Parameters)));
			Gdx.net.sendHttpRequest(request,listner);
		} catch (Exception ex) {
			if (listner != null) listner.failed(ex);
		}
		return response;
	}

	/**
	 * Helper Funtion that takes the key-value pairs of the custom HashMap and
	 * encodes it for HTTPRequest
	 * 
	 * @throws UnsupportedEncodingException
	 */
	private String encodeParams(HashMap<String, String> parameters)
			throws UnsupportedEncodingException {
		// Only the first pair has no leading "&". For {a="1", b="x y"} the result is "a=1&b=x+y",
		// in HashMap iteration order. An empty map gives "".
		boolean firstParam = true;
		StringBuilder encodedParam = new StringBuilder();
		for (Map.Entry<String, String> pair : parameters.entrySet()) {
			if (firstParam)
				firstParam = false;

			else {
				encodedParam.append("&");
			}
			encodedParam.append(URLEncoder.encode(pair.getKey(), "UTF-8"));
			encodedParam.append("=");
			encodedParam.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}

		return encodedParam.toString();
	}

	/**
	 * this function replaces all null values in the Key-value pair with empty
	 * strings to deal with null values
	 */
	private HashMap<String, String> fillNullValues(
			HashMap<String, String> parameters)
	{
		// The map is changed in place, so the caller sees the empty strings afterwards.
		for (HashMap.Entry<String, String> pair : parameters.entrySet()) {
			if(null == pair.getValue()){
				pair.setValue("");
			}
		}
		return parameters;
	}

	public HttpResponse sendGetQuick(Net.HttpResponseListener listner, String url,
			HashMap<String, String> Parameters) {
		try {
			Net.HttpRequest request = new Net.HttpRequest(
					"GET");
			// sets the url and the time _out

			request.a(url);
			// 5 second timeout, half of sendGet and sendPost.
			request.setTimeOut(5000);
			request.b(encodeParams(fillNullValues(Parameters)));
			Gdx.net.sendHttpRequest(request,listner);

		} catch (Exception ex) {
			if (listner != null) listner.failed(ex);
		}
		return response;
	}

}
