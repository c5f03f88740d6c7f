/*
 * Robolectric tests of the broadcasters carousel screen, each run against a local backend started
 * from a named folder. open starts that backend, builds CoverFlowExample and waits until its
 * gallery area holds a child. The @After hook stops the backend, so a test that starts none would
 * make the hook fail with a NullPointerException. The tests check which feed path is requested,
 * which toolbar button is disabled, what an item tap opens, each view's picture, and how broken
 * and empty feeds behave.
 */
package jo.dot.rotana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import jo.dot.rotana.ui.BroadcasterDetails;
import jo.dot.rotana.ui.CoverFlow;
import jo.dot.rotana.ui.CoverFlowExample;

@RunWith(RobolectricTestRunner.class)
public class BroadcastersTest {

	/**
	 * Set by open or by the test itself; stopped after every test.
	 */
	private BackendServer backend;

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Opens the screen and waits for its carousel. */
	private CoverFlowExample open(String folder, Intent intent) throws Exception {
		backend = TestSupport.startBackend(folder);
		final CoverFlowExample screen = Robolectric.buildActivity(CoverFlowExample.class, intent).setup().get();
		// The screen adds its carousel to the gallery area only once the feed has loaded, so
		// asserting before this wait would find the area empty.
		TestSupport.waitFor(() -> galleryArea(screen).getChildCount() > 0);
		return screen;
	}

	private static LinearLayout galleryArea(CoverFlowExample screen) {
		return (LinearLayout) screen.findViewById(R.id.galleryArea);
	}

	@Test
	public void tappingACarouselItemOpensThatBroadcaster() throws Exception {
		CoverFlowExample screen = open("broadcasters", null);
		// With no type extra the screen reads the broadcasters feed, and that is the first request
		// the backend sees.
		assertEquals("/broadcasters", backend.requests().get(0).path);
		CoverFlow coverFlow = (CoverFlow) galleryArea(screen).getChildAt(0);
		// The toolbar button of the screen being shown is disabled.
		assertFalse(screen.findViewById(R.id.imagebroadcasting_scedual_grid).isEnabled());

		// The carousel is endless: the item after the selected first one is the second broadcaster.
		int second = coverFlow.getSelectedItemPosition() + 1;
		// performItemClick runs the CoverFlow listener, which maps the position onto the list by
		// modulo and starts BroadcasterDetails; for example, with three broadcasters, position 7
		// maps to index 1.
		coverFlow.performItemClick(coverFlow.getAdapter().getView(second, null, coverFlow), second, second);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(BroadcasterDetails.class.getName(), next.getComponent().getClassName());

		// The details screen is built from the very Intent that was started and shows the
		// broadcaster chosen through sharedData.
		BroadcasterDetails details = Robolectric.buildActivity(BroadcasterDetails.class, next).setup().get();
		assertEquals("Omar hosts the evening show.",
				((TextView) details.findViewById(R.id.broadcasterBody)).getText().toString());
		// Back from the details starts the carousel screen again rather than only finishing.
		details.onBackPressed();
		assertEquals(CoverFlowExample.class.getName(),
				shadowOf(details).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void everyCarouselViewShowsItsOwnBroadcastersPicture() throws Exception {
		CoverFlowExample screen = open("carousel", null);
		final CoverFlow coverFlow = (CoverFlow) galleryArea(screen).getChildAt(0);
		// The endless carousel asks for each address from several views at once.
		TestSupport.waitFor(() -> {
			for (int i = 0; i < coverFlow.getChildCount(); i++) {
				ImageView icon = (ImageView) coverFlow.getChildAt(i).findViewById(R.id.icon);
				// An icon still showing the default picture means its download has not landed yet,
				// so the wait goes on.
				if (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.news_default_img) {
					return false;
				}
			}
			// At least two views must be laid out before the check counts as done.
			return coverFlow.getChildCount() > 1;
		});
		// The pictures are 3, 5 and 7 pixels wide, in the feed's order.
		List<String> bodies = Arrays.asList("Sara reads the news.", "Karim plays jazz.", "Nour talks sport.");
		for (int i = 0; i < coverFlow.getChildCount(); i++) {
			View item = coverFlow.getChildAt(i);
			// Maps each view's text to the width its picture must have: indexes 0, 1 and 2 give 3,
			// 5 and 7 pixels, so "Karim plays jazz." expects 5; text outside the list gives index
			// -1 and expects 1.
			int expected = 3 + 2 * bodies.indexOf(((TextView) item.findViewById(R.id.title)).getText().toString());
			ImageView icon = (ImageView) item.findViewById(R.id.icon);
			// A view reused for another address must not keep the picture loaded for its earlier
			// one.
			assertEquals(expected, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		}
	}

	@Test
	public void typeOneReadsStudioImagesAndMarksArchive() throws Exception {
		// A type extra of 1 switches the screen to the studio images feed and marks the archive
		// button as the current one.
		CoverFlowExample screen = open("broadcasters", new Intent().putExtra("type", 1));
		assertEquals("/studio_images", backend.requests().get(0).path);
		assertFalse(screen.findViewById(R.id.image_arcive_scedual_grid).isEnabled());
		// Exactly one carousel is added to the gallery area.
		assertEquals(1, galleryArea(screen).getChildCount());
	}

	@Test
	public void feedThatIsNotJsonFinishesTheScreenWithNoCarousel() throws Exception {
		// Started directly, not through open, because open waits for a carousel that this feed
		// never produces.
		backend = TestSupport.startBackend("broken");
		final CoverFlowExample screen = Robolectric.buildActivity(CoverFlowExample.class).setup().get();
		// A feed that cannot be parsed makes the screen finish itself.
		TestSupport.waitFor(() -> screen.isFinishing());
		assertEquals(0, galleryArea(screen).getChildCount());
	}

	@Test
	public void emptyFeedShowsAnEmptyCarousel() throws Exception {
		CoverFlowExample screen = open("empty", null);
		CoverFlow coverFlow = (CoverFlow) galleryArea(screen).getChildAt(0);
		// An empty list still builds the carousel; waiting until layout has settled makes the
		// child count of 0 meaningful.
		TestSupport.waitFor(() -> !coverFlow.isLayoutRequested());
		assertEquals(0, coverFlow.getChildCount());
		// An empty feed is not treated as an error, so the screen stays open.
		assertFalse(screen.isFinishing());
	}
}
