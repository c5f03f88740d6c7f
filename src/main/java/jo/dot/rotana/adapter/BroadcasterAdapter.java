/*
 * Backs a list of broadcasters, one row per entry showing only its title, and inflates the row
 * layout only when no recycled view is passed in. getCount reads the list size. If that throws, as
 * it would for a null list, the activity is finished, the splash screen is started in a new task
 * and zero rows are reported. getItem and getItemId both return the position itself.
 */
package jo.dot.rotana.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jo.dot.rotana.R;
import jo.dot.rotana.data.Broadcaster;
import jo.dot.rotana.ui.SplashScreen;

public class BroadcasterAdapter extends BaseAdapter {

	private Activity activity;
	private List<Broadcaster> broadcasters;
	/**
	 * Static, so each new adapter of this class replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;

	public BroadcasterAdapter(Activity a, List<Broadcaster> broadcasterList) {

		activity = a;
		broadcasters = broadcasterList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		int count = 0;
		try {
			count = broadcasters.size();
		} catch (Exception e) {
			// destroy activity
			activity.finish();
			// open new Splash Screen
			Intent splashScreen = new Intent(activity, SplashScreen.class);
			splashScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The start goes through the application context, which is why the new-task flag is
			// added first.
			activity.getApplicationContext().startActivity(splashScreen);
		}

		return count;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.broadcasters_row, null);
		TextView title = (TextView) vi.findViewById(R.id.title); // main title

		title.setText(broadcasters.get(position).getTitle());

		return vi;
	}

}
