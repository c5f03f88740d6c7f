/*
 * Backs a list of on-demand programs, binding each row's title and starting a LoadingImages task
 * for its icon. Rows reuse the recycled view when one is given. When reading the list size throws,
 * the activity closes, the splash screen opens in a new task and zero rows are reported. getItem
 * and getItemId return the position.
 */
package jo.dot.rotana.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jo.dot.rotana.R;
import jo.dot.rotana.data.AudioGallery;
import jo.dot.rotana.ui.SplashScreen;
import jo.dot.rotana.util.LoadingImages;

public class ListenOnDemandProgramsAdapter extends BaseAdapter {

	private Activity activity;
	private List<AudioGallery> programs;
	private static LayoutInflater inflater = null;

	public ListenOnDemandProgramsAdapter(Activity a, List<AudioGallery> programList) {

		activity = a;
		programs = programList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		int count = 0;
		try {
			count = programs.size();
		} catch (Exception e) {
			// destroy activity
			activity.finish();
			// open new Splash Screen
			Intent splashScreen = new Intent(activity, SplashScreen.class);
			splashScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
			vi = inflater.inflate(R.layout.on_demand_programs_row, null);
		TextView title = (TextView) vi.findViewById(R.id.title); // main title

		title.setText(programs.get(position).getTitle());

		// show program icon

		ImageView eventIconProgram = (ImageView) vi
				.findViewById(R.id.programsIcon); // icon of program
		// Unlike the episodes list, the icon is neither cleared nor checked first: a loader is
		// started on every bind with the program's image URL exactly as stored, null included.
		LoadingImages imageLoader = new LoadingImages(eventIconProgram);
		imageLoader.execute(programs.get(position).getImageUrl());

		return vi;
	}

}
