/*
 * Backs a list of on-demand episodes. Each row shows the episode title followed by a colon and a
 * fixed suffix, plus an image fetched by LoadingImages when the episode has an image URL. Rows
 * come from the recycled view when one is passed in, otherwise from a fresh inflation. If reading
 * the list size throws, the activity is finished, the splash screen is opened in a new task and
 * the list reports zero rows.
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
import jo.dot.rotana.data.AudioGalleryDetails;
import jo.dot.rotana.ui.SplashScreen;
import jo.dot.rotana.util.LoadingImages;

public class ListenOnDemandProgramEpisodesAdapter extends BaseAdapter {
	private Activity activity;
	private List<AudioGalleryDetails> episodes;
	/**
	 * Static and overwritten by every constructor call, so all instances share the inflater of the
	 * latest one created.
	 */
	private static LayoutInflater inflater = null;

	public ListenOnDemandProgramEpisodesAdapter(Activity a,
			List<AudioGalleryDetails> episodeList) {

		activity = a;
		episodes = episodeList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		int count = 0;
		try {
			count = episodes.size();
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
			vi = inflater.inflate(R.layout.on_demand_program_episodes_row, null);
		TextView title = (TextView) vi.findViewById(R.id.title); // main title

		title.setText(episodes.get(position).getTitle() + ":"
				+ "\u0627\u0633\u0645 \u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c");

		// show episode image

		ImageView eventDetailsProgram = (ImageView) vi
				.findViewById(R.id.programsDetailsIcon); // image
		// A recycled row drops the image it showed last; no loader runs without a URL.
		eventDetailsProgram.setImageBitmap(null);
		if (episodes.get(position).getImageUrl() != null) {

			// A new loader is made on every bind and given this row's image view and the episode's
			// URL.
			LoadingImages episodeImageLoader = new LoadingImages(eventDetailsProgram);
			episodeImageLoader.execute(episodes.get(position).getImageUrl());
		}
		return vi;

	}

}
