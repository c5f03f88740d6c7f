/*
 * Shows a fixed about-the-station text under the shared toolbar, records the screen view with
 * EasyTracker, and opens a web page in another app when the link row is tapped. onCreate sends the
 * screen name before loading the layout. It then looks up the toolbar and text views, which exist
 * once setContentView has run. onStart and onStop report activity starts and stops to the same
 * tracker, and the back key leaves for Main.
 */
package jo.dot.rotana.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import jo.dot.rotana.R;

public class AboutUs extends BaseActivity {

	private EasyTracker easyTracker;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		easyTracker = EasyTracker.getInstance(this);
		// The "&cd" field holds the screen name that the app view sent on the next line is
		// recorded under.
		easyTracker.set("&cd", "about rotana page");
		easyTracker.send(MapBuilder.createAppView().build());
		setContentView(R.layout.about_us);
		// 933 matches none of the cases in toolbarColor, so no toolbar button is disabled here;
		// the call still hides the strip's scroll bar and gives the toolbar row its slide-in
		// animation.
		toolbarColor(933);

		TextView abouttext = (TextView)findViewById(R.id.about_text);
		abouttext.setText(
				 "Rotana Radio Jordan\n"+
				"\n"+"Rotana FM joined Al-Kawn in 2005, becoming the first radio station in the world to capitalize on the pan-Arab Rotana brand. Al-Kawn\u2019s Exclusivity deal with Rotana Music means that Rotana FM can play the latest Arabic hits 15 days before competitors.\n"+
				"\n"+"Rotana FM caters to the A and B demographics who tune in to listen to the biggest stars in Arabic music.\n"+
				"\n"+"Today, eight and a half years since its launch, Rotana FM is the number one radio station in Amman (according to Ipsos-Stat statistics) withboth listeners and advertisers alike.\n"+
				"\n"+"With non-stop entertainment seven days a week, Radio Rotana attracts a diverse age group of listeners with a varied selection of Arabic music from the past to the present.\n"+
				"\n"+"What\u2019s more, Rotana FM continually updates its music collection and programming to stay fresh and original.\n"+
				"\n"+"Ultimately, it is Rotana FM-dedicated listeners who drive the station to excel and reach new heights in radio broadcasting.");
		LinearLayout dotJOLayout = (LinearLayout) findViewById(R.id.dotjolink);
		dotJOLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// ACTION_VIEW on an http URI lets any installed app that handles web links open
				// the page.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example/"));
				startActivity(i);
			}
		});
	}


	@Override 
	public void onBackPressed()
	{
		super.onBackPressed();
		Intent intent = new Intent(this, Main.class);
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
