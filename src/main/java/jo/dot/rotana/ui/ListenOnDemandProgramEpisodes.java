/*
 * Shows the episodes of one program and opens a player for the one tapped. onCreate builds a URL
 * from the "id" extra and runs AudioGalleryDetailsLoader on a new thread, handing it a handler. On
 * message code 10 the handler hides the loading view, reads the episode list from the SharedData
 * application object and binds it to the list view. The item click listener is registered only
 * inside that handler, after allEpisodes is set, so taps before loading finishes do nothing.
 */
package jo.dot.rotana.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

import jo.dot.rotana.R;
import jo.dot.rotana.SharedData;
import jo.dot.rotana.adapter.ListenOnDemandProgramEpisodesAdapter;
import jo.dot.rotana.data.AudioGalleryDetails;
import jo.dot.rotana.loader.AudioGalleryDetailsLoader;

public class ListenOnDemandProgramEpisodes extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView episodesList;
	private ListenOnDemandProgramEpisodesAdapter adapter;
	private List<AudioGalleryDetails> allEpisodes = null;

	private RelativeLayout loadingView;
	private Handler handler;

	private EasyTracker easyTracker;

	@Override
	@SuppressLint("HandlerLeak")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listen_on_demand_program_episodes);

		// Tags the screen name "archive page" and sends one app-view hit each time the activity is
		// created.
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "archive page");
		easyTracker.send(MapBuilder.createAppView().build());

		toolbarColor(1);

		// get the screen loading view
		loadingView = (RelativeLayout) findViewById(R.id.loading_view);

		// handler to get finished download data
		handler = new Handler() {

			// The handler is created on the main thread in onCreate, so this runs on the UI thread
			// and can touch views.
			@Override
			public void handleMessage(Message msg) {
				// Any other message code is ignored, which leaves the loading view on screen.
				if (msg.what == 10) {
					loadingView.setVisibility(View.GONE);
					episodesList = (ListView) findViewById(R.id.episodes);
					SharedData sharedData = ((SharedData) getApplication());
					// The message carries no data here; the list is whatever SharedData holds when
					// code 10 arrives.
					allEpisodes = sharedData.getProgramsDetails();
					adapter = new ListenOnDemandProgramEpisodesAdapter(ListenOnDemandProgramEpisodes.this,allEpisodes);
					episodesList.setAdapter(adapter);
					episodesList.setOnItemClickListener(ListenOnDemandProgramEpisodes.this);
				}
			}
		};

		// get the selected clicked program id
		int id = getIntent().getIntExtra("id", 0);

		// start to download data
		AudioGalleryDetailsLoader audioGalleryLoader = new AudioGalleryDetailsLoader(getResources().getString(R.string.audio_gallery_details_url) + id, this, handler);
		// A missing "id" extra falls back to 0, which is still appended to the URL. If starting
		// the thread throws, the trace is printed and the screen closes.
		try {
			Thread thread = new Thread(audioGalleryLoader);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

		LinearLayout dotJOLayout = (LinearLayout) findViewById(R.id.dotjolink);
		dotJOLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer-site.example/"));
				startActivity(i);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

		// open the player for the selected episode
		Intent intent = new Intent(this, AudioPlayback.class);
		// The position indexes allEpisodes directly, and that is the same list handed to the
		// adapter, so row order and list order match.
		intent.putExtra("audio_path", allEpisodes.get(position).getAudioPath());
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so that analytics records the time this screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
