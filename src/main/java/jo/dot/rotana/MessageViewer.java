/*
 * Activity that shows its launching intent's data URI as text in a single view.
 */
package jo.dot.rotana;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MessageViewer extends Activity {
	
	private TextView message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_viewer);
		message=(TextView)findViewById(R.id.textView1);
		// getData() is dereferenced directly, so the launching intent must carry a URI.
		message.setText(getIntent().getData().toString());
	}
	 @Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
