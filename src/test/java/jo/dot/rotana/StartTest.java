/*
 * Checks that the manifest's launcher entry and the Application class are wired up, then measures
 * in real time how long the splash waits before starting its next screen, and builds that screen
 * from the intent the splash sent.
 */
package jo.dot.rotana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jo.dot.rotana.ui.Main;
import jo.dot.rotana.ui.SplashScreen;

/** The app starts from its launcher, SplashScreen, and reaches Main after splash_time. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherSplashOpensMainAfterSplashTime() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Other tests cast getApplication() to SharedData, so this must hold.
		assertTrue(app instanceof SharedData);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

		long started = System.currentTimeMillis();
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		// waitFor idles the main looper every 20 ms in real time, so the measured wait covers the
		// splash's delay.
		TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		long waited = System.currentTimeMillis() - started;
		// splash_time is a string resource parsed as milliseconds; the wait must not be shorter.
		assertTrue("waited " + waited, waited >= Integer.parseInt(app.getString(R.string.splash_time)));
		assertTrue(splash.isFinishing());

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		// layout_url exists only once Main has inflated its layout.
		assertNotNull(main.findViewById(R.id.layout_url));
		System.out.println("Started " + launch.getComponent().getShortClassName() + ", reached "
				+ main.getLocalClassName() + " after " + waited + " ms");
	}
}
