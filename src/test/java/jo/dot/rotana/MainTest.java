/*
 * Robolectric tests of the main menu, the shared toolbar, the about, social and message screens,
 * and push registration. Screens are built with Robolectric, and the Intents they start are read
 * back through shadows; assertOpened checks the target class and its int "type" extra, where -1
 * means no extra. The push tests seed GCMRegistrar's stored registration id before building Main,
 * start a local backend and wait for the registration post to settle; a post that does not succeed
 * ends with the id cleared.
 */
package jo.dot.rotana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import jo.dot.rotana.ui.AboutUs;
import jo.dot.rotana.ui.CoverFlowExample;
import jo.dot.rotana.ui.FacebookPage;
import jo.dot.rotana.ui.LiveAudioStream;
import jo.dot.rotana.ui.LiveVideoStream;
import jo.dot.rotana.ui.Main;
import jo.dot.rotana.ui.News;
import jo.dot.rotana.ui.ProgramsScheduleActivity;
import jo.dot.rotana.ui.ScheduleGrid;
import jo.dot.rotana.ui.TwitterPage;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * The application context shared by the screens, the connectivity service and GCMRegistrar's
	 * stored state.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static void assertOpened(Intent intent, Class<?> screen, int type) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// getIntExtra returns -1 when the Intent carries no type, so -1 in the tables means the
		// screen was opened without one.
		assertEquals(type, intent.getIntExtra("type", -1));
	}

	@Test
	public void menuButtonsOpenTheirScreensAndOfflineShowDialog() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The menu's entries in layout order with the screen each opens; screens and types line up
		// by index.
		Class<?>[] screens = { News.class, CoverFlowExample.class, LiveAudioStream.class,
				ProgramsScheduleActivity.class, CoverFlowExample.class, AboutUs.class, LiveVideoStream.class,
				ScheduleGrid.class, FacebookPage.class, FacebookPage.class, FacebookPage.class, FacebookPage.class };
		// The second CoverFlowExample entry opens with type 1, the studio images feed, and the
		// four FacebookPage entries pass 0 to 3 to choose the page shown.
		int[] types = { -1, -1, -1, -1, 1, -1, -1, -1, 0, 1, 2, 3 };
		// The menu is found as the parent of the first Button in the window, so all twelve entries
		// must sit in that one container for the count below to hold.
		ViewGroup menu = (ViewGroup) TestSupport.findView(main.getWindow().getDecorView(), Button.class).getParent();
		assertEquals(screens.length, menu.getChildCount());
		for (int i = 0; i < screens.length; i++) {
			// Each click starts one Intent; getNextStartedActivity consumes it, so the next pass
			// reads the next one.
			menu.getChildAt(i).performClick();
			assertOpened(shadowOf(main).getNextStartedActivity(), screens[i], types[i]);
		}

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		menu.getChildAt(0).performClick();
		// Offline, the menu starts nothing and shows a dialog instead, which its OK button
		// dismisses.
		assertNull(shadowOf(main).getNextStartedActivity());
		Dialog offline = ShadowDialog.getLatestDialog();
		assertTrue(offline.isShowing());
		offline.findViewById(R.id.button_ok).performClick();
		assertFalse(offline.isShowing());
		// About us needs no network.
		menu.getChildAt(5).performClick();
		assertOpened(shadowOf(main).getNextStartedActivity(), AboutUs.class, -1);

		// Back from the main menu goes to the home screen rather than to an earlier activity.
		main.onBackPressed();
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void toolbarOpensScreensAndMarksCurrentPage() {
		int[] buttons = { R.id.image_arcive_scedual_grid, R.id.imageScadual_btn_scedual_grid,
				R.id.image_watch_btn_scedual_grid, R.id.listning_btn_scedual_grid, R.id.imagebroadcasting_scedual_grid,
				R.id.Image_news_btn_scedual_grid, R.id.Image_upload };
		Class<?>[] screens = { CoverFlowExample.class, ScheduleGrid.class, LiveVideoStream.class,
				LiveAudioStream.class, CoverFlowExample.class, News.class, ProgramsScheduleActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// A fresh AboutUs is built for each button, since each click finishes the screen it
			// was made on.
			AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
			about.findViewById(buttons[i]).performClick();
			// Only index 0, the archive button, passes type 1; the rest open their screens with no
			// type.
			assertOpened(shadowOf(about).getNextStartedActivity(), screens[i], i == 0 ? 1 : -1);
			assertTrue(about.isFinishing());
		}

		LiveAudioStream listen = Robolectric.buildActivity(LiveAudioStream.class).setup().get();
		ImageButton current = (ImageButton) listen.findViewById(R.id.listning_btn_scedual_grid);
		// On the screen being shown, its own toolbar button is disabled and shows its off picture,
		// while the other buttons stay enabled.
		assertFalse(current.isEnabled());
		assertEquals(R.drawable.listen_off_a, shadowOf(current.getDrawable()).getCreatedFromResId());
		assertTrue(listen.findViewById(R.id.Image_news_btn_scedual_grid).isEnabled());
	}

	@Test
	public void aboutSocialPagesAndMessageViewerShowTheirContent() {
		AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.about_text)).getText().length() > 0);
		// Back from About us reopens Main with no type.
		about.onBackPressed();
		assertOpened(shadowOf(about).getNextStartedActivity(), Main.class, -1);
		// Only checks that the schedule screen builds without throwing.
		Robolectric.buildActivity(ProgramsScheduleActivity.class).setup();

		FacebookPage instagram = Robolectric.buildActivity(FacebookPage.class,
				new Intent().putExtra("type", 2)).setup().get();
		WebView page = (WebView) instagram.findViewById(R.id.facebookPage);
		// Type 2 loads the Instagram page address kept in the string resources.
		assertEquals(app.getString(R.string.instagram_page), shadowOf(page).getLastLoadedUrl());
		// Links on the page's own site stay in the WebView (false), while other hosts are handed
		// out (true), which shows up as a started Intent carrying that address.
		assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://instagram.com/p/1"));
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/"));
		assertEquals(Uri.parse("https://example.org/"), shadowOf(instagram).getNextStartedActivity().getData());
		// doRefresh reloads the WebView once and accepts a null View.
		instagram.doRefresh(null);
		assertEquals(1, shadowOf(page).getReloadInvocations());

		TwitterPage twitter = Robolectric.buildActivity(TwitterPage.class).setup().get();
		WebView twitterPage = (WebView) twitter.findViewById(R.id.twitterPage);
		assertEquals(app.getString(R.string.twitter_page), shadowOf(twitterPage).getLastLoadedUrl());
		// A link with no host, such as an e-mail address, opens outside the page.
		assertTrue(shadowOf(twitterPage).getWebViewClient().shouldOverrideUrlLoading(twitterPage,
				"mailto:news@example.org"));
		// The mailto link leaves as a started Intent carrying the same address.
		assertEquals(Uri.parse("mailto:news@example.org"), shadowOf(twitter).getNextStartedActivity().getData());

		MessageViewer viewer = Robolectric.buildActivity(MessageViewer.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("rotana://message/42"))).setup().get();
		// The viewer shows, as text, the address of the Intent that opened it.
		assertEquals("rotana://message/42", ((TextView) viewer.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void pushRegistrationAskedThenPostedToBackend() throws Exception {
		// Building Main asks the push service to register; the sender id it asked for is kept in
		// GCMRegistrar's preferences under requestedSenders.
		Robolectric.buildActivity(Main.class).setup();
		assertEquals("YOUR_GCM_SENDER_ID", app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE)
				.getString("requestedSenders", null));

		// The id set here stands for the push service's reply.
		GCMRegistrar.setRegistrationId(app, "device-1");
		BackendServer backend = TestSupport.startBackend("push");
		try {
			// With an id stored, building Main posts it to the backend; the wait ends once
			// ServerUtilities.register has marked the device registered after a 2xx answer.
			Robolectric.buildActivity(Main.class).setup();
			TestSupport.waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));
			assertEquals("/register", backend.requests().get(0).path);
			// The body is the form encoding RestClient builds from its single regId parameter.
			assertEquals("regId=device-1", backend.requests().get(0).body);
		} finally {
			// Stopped in finally, so a failed assertion does not leave the server running into the
			// next test.
			backend.stop();
		}
	}

	@Test
	public void pushRegistrationRefusedUnregisters() throws Exception {
		// The id must be stored before Main is built, so that Main has something to post.
		GCMRegistrar.setRegistrationId(app, "device-1");
		// With this backend the post does not succeed, so ServerUtilities.register returns false
		// and never marks the device registered on the server.
		BackendServer backend = TestSupport.startBackend("broken");
		try {
			Robolectric.buildActivity(Main.class).setup();
			// A failed post ends with the stored registration id cleared, which is what this wait
			// polls for.
			TestSupport.waitFor(() -> GCMRegistrar.getRegistrationId(app).isEmpty());
			// Exactly one post had reached the backend by the time the id was cleared.
			assertEquals(1, backend.requests().size());
			assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		} finally {
			backend.stop();
		}
	}
}
