/*
 * Posts a text status to Twitter through twitter4j, running the OAuth login when needed. The
 * three-argument constructor posts at once if a stored access token exists, and otherwise starts
 * login. The four-argument constructor always starts login, and the two-argument one posts
 * directly. Login fetches a request token in the background, saves it, and opens TwitterWebView
 * with the authorization URL. The caller must then pass the verifier it gets back to
 * initializeTwitterVariables, which exchanges the saved request token for an access token, stores
 * it and posts. A successful post sends an analytics event and notifies the listener on the UI
 * thread.
 */
package com.lanlelor.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mpanalytics.management.MpAnalyticsManager;
import com.lanlelor.android.gambianews.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterLibrary {
	private Context mContext;
	/**
	 * The host activity receives the TwitterWebView result in onActivityResult under this request
	 * code.
	 */
	private static final int REQUEST_AUTHORIZATION = 851;
	private final String TWITTER_CONSUMER_KEY;
	private final String TWITTER_CONSUMER_SECRET;
	private String TWITTER_CALLBACK_URL;
	private String quizshotShare;
	private Activity activity;
	private RequestToken requestToken;
	private AccessToken accessToken;
	private TwitterLibraryAndUiConnector listener;

	public TwitterLibrary(Context mContext, String quizshotShare,
			String TWITTER_CALLBACK_URL) {
		this.mContext = mContext;
		// mContext must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) mContext;
		TWITTER_CONSUMER_KEY = activity.getString(R.string.twitter_consumer_key);
		TWITTER_CONSUMER_SECRET = activity.getString(R.string.twitter_consumer_secret);
		this.quizshotShare = quizshotShare;
		this.TWITTER_CALLBACK_URL = TWITTER_CALLBACK_URL;
		// Work starts inside the constructor. setUiListener must therefore be called before the
		// background post succeeds, or tweetIsSuccessful is not delivered.
		checkTwitterAuthorizationStatus();
	}

	public TwitterLibrary(Context mContext, String quizshotShare,
			String TWITTER_CALLBACK_URL, boolean doBothAuthorizationAndPost) {
		this.mContext = mContext;
		this.activity = (Activity) mContext;
		TWITTER_CONSUMER_KEY = activity
				.getString(R.string.twitter_consumer_key);
		TWITTER_CONSUMER_SECRET = activity
				.getString(R.string.twitter_consumer_secret);
		this.quizshotShare = quizshotShare;
		this.TWITTER_CALLBACK_URL = TWITTER_CALLBACK_URL;
		// Login runs here whether or not an access token is already stored.
		checkTwitterAuthorizationStatusLoginOnly();
	}

	public TwitterLibrary(Context mContext, String quizshotShare) {
		this.mContext = mContext;
		this.activity = (Activity) mContext;
		TWITTER_CONSUMER_KEY = activity
				.getString(R.string.twitter_consumer_key);
		TWITTER_CONSUMER_SECRET = activity
				.getString(R.string.twitter_consumer_secret);
		this.quizshotShare = quizshotShare;
		postTheTweet();
	}

	public void setUiListener(TwitterLibraryAndUiConnector listener) {
		this.listener = listener;
	}

	public void postTheTweet() {
		new postTweet().execute();
	}

	public void checkTwitterAuthorizationStatusLoginOnly() {
		new loginToTwitterTask().execute();
	}

	public void checkTwitterAuthorizationStatus() {
		// "".equals is used so a null result counts as a stored token rather than throwing. Only
		// an empty string leads to login.
		if ("".equals(MyUtility.GetAccessTokenDetails("Twitter_Immortal_Access_Token"))) {
			new loginToTwitterTask().execute();
		} else {
			postTheTweet();
		}
	}

	/**
	 * Runs on a loginToTwitterTask thread because getOAuthRequestToken does network I/O.
	 */
	private void loginToTwitter() {
		long startingTime = System.currentTimeMillis();
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
		builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
		Configuration configuration = builder.build();

		Twitter twitter = new TwitterFactory(configuration).getInstance();
		try {
			requestToken = twitter.getOAuthRequestToken(TWITTER_CALLBACK_URL);

			// The token and secret are persisted because TwitterCallRequest later rebuilds the
			// request token from these stored values, not from the field.
			MyUtility.AddInfo("twitter_request_token", requestToken.getToken());
			MyUtility.AddInfo("twitter_request_secret",
					requestToken.getTokenSecret());

			Log.i("", "the time for twitter is: "
					+ (System.currentTimeMillis() - startingTime));

			startingTime = System.currentTimeMillis();

			Intent mIntent = new Intent(activity, TwitterWebView.class);
			mIntent.putExtra("twitter_authorization_url",
					requestToken.getAuthorizationURL());
			activity.startActivityForResult(mIntent, REQUEST_AUTHORIZATION);

			Log.i("", "the time for twitter web view  is: "
					+ (System.currentTimeMillis() - startingTime));

		} catch (TwitterException e) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					switch (MyUtility.getLanguageId()) {
					default:
						return;
					}
				}
			});
			e.printStackTrace();
		}
	}

	/**
	 * Call only after login has stored a request token, since the exchange depends on it.
	 */
	public void initializeTwitterVariables(String mVerifier) {
		new TwitterCallRequest(mVerifier).execute();
	}

	/*
	 * This class gets the access token for the verifier, stores it and posts
	 * the tweet
	 */
	private class TwitterCallRequest extends AsyncTask<Void, Void, Void> {
		private String verifier;

		public TwitterCallRequest(String mVerifier) {
			this.verifier = mVerifier;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.i("morvan", "hello twitter sucker");
				ConfigurationBuilder builder = new ConfigurationBuilder();
				builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
				builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
				Log.i("morvan", "hello twitter sucker2");
				Configuration configuration = builder.build();
				Log.i("morvan", "hello twitter sucker3");
				Twitter twitter = new TwitterFactory(configuration)
						.getInstance();
				RequestToken reqToken = new RequestToken(MyUtility
						.GetInfo("twitter_request_token"), MyUtility
						.GetInfo("twitter_request_secret"));
				Log.i("morvan", "hello twitter sucker4");
				// The verifier must match the stored request token, or twitter4j throws. That
				// exception is caught below and nothing is stored or posted.
				accessToken = twitter.getOAuthAccessToken(reqToken, verifier);
				Log.i("morvan", "hello twitter sucker5");

				MyUtility
						.AddAccessTokenDetails(
								"Twitter_Immortal_Access_Token",
								accessToken.getToken());
				MyUtility.AddAccessTokenDetails(
						"Twitter_Immortal_Access_Secret",
						accessToken.getTokenSecret());

				// The new access token is stored before posting, because postTweet reads it back
				// from storage.
				postTheTweet();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	public ByteArrayInputStream getBytesFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect. The whole image is buffered in
		// memory before being wrapped.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0 /* ignored for PNG */, stream);
		byte[] byteArray = stream.toByteArray();
		ByteArrayInputStream bis = new ByteArrayInputStream(byteArray);

		Log.i("a", "Twitter image length is:" + byteArray.length);
		return bis;
	}

	/**
	 * send analytic
	 */
	public void sendAnalytic() {
		// Analytics event TWITTER_SHARE_DATA carries a fixed TITLE parameter. The primary and
		// fallback service URLs come from resources.
		Map<String, String> params = new HashMap<String, String>();
		params.put("TITLE", "Rousoum Motaharika");
		MpAnalyticsManager mpAnalyticsManager = new MpAnalyticsManager(activity);
		mpAnalyticsManager.setServiceUrls(
				activity.getString(R.string.service_url),
				activity.getString(R.string.fallback_service_url));
		mpAnalyticsManager.sendNormalAnalytic("TWITTER_SHARE_DATA", "", params);
	}

	private class postTweet extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			Log.i("hello", "Posting the twwet");
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
			builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
			Configuration configuration = builder.build();

			Twitter twitter = new TwitterFactory(configuration).getInstance();
			// The access token is rebuilt from the stored token and secret saved by
			// TwitterCallRequest.
			AccessToken mAccessToken = new AccessToken(
					MyUtility
							.GetAccessTokenDetails("Twitter_Immortal_Access_Token"),
					MyUtility
							.GetAccessTokenDetails("Twitter_Immortal_Access_Secret"));

			twitter.setOAuthAccessToken(mAccessToken);
			try {
				twitter.updateStatus(new StatusUpdate(quizshotShare));
				// The analytics event and listener callback are posted to the UI thread because
				// this code runs in the AsyncTask background thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Analytic for Twitter Share
						sendAnalytic();
						// End of Analytic for Twitter Share

						if (listener != null)
							listener.tweetIsSuccessful();
					}
				});

			} catch (TwitterException e) {
				// For this exception code, stored access is revoked and
				// checkTwitterAuthorizationStatus is called again. It starts login if the stored
				// token is then empty, and posts again otherwise. Other codes never reach the
				// listener.
				if (e.getExceptionCode().equals(
						"b2b52c28-11331d52 4ef6906d-153088b4")) {
					MyUtility.revokeTwitterAppAccess();
					checkTwitterAuthorizationStatus();
				} else {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							switch (MyUtility.getLanguageId()) {
							default:
								return;
							}
						}
					});
				}
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Wraps loginToTwitter so its network call stays off the UI thread.
	 */
	private class loginToTwitterTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			loginToTwitter();
			return null;
		}
	}

}
