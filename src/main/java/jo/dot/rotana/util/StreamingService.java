/*
 * Plays one live audio stream in the background through a Vitamio MediaPlayer and shows an ongoing
 * notification while it plays. Each start command reads three boolean extras and hands them to
 * playStream, which releases the current player, builds a new one for the chosen stream URL and
 * prepares it asynchronously. Once it is prepared, the player starts and notification 1 is posted.
 * onDestroy stops and releases the player and cancels that notification.
 */
package jo.dot.rotana.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import io.vov.vitamio.MediaPlayer;

import jo.dot.rotana.R;
import jo.dot.rotana.ui.LiveAudioStream;

public class StreamingService extends Service {
	
	private NotificationManager mgr;
	/**
	 * Copied from the start intent's extras; playStream takes the same values as parameters, which
	 * shadow these fields.
	 */
	private boolean p32, p64, p128;
	/**
	 * Created in onCreate so the first playStream has a player to release; replaced on every
	 * playStream call and again in onDestroy.
	 */
	private MediaPlayer mediaPlayer;
	
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Expects the put32, put64 and put128 extras. Bundle.getBoolean reads a missing key as
		// false, so an intent without them, or the null intent of a sticky restart, selects the 32
		// stream.
		Bundle streamBundle = intent == null || intent.getExtras() == null ? new Bundle() : intent.getExtras();
		p32 = streamBundle.getBoolean("put32");
		p64 = streamBundle.getBoolean("put64");
		p128 = streamBundle.getBoolean("put128");
		playStream(p32, p64, p128);
	
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void startNotification() {
		Notification note = new Notification( R.drawable.logo_circsl, "Harmonia audio streaming has Started", 
											System.currentTimeMillis() );
		// Tapping the notification opens LiveAudioStream, with request code 0 and no PendingIntent
		// flags.
		PendingIntent i = PendingIntent.getActivity(this, 0, new Intent(this, LiveAudioStream.class), 0);
		note.setLatestEventInfo(this, "Harmonia", "Harmonia audio streaming", i);
		// Assigning rather than OR-ing replaces any other flags; NO_CLEAR keeps the notification
		// through a clear-all until stopNotification cancels it.
		note.flags = Notification.FLAG_NO_CLEAR;
		// The id 1 has to match the one cancelled in stopNotification.
		mgr.notify(1, note);
	}
	
	private void stopNotification() {
		mgr.cancel(1);
	}
	
	@Override
	public void onCreate() {
		// onCreate runs before the first onStartCommand, so playStream always finds a player to
		// release.
		initView();
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			stopNotification();
			initView();
		}
	}
	
	@Override
	public void onDestroy() {
		mediaPlayer.stop();
		mediaPlayer.release();
		stopNotification();
		// Leaves a fresh, unreleased player in the field after teardown.
		initView();
	}
	
	private void initView() {
		mediaPlayer = new MediaPlayer(this);
	}
	
	public void playStream(boolean p32, boolean p64, boolean p128) {
		Log.d("here allllllllllllllll", ""+p32+p64+p128);
		// The first false flag picks the stream: put32=true and put64=false give the 64 stream. If
		// all three are true, no branch runs and the current player is left as it is.
		if (!p32) {
			Log.d("here", "here 32");
			// Releasing the old player first stops its stream and frees it before the field is
			// overwritten.
			mediaPlayer.release();
			mediaPlayer = new MediaPlayer(this);
			try {
				mediaPlayer.setDataSource(getResources().getString(R.string.live_stream_url_32));
				// prepareAsync returns at once, and playback only begins later in onPrepared.
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				// A bad URL or a failed prepare stops the service, which then runs onDestroy.
				stopSelf();
			}
			mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					switch (what) {
					// On info code 704 the player's audio track is set up, and its buffer size is
					// passed back through audioInitedOk.
					case 704:
						long buffersize = mediaPlayer.audioTrackInit();
						mediaPlayer.audioInitedOk(buffersize);
						break;
	
					default:
						break;
					}
					// Returning false reports the event as not handled.
					return false;
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					// The notification is posted only once playback starts, so a stream that never
					// prepares shows none.
					mediaPlayer.start();
					startNotification();
				}
			});
			
		} else if (!p64) {
			Log.d("here", "here 64");
			mediaPlayer.release();
			mediaPlayer = new MediaPlayer(this);
			try {
				mediaPlayer.setDataSource(getResources().getString(R.string.live_stream_url_64));
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				stopSelf();
			}
			mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					switch (what) {
					case 704:
						long buffersize = mediaPlayer.audioTrackInit();
						mediaPlayer.audioInitedOk(buffersize);
						break;
	
					default:
						break;
					}
					return false;
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
					startNotification();
				}
			});
			
		} else if (!p128) {
			Log.d("here", "here here 128");
			mediaPlayer.release();
			mediaPlayer = new MediaPlayer(this);
			try {
				mediaPlayer.setDataSource(getResources().getString(R.string.live_stream_url_128));
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				stopSelf();
			}
			mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					switch (what) {
					case 704:
						long buffersize = mediaPlayer.audioTrackInit();
						mediaPlayer.audioInitedOk(buffersize);
						break;
	
					default:
						break;
					}
					return false;
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
					startNotification();	
				}
			});
		}
	}
}
