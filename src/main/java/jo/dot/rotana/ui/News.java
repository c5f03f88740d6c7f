/*
 * Shows a news list. onCreate records a screen view, starts a NewsLoader on a background thread
 * and waits for its Handler message with code 10, then fills the ListView from the list held on
 * the SharedData application object. Tapping a row stores that item on SharedData and opens
 * NewsDetails, which reads it back; back returns to Main.
 */
package jo.dot.rotana.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

import jo.dot.rotana.R;
import jo.dot.rotana.SharedData;
import jo.dot.rotana.adapter.NewsAdapter;
import jo.dot.rotana.loader.NewsLoader;

/**
 * This activity displays a list of news to the user so he can read any news he
 * likes.
 */
@SuppressLint("HandlerLeak")
public class News extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	private ListView newsList;
	/**
	 * Stays null until the handler gets message 10; rows exist only after that, so onItemClick can
	 * index it by position.
	 */
	private List<jo.dot.rotana.data.News> allNews = null;
	private NewsAdapter adapter;
	private Handler handler;
	private EasyTracker easyTracker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		easyTracker = EasyTracker.getInstance(this);
	    easyTracker.set("&cd", "news page");
	    easyTracker.send(MapBuilder.createAppView().build());

		toolbarColor(6);
		final RelativeLayout loadingView = (RelativeLayout) findViewById(R.id.loading_view);
		// The Handler is created on the UI thread here, so handleMessage runs there and may touch
		// views whichever thread the loader sends from.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 10) {
					loadingView.setVisibility(View.GONE);
					newsList = (ListView) findViewById(R.id.newsList);
					SharedData sharedData = (SharedData) getApplication();
					// The list is read from the application object, not from the message, so the
					// loader must have stored it there before sending code 10.
					allNews = sharedData.getNewsList();
					adapter = new NewsAdapter(News.this, allNews);
					newsList.setAdapter(adapter);
					newsList.setOnItemClickListener(News.this);
				}
			}
		};

		NewsLoader newsLoader = new NewsLoader(getResources().getString(
				R.string.news_url), this, handler);
		// Only a failure to start the thread is caught; the activity then closes.
		try {
			Thread thread = new Thread(newsLoader);
			thread.start();
		} catch (Exception e) {
			finish();
		}
		LinearLayout dotJOLayout = (LinearLayout) findViewById(R.id.dotjolink);
		dotJOLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.studio.example/"));
				startActivity(i);
			}
		});
		
	}
	@Override
	protected void onStart() {
	 super.onStart();
	 EasyTracker.getInstance(this).activityStart(this);
	}


	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		Intent intent = new Intent(News.this, NewsDetails.class);
		SharedData sharedData = (SharedData) getApplication();
		// Must be set before startActivity, because NewsDetails reads getNews() in its onCreate.
		sharedData.setNews(allNews.get(position));
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackPressed() {
		// Back opens Main explicitly and finishes this screen instead of popping the stack.
		Intent intent = new Intent(this, Main.class);
		startActivity(intent);
		finish();
	}


	public void onStop() {
	 super.onStop();
	 EasyTracker.getInstance(this).activityStop(this);
	}
}
