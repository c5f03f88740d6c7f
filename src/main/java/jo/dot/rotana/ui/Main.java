package jo.dot.rotana.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gcm.GCMRegistrar;

import jo.dot.rotana.R;
import jo.dot.rotana.ServerUtilities;
import jo.dot.rotana.util.RotanaUtil;

/**
 * The main screen in the application, this is where all the buttons and views are
 * displayed to the user.
 */
public class Main extends Activity {

	/**
	 * Main keeps no title bar, so requestWindowFeature must run before any content is set.
	 */
	private SharedPreferences preferences;
	private PopupWindow window;
	private AsyncTask<Void, Void, Void> mRegisterTask;
	private EasyTracker easyTracker;
	private Toast toast;
	private final BroadcastReceiver mHandleMessageReceiver = 
			new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The screen name is set on the tracker before the app view hit is sent, so the hit is
		// recorded as "main page".
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "main page");
		easyTracker.send(MapBuilder.createAppView().build());

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		registerPushNotifications();
		LinearLayout dotJOLayout = (LinearLayout) findViewById(R.id.layout_url);
		dotJOLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.studio.example/"));
				startActivity(i);
			}
		});
	}

	/**
	 * First run is detected by a missing key. The "n/a" default only comes back when nothing is
	 * stored, so any stored value means a later run.
	 */
	private boolean isFirstRun() {
		String firstRun = preferences.getString("first_run", "n/a");
		return firstRun.equals("n/a");
	}

	private void saveFirstRun() {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("first_run", "true");
		// commit writes synchronously and blocks the calling thread until the write is done.
		edit.commit();
	}

	/**
	 * checkDevice and checkManifest throw if the device or manifest cannot use GCM, which skips
	 * the rest. The receiver is registered before registration starts, so messages broadcast
	 * during registration are caught.
	 */
	private void registerPushNotifications() {
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.google.android.gcm.demo.app.DISPLAY_MESSAGE"));

		final String regId = GCMRegistrar.getRegistrationId(this);

		// An empty registration id means the device has no GCM registration yet.
		if (regId.equals("")) {
			// Not registered on GCM yet, so register now.
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			// Device is already registered on GCM, need to check if it is
			// registered on our server as well.
			final Context context = this;
			// The device can hold a GCM id that the app server has not accepted yet. This flag
			// tells those cases apart.
			if (!GCMRegistrar.isRegisteredOnServer(this)) {
				// Try to register again, but not in the UI thread.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// This is a network call, so it runs off the UI thread.
						boolean registered = ServerUtilities.register(context,
								regId);
						// Registering with the app server failed, so
						// unregister the device from GCM.
						if (!registered) {
							// If the server rejects the id, the GCM registration is dropped as
							// well, so the two sides do not disagree.
							GCMRegistrar.unregister(context);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// The field holds only a task that is still running, and is cleared when
						// it ends.
						mRegisterTask = null;
					}

				};
				// The cast passes one null element to the varargs parameter rather than a null
				// array.
				mRegisterTask.execute((Void) null);
			}
		}
	}

	/**
	 * This method fires when a user clicks on the news option button.
	 */
	public void loadNews(View view) {
		// Every screen that loads remote content checks connectivity first and shows loadsDialog
		// when offline. About us is the only button that skips the check.
		if(RotanaUtil.isNetworkAvailable(this))
		{
			Intent intent = new Intent(Main.this, News.class);
			startActivity(intent);
		}
		else
		{
			loadsDialog ld = new loadsDialog(this);
			ld.show();

		}

	}

	/**
	 * This method fires when a user clicks on the broadcasters option button.
	 */
	public void loadBroadcasters(View view) {
		if(RotanaUtil.isNetworkAvailable(this))
		{
			Intent intent = new Intent(Main.this, CoverFlowExample.class);
			startActivity(intent);
		}
		else
		{
			loadsDialog ld = new loadsDialog(this);
			ld.show();

		}

	}

	/**
	 * This method fires when a user clicks on the listen live option button.
	 */
	public void goToLiveStream(View view) {
		if(RotanaUtil.isNetworkAvailable(this))
		{
			Intent intent = new Intent(Main.this, LiveAudioStream.class);
			startActivity(intent);
		}
		else
		{
			loadsDialog ld = new loadsDialog(this);
			ld.show();

		}

	}

	/**
	 * This method fires when a user clicks on the programs schedule option
	 * button.
	 */
	public void goToProgramsScheduleActivity(View view) {
		if(RotanaUtil.isNetworkAvailable(this))
		{

			Intent intent = new Intent(Main.this, ProgramsScheduleActivity.class);
			startActivity(intent);
		}
		else
		{
			loadsDialog ld = new loadsDialog(this);
			ld.show();

		}
	}

	/**
	 * This method fires when a user clicks on the audio archive option button.
	 */
	public void goToAudioGallery(View view) {
		if(RotanaUtil.isNetworkAvailable(this))
		{

			// This opens the same screen as loadBroadcasters. Only the "type" extra of 1 differs.
			Intent i = new Intent(this, CoverFlowExample.class);
			i.putExtra("type", 1);
			startActivity(i);
		}
		else
		{
			loadsDialog ld = new loadsDialog(this);
			ld.show();

		}
	}

	/**
	 * This method fires when a user clicks on the about us option button.
	 */
	public void goToaboutUs(View view) {
		startActivity(new Intent(this, AboutUs.class));
	}

	/**
	 * This method fires when a user clicks on the watch live option button.
	 */
	public void goToLiveVideoStream(View view) {
		if(RotanaUtil.isNetworkAvailable(this))
		{

			Intent intent = new Intent(Main.this, LiveVideoStream.class);
			startActivity(intent);
		}
		else
		{
			loadsDialog ld = new loadsDialog(this);
			ld.show();

		}
	}

	/**
	 * This method fires when a user clicks on the schedule grid option button.
	 */
	public void goToScheduleGrid(View view) {
		if(RotanaUtil.isNetworkAvailable(this))
		{

			Intent intent = new Intent(Main.this, ScheduleGrid.class);
			startActivity(intent);
		}
		else
		{
			loadsDialog ld = new loadsDialog(this);
			ld.show();

		}

	}


	/**
	 * This method fires when a user clicks the view Facebook button in the top
	 * bar.
	 */
	public void goToFacebook(View view) {
		if(RotanaUtil.isNetworkAvailable(this))
		{

			// Facebook, Twitter, Instagram and Snapchat all open FacebookPage. The "type" extra, 0
			// to 3, is the only difference.
			Intent intent = new Intent(Main.this, FacebookPage.class);
			intent.putExtra("type", 0);
			startActivity(intent);
		}
		else
		{
			loadsDialog ld = new loadsDialog(this);
			ld.show();

		}
	}

	/**
	 * This method fires when a user clicks the view twitter button in the top
	 * bar.
	 */
	public void goToTwitter(View view) {
		if(RotanaUtil.isNetworkAvailable(this))
		{

			Intent intent = new Intent(Main.this, FacebookPage.class);
			intent.putExtra("type", 1);
			startActivity(intent);
		}
		else
		{
			loadsDialog ld = new loadsDialog(this);
			ld.show();

		}
	}

	/**
	 * This method fires when a user clicks the view instagram button in the top
	 * bar.
	 */
	public void goToInstagram(View view) {
		if(RotanaUtil.isNetworkAvailable(this))
		{

			Intent intent = new Intent(Main.this, FacebookPage.class);
			intent.putExtra("type", 2);
			startActivity(intent);
		}
		else
		{
			loadsDialog ld = new loadsDialog(this);
			ld.show();

		}
	}

	/**
	 * This method fires when a user clicks the view snapchat button in the top
	 * bar.
	 */
	public void goToSnapchat(View view) {
		if(RotanaUtil.isNetworkAvailable(this))
		{

			Intent intent = new Intent(Main.this, FacebookPage.class);
			intent.putExtra("type", 3);
			startActivity(intent);
		}
		else
		{
			loadsDialog ld = new loadsDialog(this);
			ld.show();

		}
	}

	@Override
	public void onBackPressed() {
		// Back opens the home screen instead of finishing, so Main stays in its task and comes
		// back as it was.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}
	@Override
	public void onStart() {
		super.onStart();
		// activityStart and activityStop are paired in onStart and onStop so the analytics session
		// follows visibility.
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
