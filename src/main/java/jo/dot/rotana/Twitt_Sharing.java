/*
 * Posts a text status to Twitter through a Twitter_Handler. shareToTwitter saves the message and
 * registers the login listener. It then either posts at once when an access token is stored, or
 * starts authorization and lets the listener's onComplete post the saved message. Posting runs in
 * PostTwittTask: a non-cancelable progress dialog, then Share_Text_Twitter on a background thread
 * using the static Twitter_Handler.twitterObj, then a toast showing the result string. The pending
 * message lives in the twitt_msg field, which the listener and the task both read.
 */
package jo.dot.rotana;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class Twitt_Sharing {

	final private Twitter_Handler mTwitter;
	/**
	 * The message waiting to be posted; onComplete posts only when this is non-null, so a login
	 * started by twitterConnect alone posts nothing.
	 */
	private String twitt_msg = null;

	private final Activity activity;

	// Called back when the login process was completed.
	final private Twitter_Handler.TwDialogListener mTwDialogListener = new Twitter_Handler.TwDialogListener() {
		private Intent intents;

		public void onError(String value) {
			// On a failed login the stored token is cleared, so the next share goes through
			// authorization again.
			showToast("Login Failed");
			mTwitter.resetAccessToken();
		}

		public void onComplete(String value) {
			if (twitt_msg != null) {
				new PostTwittTask().execute(twitt_msg);
			}

		}
	};

	/**
	 * Constructor. Initializes the mTwitter facade.
	 */
	public Twitt_Sharing(Activity activity) {
		this.activity = activity;

		mTwitter = new Twitter_Handler(activity);
	}

	public void shareToTwitter(String msg) {
		twitt_msg = msg;
		mTwitter.setListener(mTwDialogListener);
		if (mTwitter.hasAccessToken()) {
			postTwitt();
		} else {
			mTwitter.authorize(0);
		}
	}

	/**
	 * Only starts authorization when no token is stored and never posts.
	 */
	public void twitterConnect(ProgressBar pBar, FrameLayout fLayout) {
		mTwitter.setListener(mTwDialogListener);
		if (!mTwitter.hasAccessToken()) {
			mTwitter.authorize(1);
		}

	}

	/**
	 * Facade Method to retrieve Twitter information
	 */
	public String getTwitterInfo() {
		mTwitter.setListener(mTwDialogListener);

		if (mTwitter.hasAccessToken()) {
			String tWUser = mTwitter.getUsername();
			String tWImage = mTwitter.getImageProfile();
			String tWUserId = mTwitter.getUserID();
			String tWAuth = mTwitter.getAccessToken();

			// Fields are joined with "#@#", e.g. "name#@#imageUrl#@#id#@#token", so a caller can
			// split on that separator.
			return tWUser + "#@#" + tWImage + "#@#" + tWUserId + "#@#"
					+ tWAuth;

		} else {
			mTwitter.authorize(0);
		}

		// Without a token the caller gets an empty string at once; authorization has only been
		// started, not finished.
		return "";
	}

	/**
	 * Starts the task that posts the twitt
	 */
	private void postTwitt() {
		new PostTwittTask().execute(twitt_msg);
	}

	void showToast(final String msg) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	class PostTwittTask extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Posting Twitt...");
			pDialog.setCancelable(false);
			pDialog.show();

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... twitt) {
			try {
				// Posts the twitt_msg field rather than the task's argument.
				Share_Text_Twitter(twitt_msg, Twitter_Handler.twitterObj);
				return "success";
			} catch (Exception e) {
				// A failure whose message contains "duplicate" gets its own text; any other
				// failure is printed and reported with a generic text.
				if (e.getMessage().contains("duplicate")) {
					return "Posting Failed because of Duplicate message...";
				} else {
					e.printStackTrace();
					return "Posting Failed!!!";
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			// Only the exact "success" result shows the confirmation; any other result string is
			// itself shown as the toast.
			if (result != null && result.equals("success")) {
				showToast("Your post has been shared");
			} else {
				showToast(result);
			}

			super.onPostExecute(result);
		}

	}

	public void Share_Text_Twitter(String msg, Twitter twitter) throws Exception {
		try {
			StatusUpdate st = new StatusUpdate(msg);
			twitter.updateStatus(st);

		} catch (TwitterException e) {

			Log.d("TAG", "Pic Upload error" + e.getErrorMessage());
			// Called from a background thread, so the toast goes through the UI thread
			showToast("Ooopss..!!! Failed to update on Twitter.");
			// Rethrowing makes doInBackground return a failure text, so this path shows this toast
			// and then the task's failure toast.
			throw e;
		}
	}

	public void Authorize_UserDetail() {

	}

}
