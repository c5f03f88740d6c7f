package jo.dot.rotana.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * This activity finishes itself as soon as it is created.
 */
public class FinishActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// finish this activity
		finish();

		// finish() runs before super.onCreate, so the activity closes at once and shows nothing.
		super.onCreate(savedInstanceState);
	}

}
