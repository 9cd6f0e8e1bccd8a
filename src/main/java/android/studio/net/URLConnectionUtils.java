/*
 * Lists the HTTP request methods a caller can choose.
 */
package android.studio.net;

public abstract class URLConnectionUtils {

	public enum RequestMethod {
		GET, POST, PUT, DELETE
	}

}
