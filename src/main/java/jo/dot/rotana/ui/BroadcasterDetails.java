/*
 * Shows one broadcaster's image and body text, read from the broadcaster stored in the SharedData
 * application object, under the toolbar with the broadcasting button marked. The image is fetched
 * through CaruselLoads when the broadcaster has an image URL, and a bundled default image is shown
 * otherwise. Back returns to the broadcaster carousel.
 */
package jo.dot.rotana.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import jo.dot.rotana.R;
import jo.dot.rotana.SharedData;
import jo.dot.rotana.util.CaruselLoads;

/**
 * This type is the broadcaster detailed page shows the broadcaster details,
 * 
 */
public class BroadcasterDetails extends BaseActivity implements View.OnClickListener {

	private EasyTracker easyTracker;
	/**
	 * called when activity created this activity creates the main view shows the
	 * broadcaster details
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_broadcaster_details);
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "broadcasters details page");
		easyTracker.send(MapBuilder.createAppView().build());
		// Page 5 marks the broadcasting button, the same one CoverFlowExample marks for its
		// broadcasters list.
		toolbarColor(5);
		// A broadcaster must already be stored here before this screen starts: its title is read
		// for the log line below without a null check.
		SharedData sharedData = (SharedData) getApplication();

		// get broadcaster details from sharedData
		ImageView broadcasterImage = (ImageView) findViewById(R.id.broadcasterImage);
		TextView broadcasterBody = (TextView) findViewById(R.id.broadcasterBody);
		Log.d("grt image", sharedData.getBroadcaster().getTitle());
		if (sharedData.getBroadcaster().getImageUrl() != null) {
			CaruselLoads cl = new CaruselLoads(this);
			cl.DisplayImage(sharedData.getBroadcaster().getImageUrl(),
					broadcasterImage);
			Log.d("grt image", "get iamage");

		} else
			broadcasterImage.setImageDrawable(getResources().getDrawable(
					R.drawable.news_default_img));

		// set the content returned from server into the view
		broadcasterBody.setText(sharedData.getBroadcaster().getBody());

	}

	@Override
	public void onClick(View v) {
	}
	
	@Override 
	public void onBackPressed()
	{
		super.onBackPressed();
		// No type extra is added, so CoverFlowExample reads type 0 and loads the broadcasters list
		// rather than studio images.
		Intent intent = new Intent(this, CoverFlowExample.class);
		startActivity(intent);
		finish(); 
	}  

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
