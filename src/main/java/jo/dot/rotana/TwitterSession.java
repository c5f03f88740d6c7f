/*
 * Keeps the Twitter login in the private "Twitter_Preferences" store. storeAccessToken writes the
 * token, token secret, user name, id and profile image in one commit. The getters read them back
 * with "" as the default. getAccessToken rebuilds an AccessToken only when both token and secret
 * are present. resetAccessToken clears the token, secret, name and id, but not the image entry.
 */
package jo.dot.rotana;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import twitter4j.auth.AccessToken;

public class TwitterSession {

	private final static String SHARED = "Twitter_Preferences";
	/**
	 * Used only as the preference key names for the token and the token secret.
	 */
	private final static String TWEET_AUTH_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private final static String TWEET_AUTH_SECRET_KEY = "YOUR_TWITTER_CONSUMER_SECRET";
	private final static String TWEET_USER_NAME = "user_name";
	private final static String TWEET_USER_ID = "user_id";
	private final static String TWEET_IMAGE_PROFILE = "user_image_profile";

	private final SharedPreferences sharedPref;
	/**
	 * One editor is created up front and reused by every write, each of which ends with commit().
	 */
	private final SharedPreferences.Editor editor;
	private Activity context;
	private ProgressBar progressbarConnect;
	private FrameLayout mainFrame;

	public TwitterSession(Context context) {
		// The cast requires the caller to pass an Activity; any other Context fails here.
		this.context = (Activity) context;
		sharedPref = context.getSharedPreferences(SHARED, Activity.MODE_PRIVATE);
		editor = sharedPref.edit();
	}

	public void storeAccessToken(AccessToken accessToken, String username, String userid,String imageProfile) {
		editor.putString(TWEET_AUTH_KEY, accessToken.getToken());
		editor.putString(TWEET_AUTH_SECRET_KEY, accessToken.getTokenSecret());
		editor.putString(TWEET_USER_NAME, username);
		// userid must be non-null; surrounding spaces are trimmed, e.g. " 42 " is stored as "42".
		editor.putString(TWEET_USER_ID, userid.trim());
		editor.putString(TWEET_IMAGE_PROFILE, imageProfile);
		editor.commit();
	}
	
	public void twitterCall(){
		progressbarConnect = new ProgressBar(context);
		mainFrame = new FrameLayout(context);
		
		String name=sharedPref.getString(TWEET_USER_NAME, "");
		String user_id=sharedPref.getString(TWEET_USER_ID, "");
		
		
		Log.d("twitter call is ", name+", "+user_id);
		
	}

	public void resetAccessToken() {
		// Putting null removes the key, so getAccessToken returns null afterwards.
		editor.putString(TWEET_AUTH_KEY, null);
		editor.putString(TWEET_AUTH_SECRET_KEY, null);
		editor.putString(TWEET_USER_NAME, null);
		editor.putString(TWEET_USER_ID, null);
		editor.commit();
	}

	public String getUsername() {
		return sharedPref.getString(TWEET_USER_NAME, "");
	}

	public String getAccessTokenSerial() {
		return sharedPref.getString(TWEET_AUTH_KEY, "");
	}

	public String getSecretToken() {
		return sharedPref.getString(TWEET_AUTH_SECRET_KEY, "");
	}
	
	public String getUserId(){
		return sharedPref.getString(TWEET_USER_ID, "");
	}
	
	public String getImageProfile(){
		return sharedPref.getString(TWEET_IMAGE_PROFILE, "");
	}

	public AccessToken getAccessToken() {
		// Null defaults, not "", let a missing token or secret be detected.
		String token = sharedPref.getString(TWEET_AUTH_KEY, null);
		String tokenSecret = sharedPref.getString(TWEET_AUTH_SECRET_KEY, null);

		if (token != null && tokenSecret != null)
			return new AccessToken(token, tokenSecret);
		else
			return null;
	}
}
