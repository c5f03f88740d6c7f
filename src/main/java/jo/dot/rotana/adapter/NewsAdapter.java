/*
 * Backs a list of news items. Each row shows an icon loaded through CaruselLoads, the title, and a
 * publish-date label built from a string resource plus the item's date as rendered by polishDate.
 * If reading the list size throws, the activity is finished, Main is opened in a new task, a short
 * toast is shown and zero rows are reported.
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
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jo.dot.rotana.R;
import jo.dot.rotana.data.News;
import jo.dot.rotana.ui.Main;
import jo.dot.rotana.util.CaruselLoads;

public class NewsAdapter extends BaseAdapter {

	private Activity activity;
	private List<News> news;
	private static LayoutInflater inflater = null;

	public NewsAdapter(Activity a, List<News> newsList) {

		activity = a;
		news = newsList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		int count = 0;
		try {
			count = news.size();
		} catch (Exception e) {
			// destroy activity
			activity.finish();
			// open Main screen
			Intent mainScreen = new Intent(activity, Main.class);
			mainScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.getApplicationContext().startActivity(mainScreen);
			Toast.makeText(activity, "s", Toast.LENGTH_SHORT).show();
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
			vi = inflater.inflate(R.layout.news_row, null);

		// show icon news

		ImageView eventIcon = (ImageView) vi.findViewById(R.id.newsIcon); // icon
																			// of
																			// news

		CaruselLoads cl = new CaruselLoads(activity);

		// A new CaruselLoads is built for each bind. Any exception from DisplayImage is only
		// printed, so the row still gets its title and date.
		try {
			cl.DisplayImage(news.get(position).getImageUrl(), eventIcon);
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView title = (TextView) vi.findViewById(R.id.title); // main title

		title.setText(news.get(position).getTitle());

		TextView publishDate = (TextView) vi.findViewById(R.id.publishDate);

		publishDate
				.setText(this.activity.getResources().getString(
						R.string.publish_date)
						+ this.polishDate(news.get(position).getCreationDate()));

		return vi;
	}

	private String polishDate(Date original) {

		if (original == null) {

			// A missing date leaves only the resource prefix in the label.
			return "";

		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(original);
			// dayOfMonth-month-year
			StringBuilder buffer = new StringBuilder();
			// Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so the fifth
			// day of Calendar.MONTH 2 prints as 5-3- followed by the year.
			buffer.append(calendar.get(Calendar.DATE))
					.append("-")
					.append((calendar.get(Calendar.MONTH) + 1))
					.append("-")
					.append(calendar.get(Calendar.YEAR));
			return buffer.toString();
		}
	}

}
