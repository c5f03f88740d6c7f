/*
 * Plays the live audio stream at one of three bitrates through StreamingService. The choice is
 * kept in this activity's preferences as inverted flags: p32, p64 or p128 set to false marks the
 * selected bitrate. pButton set to true means the next play/pause tap starts playback, and false
 * means that tap stops it. Every bitrate tap, and every play tap, commits the flags, stops the
 * service and starts it again with put32, put64 and put128 extras read back from those
 * preferences. onDestroy resets the choice to 32 and stops the service, and onCreate wires the
 * buttons only when Vitamio reports it is initialized.
 */
package jo.dot.rotana.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import io.vov.vitamio.Vitamio;

import jo.dot.rotana.R;
import jo.dot.rotana.util.StreamingService;

public class LiveAudioStream extends BaseActivity implements View.OnClickListener
{

	private RelativeLayout speedView;

	private ImageButton play32;
	private ImageButton play64;
	private ImageButton play128;

	private ImageView playPauseImage;

	/**
	 * Copies of the stored flags as read in onCreate, where false means selected; onClick reads
	 * preferences directly instead of these fields.
	 */
	boolean p32, p64, p128;

	private EasyTracker easyTracker;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_mp3);

		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "audio live streaming page");
		easyTracker.send(MapBuilder.createAppView().build());

		// set the toolbar color
		toolbarColor(4);

		speedView = (RelativeLayout) findViewById(R.id.speed_dialog_lays);
		// Preferences private to this activity; the true defaults mean that on first run no
		// bitrate counts as selected.
		SharedPreferences sp = getPreferences(MODE_APPEND);

		p32 = sp.getBoolean("p32", true);

		p64 = sp.getBoolean("p64", true);

		p128 = sp.getBoolean("p128", true);

		play32 = (ImageButton) findViewById(R.id.play32);
		play64 = (ImageButton) findViewById(R.id.play64);
		play128 = (ImageButton) findViewById(R.id.play128);

		// check if the vitamio library supported
		if (Vitamio.isInitialized(this))
		{
			play32.setOnClickListener(this);
			play64.setOnClickListener(this);
			play128.setOnClickListener(this);

			// get the screen play button
			playPauseImage = (ImageButton) findViewById(R.id.imageViewPlay);

			// listener to know click on the play button
			playPauseImage.setOnClickListener(this);

			// Restores the playing look when the service is still running from an earlier visit.
			// Each writer in this class sets exactly one flag false, so one button is lit.
			if (isStreamingServiceRunning())
			{
				if (!p32)
				{
					playPauseImage.setImageResource(R.drawable.puase);
					speedView.setVisibility(View.GONE);
					play32.setImageResource(R.drawable.k32);
				}

				if (!p64)
				{
					playPauseImage.setImageResource(R.drawable.puase);
					speedView.setVisibility(View.GONE);
					play64.setImageResource(R.drawable.k64);
				}

				if (!p128)
				{
					playPauseImage.setImageResource(R.drawable.puase);
					speedView.setVisibility(View.GONE);
					play128.setImageResource(R.drawable.k128);
				}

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
	}

	@Override
	public void onClick(View v)
	{
		SharedPreferences sp = getPreferences(MODE_APPEND);
		SharedPreferences.Editor e = sp.edit();
		// The three bitrate branches differ only in which flag is written false and which icon is
		// lit. Each one also hides the speed view and shows the pause icon.
		if (v.getId() == play32.getId())
		{
			e.putBoolean("p32", false);
			play32.setImageResource(R.drawable.k32);
			e.putBoolean("p64", true);
			play64.setImageResource(R.drawable.off_64k);
			e.putBoolean("p128", true);
			play128.setImageResource(R.drawable.off_128k);
			e.putBoolean("pButton", false);

			// commit writes synchronously, so the sp.getBoolean reads below already see the new
			// choice that is passed to the service.
			e.commit();

			// Stopping first ends the previous stream before the service is started again with the
			// new extras.
			stopService(new Intent(LiveAudioStream.this, StreamingService.class));

			Log.d("here activity ", sp.getBoolean("p32", true) + "" + sp.getBoolean("p64", true) + "" + sp.getBoolean("p128", true));
			Intent audioService = new Intent(this, StreamingService.class);
			audioService.putExtra("put32", sp.getBoolean("p32", true));

			audioService.putExtra("put64", sp.getBoolean("p64", true));

			audioService.putExtra("put128", sp.getBoolean("p128", true));
			this.startService(audioService);

			playPauseImage.setImageResource(R.drawable.puase);
			speedView.setVisibility(View.GONE);
			play32.setImageResource(R.drawable.k32);

		}

		else if (v.getId() == play64.getId())
		{
			// Example: tapping 64 stores p32=true, p64=false, p128=true and pButton=false. The
			// service then receives put32=true, put64=false, put128=true, and the next play/pause
			// tap stops playback.
			speedView.setVisibility(View.GONE);
			e.putBoolean("p32", true);
			play32.setImageResource(R.drawable.off_32k);
			e.putBoolean("p64", false);
			play64.setImageResource(R.drawable.k64);
			e.putBoolean("p128", true);
			play128.setImageResource(R.drawable.off_128k);
			e.putBoolean("pButton", false);

			e.commit();
			stopService(new Intent(LiveAudioStream.this, StreamingService.class));
			Intent audioService = new Intent(this, StreamingService.class);
			audioService.putExtra("put32", sp.getBoolean("p32", true));
			audioService.putExtra("put64", sp.getBoolean("p64", true));
			audioService.putExtra("put128", sp.getBoolean("p128", true));
			startService(audioService);
			playPauseImage.setImageResource(R.drawable.puase);
			speedView.setVisibility(View.GONE);
			play64.setImageResource(R.drawable.k64);
		}

		else if (v.getId() == play128.getId())
		{
			speedView.setVisibility(View.GONE);
			e.putBoolean("p32", true);
			play32.setImageResource(R.drawable.off_32k);
			e.putBoolean("p64", true);
			play64.setImageResource(R.drawable.off_64k);
			e.putBoolean("p128", false);
			play128.setImageResource(R.drawable.k128);
			e.putBoolean("pButton", false);
			e.commit();
			stopService(new Intent(LiveAudioStream.this, StreamingService.class));
			Intent audioService = new Intent(this, StreamingService.class);
			audioService.putExtra("put32", sp.getBoolean("p32", true));
			audioService.putExtra("put64", sp.getBoolean("p64", true));
			audioService.putExtra("put128", sp.getBoolean("p128", true));
			startService(audioService);
			playPauseImage.setImageResource(R.drawable.puase);
			speedView.setVisibility(View.GONE);
			play128.setImageResource(R.drawable.k128);
		}

		if (v.getId() == playPauseImage.getId())
		{
			SharedPreferences sButton = getPreferences(MODE_APPEND);
			SharedPreferences.Editor e1 = sButton.edit();
			// pButton defaults to true, so the very first play/pause tap starts playback.
			if (sButton.getBoolean("pButton", true))
			{
				playPauseImage.setImageResource(R.drawable.puase);
				speedView.setVisibility(View.GONE);

				// The extras reuse the last stored bitrate. After a fresh install all three flags
				// are true, and that is what the service is sent.
				Intent audioService = new Intent(this, StreamingService.class);
				audioService.putExtra("put32", sp.getBoolean("p32", true));
				audioService.putExtra("put64", sp.getBoolean("p64", true));
				audioService.putExtra("put128", sp.getBoolean("p128", true));

				stopService(new Intent(LiveAudioStream.this, StreamingService.class));
				this.startService(audioService);
				e1.putBoolean("pButton", false);
				e1.commit();

				// The stop branch dims all three icons, so the one whose flag is still false is
				// lit again here.
				if (!sp.getBoolean("p32", true))
				{
					Log.d("32", "32");
					play32.setImageResource(R.drawable.k32);
				}
				if (!sp.getBoolean("p64", true))
				{
					Log.d("64", "64");
					play64.setImageResource(R.drawable.k64);
				}
				if (!sp.getBoolean("p128", true))
				{
					Log.d("", "128");
					play128.setImageResource(R.drawable.k128);
				}

			}
			else
			{
				// Only pButton changes here; the bitrate flags stay as they are, so the next play
				// tap restarts the same bitrate.
				stopService(new Intent(LiveAudioStream.this, StreamingService.class));
				play32.setImageResource(R.drawable.off_32k);
				play64.setImageResource(R.drawable.off_64k);
				play128.setImageResource(R.drawable.off_128k);
				playPauseImage.setImageResource(R.drawable.play);

				e1.putBoolean("pButton", true);
				e1.commit();
			}
		}
	}

	// back to the main activity
	@Override
	public void onBackPressed()
	{
		// super is not called, so pressing back opens Main on top and does not by itself finish
		// this activity.
		Intent intent = new Intent(this, Main.class);
		startActivity(intent);
	}

	/**
	 * Looks for StreamingService by its fully qualified class name among the running services;
	 * MAX_VALUE puts no cap on how many are returned.
	 */
	private boolean isStreamingServiceRunning()
	{
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
		{
			if ("jo.dot.rotana.util.StreamingService".equals(service.service.getClassName())) { return true; }
		}
		return false;
	}

	@Override
	protected void onDestroy()
	{

		// Only 32 is left selected and pButton is written true as the service is stopped. After
		// this, the next play/pause click starts the 32 stream.
		SharedPreferences sp = getPreferences(MODE_APPEND);
		SharedPreferences.Editor e1 = sp.edit();

		e1.putBoolean("p32", false);
		play32.setImageResource(R.drawable.k32);
		e1.putBoolean("p64", true);
		play64.setImageResource(R.drawable.off_64k);
		e1.putBoolean("p128", true);
		play128.setImageResource(R.drawable.off_128k);
		e1.putBoolean("pButton", true);
		e1.commit();
		// Leaving this screen for good therefore also ends the audio.
		stopService(new Intent(LiveAudioStream.this, StreamingService.class));

		super.onDestroy();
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
