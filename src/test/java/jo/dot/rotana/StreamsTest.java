/*
 * Tests live audio through StreamingService, live video and on-demand episodes, under
 * Robolectric's MediaPlayer and VideoView shadows. describeStreams registers every address a test
 * plays, because the shadow player refuses sources it has no media info for. Screens are built
 * directly; the services they start are read from the application's shadow queue and then driven
 * by hand with buildService. Only the episodes test starts the local HTTP server, and it stops
 * that server in its own finally block, as no @After exists here.
 */
package jo.dot.rotana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import jo.dot.rotana.ui.AudioPlayback;
import jo.dot.rotana.ui.ListenOnDemandProgramEpisodes;
import jo.dot.rotana.ui.LiveAudioStream;
import jo.dot.rotana.ui.LiveVideoStream;
import jo.dot.rotana.util.StreamingService;

@RunWith(RobolectricTestRunner.class)
public class StreamsTest {

	private Application app;

	@Before
	public void describeStreams() {
		app = RuntimeEnvironment.getApplication();
		// Robolectric's player plays only what a test has described.
		for (String url : new String[] { app.getString(R.string.live_stream_url_32), app.getString(R.string.live_stream_url_64),
				"http://localhost:8642/files/audio/episode%20one.mp3" }) {
			// Each source is 60000 ms long with a preparation delay of 0, so prepare completes at
			// once.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
	}

	private static int imageOf(View button) {
		// Identifies the button's image by the resource it was created from.
		return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bitrateButtonStartsStreamingServiceThatNotifiesOncePrepared() throws Exception {
		LiveAudioStream screen = Robolectric.buildActivity(LiveAudioStream.class).setup().get();
		screen.findViewById(R.id.play64).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(StreamingService.class.getName(), started.getComponent().getClassName());
		// With a default of true, false here means the extra is present and set to false.
		assertFalse(started.getBooleanExtra("put64", true));

		ServiceController<StreamingService> service = Robolectric.buildService(StreamingService.class, started)
				.create().startCommand(0, 1);
		// The condition is already true, so this idles the main looper once, letting the prepared
		// callback post notification 1.
		TestSupport.waitFor(() -> true);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(1));

		// Started again while playing, the service releases the player it had.
		MediaPlayer first = player(service.get());
		service.startCommand(0, 2);
		// END is the shadow state after release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// A sticky restart hands in no intent: the 32 stream plays.
		service.get().onStartCommand(null, 0, 3);
		// Without an intent the service falls back to the 32 kb/s address.
		assertEquals(DataSource.toDataSource(app.getString(R.string.live_stream_url_32)),
				shadowOf(player(service.get())).getDataSource());

		// Play/pause while playing stops the service, which stops the player and the notification.
		while (shadowOf(app).getNextStoppedService() != null) {
		}
		// The loop above empties the stopped-service queue, so the one read after this click is
		// the stop it caused.
		screen.findViewById(R.id.imageViewPlay).performClick();
		assertEquals(StreamingService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.play, imageOf(screen.findViewById(R.id.imageViewPlay)));
		// Robolectric records stopService without calling the service, so onDestroy is run through
		// the controller; it removes notification 1.
		service.destroy();
		assertNull(shadowOf(notifications).getNotification(1));
	}

	private static MediaPlayer player(StreamingService service) {
		// Reads StreamingService's field mediaPlayer and then its field player by name; renaming
		// either breaks this helper.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(service, "mediaPlayer"), "player");
	}

	@Test
	public void reopenedAudioScreenStartsTheStreamOnFirstPlay() {
		ActivityController<LiveAudioStream> left = Robolectric.buildActivity(LiveAudioStream.class).setup();
		left.get().findViewById(R.id.play64).performClick();
		// The first screen started a stream and is torn down; clearing the started services drops
		// that start so the next read belongs to the reopened screen.
		left.pause().stop().destroy();
		shadowOf(app).clearStartedServices();

		LiveAudioStream screen = Robolectric.buildActivity(LiveAudioStream.class).setup().get();
		screen.findViewById(R.id.imageViewPlay).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		// Each default is the opposite of the expected value, so every extra must be present:
		// put32 false, put64 and put128 true.
		assertFalse(started.getBooleanExtra("put32", true));
		assertTrue(started.getBooleanExtra("put64", false));
		assertTrue(started.getBooleanExtra("put128", false));
		// The button shows puase while the stream plays.
		assertEquals(R.drawable.puase, imageOf(screen.findViewById(R.id.imageViewPlay)));
	}

	@Test
	public void feedButtonPlaysItsAddressAndBufferingShowsIndicators() throws Exception {
		LiveVideoStream screen = Robolectric.buildActivity(LiveVideoStream.class).setup().get();
		screen.findViewById(R.id.studio_btn).performClick();
		VideoView video = (VideoView) screen.findViewById(R.id.surface_view);
		// The studio button loads its own address into the VideoView.
		assertEquals(app.getString(R.string.studio_on_live_video_stream_url), shadowOf(video).getVideoPath());
		assertEquals(R.drawable.studiol_on, imageOf(screen.findViewById(R.id.studio_btn)));
		// The progress bar stays hidden until buffering starts.
		assertEquals(View.GONE, screen.findViewById(R.id.probar).getVisibility());

		// The listener is read from VideoView's private field and called with a null player to
		// signal that buffering began.
		MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(video, "mOnInfoListener");
		info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.probar).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.download_rate).getVisibility());
	}

	@Test
	public void episodesListAndTappingOnePlaysItsAudio() throws Exception {
		BackendServer backend = TestSupport.startBackend("archive");
		try {
			final ListenOnDemandProgramEpisodes screen = Robolectric.buildActivity(ListenOnDemandProgramEpisodes.class,
					new Intent().putExtra("id", 7)).setup().get();
			TestSupport.waitFor(() -> ((ListView) screen.findViewById(R.id.episodes)).getAdapter() != null);
			// The first request shows the id 7 extra goes into the request path.
			assertEquals("/audio_gallery_details/7", backend.requests().get(0).path);
			ListView episodes = (ListView) screen.findViewById(R.id.episodes);
			assertEquals(1, episodes.getAdapter().getCount());
			episodes.performItemClick(episodes.getAdapter().getView(0, null, episodes), 0, 0);
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(AudioPlayback.class.getName(), next.getComponent().getClassName());
			// The episode address is passed on unchanged, its space still encoded as %20, matching
			// the source registered in describeStreams.
			assertEquals("http://localhost:8642/files/audio/episode%20one.mp3", next.getStringExtra("audio_path"));

			AudioPlayback player = Robolectric.buildActivity(AudioPlayback.class, next).setup().get();
			// The pause image is the sign playback started.
			TestSupport.waitFor(() -> imageOf(player.findViewById(R.id.imageViewPlay)) == R.drawable.puase);
			player.findViewById(R.id.imageViewPlay).performClick();
			// A click while playing pauses and brings back the play image.
			assertEquals(R.drawable.play, imageOf(player.findViewById(R.id.imageViewPlay)));
		} finally {
			backend.stop();
		}
	}
}
