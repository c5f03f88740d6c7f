/*
 * Shows one of three live video feeds, picked with the city, studio and control buttons. The
 * picked button is disabled and lit, and playStream reads that disabled state to choose which URL
 * from resources to play, so the enabled state doubles as the selection. On entry the audio
 * StreamingService is stopped if it is running. During playback onInfo pauses on buffering start
 * and shows a progress bar, the download rate and the buffer percent from onBufferingUpdate, then
 * resumes on buffering end. All setup is skipped unless Vitamio reports it is initialized.
 */
package jo.dot.rotana.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.io.IOException;

import jo.dot.rotana.R;
import jo.dot.rotana.util.StreamingService;

public class LiveVideoStream extends BaseActivity implements View.OnClickListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {

	// screen buttons
	private ImageButton cityViewBtn;
	private ImageButton studioBtn;
	private ImageButton controlBtn;

	/**
	 * Set when a buffering start pauses a playing video; buffering end resumes playback only when
	 * this is true.
	 */
	private boolean isStart;

	private VideoView videoView;

	/**
	 * Progress bar and two rate labels, hidden at start and shown only while buffering has paused
	 * playback.
	 */
	ProgressBar pb;
	TextView downloadRateView, loadRateView;

	private EasyTracker easyTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_video_stream);

		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "video live streaming page");
		easyTracker.send(MapBuilder.createAppView().build());

		// set the toolbar color
		toolbarColor(3);

		// set the screen transparent
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// check if the vitamio library supported
		if (Vitamio.isInitialized(this)) {

			// check if the audio stream working
			if (isStreamingServiceRunning()) {
				// Stopping the audio stream keeps it from playing over the video.
				stopService(new Intent(this, StreamingService.class));
			}
			videoView = (VideoView) findViewById(R.id.surface_view);
			videoView.setOnInfoListener(this);
			videoView.setOnBufferingUpdateListener(this);
			// Stays hidden until a feed is chosen and playStream makes it visible.
			videoView.setVisibility(View.GONE);

			// get the screens buttons
			cityViewBtn = (ImageButton) findViewById(R.id.city_view_btn);
			studioBtn = (ImageButton) findViewById(R.id.studio_btn);
			controlBtn = (ImageButton) findViewById(R.id.control_btn);

			pb = (ProgressBar) findViewById(R.id.probar);
			downloadRateView = (TextView) findViewById(R.id.download_rate);
			loadRateView = (TextView) findViewById(R.id.load_rate);
			pb.setVisibility(View.GONE);
			downloadRateView.setVisibility(View.GONE);
			loadRateView.setVisibility(View.GONE);

			// set listeners to the screen buttons
			cityViewBtn.setOnClickListener(this);
			studioBtn.setOnClickListener(this);
			controlBtn.setOnClickListener(this);

			LinearLayout dotJOLayout = (LinearLayout) findViewById(R.id.dotjolink);
			dotJOLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer-site.example/"));
					startActivity(i);
				}
			});
		}
	}

	// back to main activity
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, Main.class);
		startActivity(intent);
		// Opens Main and then finishes this screen, so it is removed rather than left under Main.
		finish();
	}

	@Override
	public void onClick(View v) {
		// get the screen container for the video view
		FrameLayout videoLayout = (FrameLayout) findViewById(R.id.video_layout);

		// generate proper controls
		if (v.getId() == cityViewBtn.getId()) {
			// Disabling the tapped button blocks a second tap on the running feed and also records
			// the choice that playStream reads. The other two are re-enabled, so only one button
			// stays disabled.
			cityViewBtn.setEnabled(false);
			cityViewBtn.setImageResource(R.drawable.city_on);
			studioBtn.setEnabled(true);
			studioBtn.setImageResource(R.drawable.studiol_off);
			controlBtn.setEnabled(true);
			controlBtn.setImageResource(R.drawable.control_off);

			// for enabling the video background to be black after playing pause state
			videoLayout.setBackgroundColor(Color.BLACK);

			// Any running feed is stopped before the new path is set. An IOException from
			// playStream is only printed, and the screen stays as it is.
			if (videoView.isPlaying()) videoView.stopPlayback();
			try {
				playStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Same steps as the city branch, with the studio button as the disabled one.
		if (v.getId() == studioBtn.getId()) {
			cityViewBtn.setEnabled(true);
			cityViewBtn.setImageResource(R.drawable.city_off);
			studioBtn.setEnabled(false);
			studioBtn.setImageResource(R.drawable.studiol_on);
			controlBtn.setEnabled(true);
			controlBtn.setImageResource(R.drawable.control_off);

			// for enabling the video background to be black after playing pause state
			videoLayout.setBackgroundColor(Color.BLACK);

			if (videoView.isPlaying()) videoView.stopPlayback();
			try {
				playStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Same steps, with the control button disabled.
		if (v.getId() == controlBtn.getId()) {
			cityViewBtn.setEnabled(true);
			cityViewBtn.setImageResource(R.drawable.city_off);
			studioBtn.setEnabled(true);
			studioBtn.setImageResource(R.drawable.studiol_off);
			controlBtn.setEnabled(false);
			controlBtn.setImageResource(R.drawable.control_on);

			// for enabling the video background to be black after playing pause state
			videoLayout.setBackgroundColor(Color.BLACK);

			if (videoView.isPlaying()) videoView.stopPlayback();
			try {
				playStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Plays the live video stream of the selected view
	 * 
	 * @throws IOException
	 */
	public void playStream() throws IOException {
		// The feed is taken from the first disabled button in city, studio, control order. If none
		// is disabled, nothing is played.
		// check which button is clicked to play the related video stream
		if (!cityViewBtn.isEnabled()) {
			// Setting the path, taking focus and calling start are the same for every feed; only
			// the URL string resource differs.
			videoView.setVisibility(View.VISIBLE);
			videoView.setVideoPath(getResources().getString(R.string.city_on_live_video_stream_url));
			videoView.requestFocus();
			videoView.start();
		} else if (!studioBtn.isEnabled()) {
			videoView.setVisibility(View.VISIBLE);
			videoView.setVideoPath(getResources().getString(R.string.studio_on_live_video_stream_url));
			videoView.requestFocus();
			videoView.start();
		} else if (!controlBtn.isEnabled()) {
			videoView.setVisibility(View.VISIBLE);
			videoView.setVideoPath(getResources().getString(R.string.control_on_live_video_stream_url));
			videoView.requestFocus();
			videoView.start();
		}
	}

	/**
	 * Check if the audio streaming service is running
	 */
	private boolean isStreamingServiceRunning() {
		// Scans the running services for StreamingService by its fully qualified class name.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("jo.dot.rotana.util.StreamingService".equals(service.service.getClassName())) { return true; }
		}
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent goes straight into the load rate label; for example, 45 shows "45%".
		loadRateView.setText(percent + "%");
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Only a playing video is paused and flagged, so buffering before the first frame
			// leaves isStart unchanged and keeps the indicators hidden.
			if (videoView.isPlaying()) {
				videoView.pause();
				isStart = true;
				pb.setVisibility(View.VISIBLE);
				downloadRateView.setVisibility(View.VISIBLE);
				loadRateView.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// Playback resumes and the indicators hide only after a pause made in the
			// buffering-start case.
			if (isStart) {
				videoView.start();
				pb.setVisibility(View.GONE);
				downloadRateView.setVisibility(View.GONE);
				loadRateView.setVisibility(View.GONE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			// extra is shown with a kb/s suffix; for example, 300 displays "300kb/s" followed by
			// two spaces.
			downloadRateView.setText("" + extra + "kb/s" + "  ");
			break;
		}
		// Returns true for every info code, including codes this switch does not handle.
		return true;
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
