package jo.dot.rotana;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Starts the backend stand-in on a test's own files, and waits for the app's threads. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Serves src/test/backend/FOLDER on localhost:8642. */
	public static BackendServer startBackend(String folder) throws Exception {
		BackendServer server = new BackendServer(new File("src/test/backend", folder));
		server.start();
		return server;
	}

	/** The first view of that type in the tree, or null. */
	public static <T extends View> T findView(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = findView(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}
}
