/*
 * Shows one news item taken from the SharedData application object and lets the user share it.
 * shareNews hands the title to the system share chooser, while share sends the Facebook button
 * into a Facebook SDK flow and every other view to Twitter. On Facebook, a successful authorize
 * reaches onComplete, which calls doShare to open a stream.publish dialog; that dialog's own
 * listener shows and then cancels a progress dialog and toasts on success.
 */
package jo.dot.rotana.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import jo.dot.rotana.R;
import jo.dot.rotana.SharedData;
import jo.dot.rotana.Twitt_Sharing;
import jo.dot.rotana.util.LoadingImages;
import jo.dot.rotana.util.RotanaUtil;

/**
 * This activity shows the user the details of a news item when a user selects
 * it from the news list.
 */
public class NewsDetails extends BaseActivity implements
Facebook.DialogListener,View.OnClickListener {

	private String appId;
	private SharedPreferences preferences;
	private Facebook facebookClient;
	/**
	 * Permission requested during Facebook login so the app can post.
	 */
	private static final String[] PERMISSIONS = new String[] { "publish_stream" };
	private ProgressDialog mProgress;
	/**
	 * Created when the activity is constructed, so runnables posted to it run on the main thread.
	 */
	private Handler mRunOnUi = new Handler();
	private EasyTracker easyTracker;

	/** This called when this activity is first created. **/
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		easyTracker = EasyTracker.getInstance(this);
	    easyTracker.set("&cd", "news details page");
	    easyTracker.send(MapBuilder.createAppView().build());
		toolbarColor(6);
		// Used to get share data from previous activity
		SharedData sharedData = (SharedData) getApplication();
		ImageView newsImage = (ImageView) findViewById(R.id.newsImage);
		TextView newsBody = (TextView) findViewById(R.id.newsBody);
		LoadingImages loadImage = new LoadingImages(newsImage);
		// The image loads asynchronously while the body text is set at once; both come from the
		// item News stored before opening this screen.
		loadImage.execute(sharedData.getNews().getImageUrl());
		newsBody.setText(sharedData.getNews().getBody());

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		appId = getResources().getString(R.string.facebook_app_id);
		LinearLayout dotJOLayout = (LinearLayout) findViewById(R.id.dotjolink);
		dotJOLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.studio.example/"));
				startActivity(i);
			}
		});
	}

	public void shareNews(View view) {
		SharedData sharedData = (SharedData) getApplication();
		String message = sharedData.getNews().getTitle();
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, message);
		startActivity(Intent.createChooser(share, "Share News"));
	}

	/**
	 * Any view whose id is not facebookShare goes to Twitter.
	 */
	public void share(View view) {
		if (view.getId() == R.id.facebookShare) {
			shareOnFacebook();
		} else {
			shareOnTwitter();
		}
	}

	private void shareOnTwitter() {
		SharedData sharedData = (SharedData) getApplication();
		String msg=sharedData.getNews().getTitle();
		if (RotanaUtil.isNetworkAvailable(this)) {
			Twitt_Sharing twitt = new Twitt_Sharing(this);
			// Keeps at most 35 title characters before the store link: a 50-character title is cut
			// to 35, a 20-character one is kept whole.
			String tShare = msg.substring(0, Math.min(35, msg.length()))
					+ "\nhttps://play.google.com/store/apps/details?id=jo.dot.rotana";
			if (tShare.length() >= 99) {
				tShare = tShare.substring(0, 99);
			}
			twitt.shareToTwitter(tShare);
		} else
			Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG)
					.show();
		
		
	}

	private void shareOnFacebook() {

		facebookClient = new Facebook(appId);
		// FORCE_DIALOG_AUTH makes login run in a web dialog; the outcome reaches this class
		// through onComplete or the other listener methods.
		facebookClient.authorize(this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH,
				this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the login result back to the Facebook client so it can finish authorization and
		// notify the listener.
		facebookClient.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	public void onComplete(Bundle values) {

		// A successful login is the only trigger for the post dialog.
		doShare();

	}

	private void doShare() {

		mProgress = new ProgressDialog(this);
		mProgress.setMessage("Posting ...");
		Bundle params = new Bundle();

		String body = ((SharedData) getApplication()).getNews().getBody();
		// The description is capped at 99 characters: a 250-character body gives its first 99, a
		// 40-character body is sent whole.
		params.putString("description", body.substring(0, Math.min(99, body.length())));
		params.putString("picture", ((SharedData) getApplication()).getNews().getImageUrl()

		);
		params.putString("name", ((SharedData) getApplication()).getNews().getTitle());
		params.putString("link", "https://play.google.com/store/apps/details?id=jo.dot.rotana");

		facebookClient.dialog(this, "stream.publish", params,
				new Facebook.DialogListener() {

			@Override
			public void onFacebookError(FacebookError e) {
			}

			@Override
			public void onError(DialogError e) {
			}

			@Override
			public void onComplete(final Bundle values) {
				// The progress dialog appears only after the publish dialog completes and is
				// cancelled in the posted runnable, so it shows only briefly.
				mProgress.show();
				mRunOnUi.post(new Runnable() {
					@Override
					public void run() {
						mProgress.cancel();
						// A non-empty result bundle is taken as a successful post; an empty one
						// closes silently.
						if (values.size() > 0) {
							Toast.makeText(
									NewsDetails.this,
									getResources().getString(
											R.string.facebook_share_done),
											Toast.LENGTH_SHORT).show();
						}

					}
				});
			}

			@Override
			public void onCancel() {
				mProgress.cancel();
			}
		});

	}

	@Override
	public void onFacebookError(FacebookError e) {
	}

	@Override
	public void onError(DialogError e) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onBackPressed() {
		// Back simply closes this screen, returning to whatever lies under it.
		finish();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onStart() {
	 super.onStart();
	 EasyTracker.getInstance(this).activityStart(this);
	}
	
	public void onStop() {
	 super.onStop();
	 EasyTracker.getInstance(this).activityStop(this);
	}
	
}
