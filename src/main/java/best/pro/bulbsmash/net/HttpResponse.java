/*
 * Holds an HTTP status code and a body string through plain getters and setters, with no checking
 * or conversion of either.
 */
package best.pro.bulbsmash.net;

/*
 * 
 * Standard return structure for all HTTPRequests
 */
public class HttpResponse
{
	private int statusCode;
	private String body;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
