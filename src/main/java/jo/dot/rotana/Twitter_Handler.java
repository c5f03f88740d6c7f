package jo.dot.rotana;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs in to Twitter with OAuth in a WebView dialog and keeps the access token in TwitterSession.
 * twitterObj is the client that posts are sent through.
 */
public class Twitter_Handler {

	/** The address Twitter sends the browser to once the user has allowed the app. */
	public static final String CALLBACK_URL = "oauth://jo.dot.rotana.twitter";

	public static Twitter twitterObj;

	private final Activity context;
	private final TwitterSession mSession;
	private TwDialogListener mListener;
	private RequestToken mRequestToken;

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	public Twitter_Handler(Activity context) {
		this.context = context;
		mSession = new TwitterSession(context);
		twitterObj = new TwitterFactory().getInstance();
		twitterObj.setOAuthConsumer(context.getString(R.string.twitter_consumer_key),
				context.getString(R.string.twitter_consumer_secret));
		AccessToken accessToken = mSession.getAccessToken();
		if (accessToken != null) {
			twitterObj.setOAuthAccessToken(accessToken);
		}
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		return mSession.getAccessToken() != null;
	}

	public void resetAccessToken() {
		mSession.resetAccessToken();
	}

	public String getUsername() {
		return mSession.getUsername();
	}

	public String getImageProfile() {
		return mSession.getImageProfile();
	}

	public String getUserID() {
		return mSession.getUserId();
	}

	/** The stored token text. */
	public String getAccessToken() {
		return mSession.getAccessTokenSerial();
	}

	/**
	 * Gets a request token off the UI thread and shows its authorization page. The mode is passed
	 * on from Twitt_Sharing and changes nothing here.
	 */
	public void authorize(int mode) {
		new Thread() {
			@Override
			public void run() {
				try {
					mRequestToken = twitterObj.getOAuthRequestToken(CALLBACK_URL);
					final String authUrl = mRequestToken.getAuthorizationURL();
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showLoginDialog(authUrl);
						}
					});
				} catch (Exception e) {
					reportError(e);
				}
			}
		}.start();
	}

	private void showLoginDialog(String authUrl) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(CALLBACK_URL)) {
					dialog.dismiss();
					processToken(Uri.parse(url).getQueryParameter("oauth_verifier"));
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(authUrl);
		dialog.setContentView(webView);
		dialog.show();
	}

	/** Trades the verifier for the access token and looks up the user, off the UI thread. */
	private void processToken(final String verifier) {
		new Thread() {
			@Override
			public void run() {
				try {
					AccessToken accessToken = twitterObj.getOAuthAccessToken(mRequestToken, verifier);
					twitterObj.setOAuthAccessToken(accessToken);
					final User user = twitterObj.showUser(accessToken.getUserId());
					mSession.storeAccessToken(accessToken, user.getName(), String.valueOf(user.getId()),
							user.getProfileImageURL());
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mListener.onComplete(user.getName());
						}
					});
				} catch (Exception e) {
					reportError(e);
				}
			}
		}.start();
	}

	private void reportError(final Exception e) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mListener.onError(e.getMessage());
			}
		});
	}
}
