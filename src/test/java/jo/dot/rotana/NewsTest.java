/*
 * Drives the news list, its details screen and both share paths under Robolectric, against a local
 * HTTP server that TestSupport.startBackend serves from one folder of src/test/backend. openNews
 * starts that server and the News activity, then runs the main looper until the list has an
 * adapter or the screen is finishing. openSecondItem clicks row 1 and builds NewsDetails from the
 * intent News started, so details always come from a real list click. The backend field is set in
 * openNews and stopped after each test, so every test here must call openNews first.
 */
package jo.dot.rotana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import jo.dot.rotana.ui.News;
import jo.dot.rotana.ui.NewsDetails;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * Set by openNews; each test here calls it, because stopBackend uses it without a null check.
	 */
	private BackendServer backend;

	@After
	public void stopBackend() {
		// Frees port 8642 so that the next test's server can bind it.
		backend.stop();
	}

	private News openNews(String folder) throws Exception {
		backend = TestSupport.startBackend(folder);
		final News news = Robolectric.buildActivity(News.class).setup().get();
		// The isFinishing branch lets the "broken" feed end the wait, since that screen closes
		// instead of filling its list and would otherwise time out after ten seconds.
		TestSupport.waitFor(() -> news.isFinishing()
				|| ((ListView) news.findViewById(R.id.newsList)).getAdapter() != null);
		return news;
	}

	private NewsDetails openSecondItem(News news) {
		ListView list = (ListView) news.findViewById(R.id.newsList);
		// Position 1 and id 1 pick the second of the listed items; performItemClick runs the click
		// listener at once, so the started intent can be read on the next line.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent details = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsDetails.class.getName(), details.getComponent().getClassName());
		// setup runs create, start and resume with the intent News sent, so details see exactly
		// what the list handed over.
		return Robolectric.buildActivity(NewsDetails.class, details).setup().get();
	}

	@Test
	public void listsItemsWithBodiesAndDatesAndOpensDetails() throws Exception {
		News news = openNews("news");
		ListView list = (ListView) news.findViewById(R.id.newsList);
		// The item without a body is left out.
		assertEquals(2, list.getAdapter().getCount());
		// Title and date alternate: index 2 * i is row i's title and 2 * i + 1 its date, so row 1
		// reads indexes 2 and 3.
		String[] expected = { "Station opens a new studio", "Published: 15-11-2023",
				"Summer concert season begins with a night of classics", "Published: 10-3-2024" };
		for (int i = 0; i < 2; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			assertEquals(expected[2 * i], ((TextView) row.findViewById(R.id.title)).getText().toString());
			assertEquals(expected[2 * i + 1], ((TextView) row.findViewById(R.id.publishDate)).getText().toString());
		}

		NewsDetails details = openSecondItem(news);
		assertTrue(((TextView) details.findViewById(R.id.newsBody)).getText().toString()
				.startsWith("The summer concert season begins on Friday"));

		details.shareNews(null);
		// The share is wrapped in a chooser; the text it carries is the title.
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Summer concert season begins with a night of classics",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void facebookShareSignsInThenOpensFeedDialog() throws Exception {
		NewsDetails details = openSecondItem(openNews("news"));
		details.findViewById(R.id.facebookShare).performClick();

		// INTERNET is granted to the installed app on a device.
		shadowOf(details.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
		// The Facebook button started LoginActivity for a result; request keeps that intent so the
		// result can later be routed back to details.
		ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
		assertEquals("com.facebook.LoginActivity", request.intent.getComponent().getClassName());
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, request.intent);
		// LoginActivity is built by hand, so details is set as its caller, as the system would do
		// for a result request.
		shadowOf(login.get()).setCallingActivity(details.getComponentName());
		login.setup();

		// Facebook's sign-in server is not rebuilt: this redirect to the success address stands for its answer.
		WebView signIn = TestSupport.findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
		shadowOf(signIn).getWebViewClient().shouldOverrideUrlLoading(signIn,
				"fbconnect://success#access_token=token123&expires_in=3600");
		// The redirect alone must finish LoginActivity with RESULT_OK.
		assertTrue(login.get().isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
		// The result is handed to details by hand, with the request's own intent so that it
		// matches the pending startActivityForResult.
		shadowOf(details).receiveResult(request.intent, android.app.Activity.RESULT_OK,
				shadowOf(login.get()).getResultIntent());
		// Idling runs the work posted after sign-in, so the feed dialog exists before it is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();

		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		WebView page = TestSupport.findView(dialog.getWindow().getDecorView(), WebView.class);
		// The feed dialog's fields travel in the loaded address's query, read back and decoded
		// with getQueryParameter.
		Uri address = Uri.parse(shadowOf(page).getLastLoadedUrl());
		assertEquals("Summer concert season begins with a night of classics", address.getQueryParameter("name"));
		String body = ((SharedData) details.getApplication()).getNews().getBody();
		// The description is the body's first 99 characters; substring(0, 99) would throw if the
		// body were shorter.
		assertEquals(99, address.getQueryParameter("description").length());
		assertEquals(body.substring(0, 99), address.getQueryParameter("description"));
		assertEquals("https://play.google.com/store/apps/details?id=jo.dot.rotana", address.getQueryParameter("link"));
	}

	@Test
	public void feedThatIsNotJsonFinishesTheScreen() throws Exception {
		// openNews has already waited for the screen to finish, so only that end state is checked.
		News news = openNews("broken");
		assertTrue(news.isFinishing());
	}
}
