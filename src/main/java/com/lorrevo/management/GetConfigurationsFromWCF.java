/*
 * Performs a blocking HTTP GET with the Apache client and parses the whole response body as one
 * JSON object. The response is kept in a field, so checkStatusCode gives a useful status only
 * after SendHttpGet has been called. Any exception during the request or parsing yields null.
 */
package com.lorrevo.management;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class GetConfigurationsFromWCF {

	private HttpResponse response;
	/**
	 * The same 30 seconds is used for both the connection timeout and the socket read timeout.
	 */
	private static final int TIMEOUT_MILLISEC = 1000 * 30; // = 30 seconds
	private final static String TAG = "HttpClient";

	public GetConfigurationsFromWCF() {

	}

	public JSONObject SendHttpGet(String url) {

		try {
			
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					TIMEOUT_MILLISEC);
			HttpConnectionParams.setConnectionTimeout(httpParams,
					TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpGet httpGet = new HttpGet(url);

			long t = System.currentTimeMillis();
			response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();

			Log.i(TAG, "HTTPResponse received in ["
					+ (System.currentTimeMillis() - t) + "ms]");

			if (entity != null) {

				Log.i("mazen", "not Empty entity");
				InputStream instream = entity.getContent();

				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(instream));
					StringBuilder sb = new StringBuilder();
					String line = null;
					// readLine drops the line breaks, and the lines are joined without separators;
					// JSON treats breaks between tokens as whitespace, so the result still parses.
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					Log.i("success", sb.toString());

					// Bodies are parsed whatever the status code, so callers check the status
					// separately; a body that is not a JSON object throws and ends in null.
					return new JSONObject(sb.toString());
				} finally {

					// The stream is closed even when reading or parsing throws.
					instream.close();
				}
			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	public int checkStatusCode () {


try {
	// When no response was ever stored, this throws, and the method returns 0.
	return response.getStatusLine().getStatusCode();
} catch (Exception e) {
	e.printStackTrace();
}
	Log.i("connection", "no connection to the server");

return 0;
}

}
