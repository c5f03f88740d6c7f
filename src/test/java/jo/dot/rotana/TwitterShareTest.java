/*
 * Tests NewsDetails' Twitter sharing against a local HTTP server that answers the Twitter calls
 * from one folder's files. openDetails puts a News item into SharedData before building
 * NewsDetails and, when asked, stores an access token through TwitterSession so the share can skip
 * sign-in. postedStatus finds the request to /1.1/statuses/update.json among those the server kept
 * and URL-decodes its status form field. Each test waits for the toast the app shows when posting
 * ends, then checks what was sent.
 */
package jo.dot.rotana;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import backend.BackendServer;
import jo.dot.rotana.data.News;
import jo.dot.rotana.ui.NewsDetails;
import twitter4j.auth.AccessToken;

/** NewsDetails' Twitter button, through Twitt_Sharing and Twitter_Handler, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TwitterShareTest {

	/**
	 * The expected status is the title cut after "with a", a line break, then the store link; all
	 * three tests expect it.
	 */
	private static final String STATUS = "Summer concert season begins with a\n"
			+ "https://play.google.com/store/apps/details?id=jo.dot.rotana";

	private BackendServer backend;

	@After
	public void stopBackend() {
		// Every test calls openDetails, so backend is set.
		backend.stop();
	}

	private NewsDetails openDetails(String folder, boolean signedIn) throws Exception {
		backend = TestSupport.startBackend(folder);
		News news = new News();
		news.setTitle("Summer concert season begins with a night of classics");
		news.setBody("The summer concert season begins on Friday.");
		((SharedData) RuntimeEnvironment.getApplication()).setNews(news);
		// The News item is placed in SharedData first, so NewsDetails finds it during setup.
		NewsDetails details = Robolectric.buildActivity(NewsDetails.class).setup().get();
		if (signedIn) {
			// The token is stored after setup, so the share must read the session when the button
			// is clicked.
			new TwitterSession(details).storeAccessToken(new AccessToken("42-stored", "secret"), "Tester", "42", "");
		}
		return details;
	}

	private String postedStatus() throws Exception {
		for (BackendServer.Request request : backend.requests()) {
			if (request.path.equals("/1.1/statuses/update.json")) {
				// The body is a form: pairs split on "&", and only the status pair is decoded;
				// null means no update request arrived.
				for (String pair : request.body.split("&")) {
					if (pair.startsWith("status=")) {
						// 7 is the length of "status=".
						return URLDecoder.decode(pair.substring(7), "UTF-8");
					}
				}
			}
		}
		return null;
	}

	@Test
	public void withStoredTokenPostsTitleAndStoreLink() throws Exception {
		NewsDetails details = openDetails("twitter", true);
		details.findViewById(R.id.twitterShare).performClick();
		// The toast text is the only sign the post finished; waitFor gives it ten seconds.
		TestSupport.waitFor(() -> "Your post has been shared".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(STATUS, postedStatus());
	}

	@Test
	public void withoutTokenSignsInThroughAuthorizationPageThenPosts() throws Exception {
		NewsDetails details = openDetails("twitter", false);
		details.findViewById(R.id.twitterShare).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView page = TestSupport.findView(dialog.getWindow().getDecorView(), WebView.class);
		// The authorization page carries the request token the server's answer supplied.
		assertEquals("http://localhost:8642/oauth/authorize?oauth_token=request-token",
				shadowOf(page).getLastLoadedUrl());

		// The page going to the callback address stands for the user allowing the app.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				Twitter_Handler.CALLBACK_URL + "?oauth_token=request-token&oauth_verifier=verifier");
		TestSupport.waitFor(() -> "Your post has been shared".equals(ShadowToast.getTextOfLatestToast()));
		// A fresh TwitterSession reads what sign-in stored, so user name, id and access token must
		// have been saved.
		TwitterSession session = new TwitterSession(details);
		assertEquals("Tester", session.getUsername());
		assertEquals("42", session.getUserId());
		assertEquals("42-access-token", session.getAccessTokenSerial());
		assertEquals(STATUS, postedStatus());
	}

	@Test
	public void refusedPostShowsFailure() throws Exception {
		// In the broken folder the update call fails, yet the request still reaches the server and
		// is recorded.
		NewsDetails details = openDetails("broken", true);
		details.findViewById(R.id.twitterShare).performClick();
		TestSupport.waitFor(() -> "Posting Failed!!!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(STATUS, postedStatus());
	}
}
