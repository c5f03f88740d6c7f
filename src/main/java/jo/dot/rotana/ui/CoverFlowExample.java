/*
 * Shows either studio images or broadcasters in an endless, overlapping carousel, picked by the
 * int extra "type": 1 loads the studio images URL and marks toolbar page 1, any other value loads
 * the broadcasters URL and marks page 5. onCreate starts a BroadcastersLoader on a new thread and
 * hands it a Handler. Only when that handler gets a message with what 10 does it hide the loading
 * view, build the CoverFlow and ImageAdapter and add them to the layout. The adapter reads the
 * broadcaster list from the SharedData application object on every call, so rows show whatever
 * that list holds when drawn.
 */
package jo.dot.rotana.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import jo.dot.rotana.R;
import jo.dot.rotana.SharedData;
import jo.dot.rotana.coverflow.CoverFlowEntity;
import jo.dot.rotana.data.Broadcaster;
import jo.dot.rotana.loader.BroadcastersLoader;
import jo.dot.rotana.util.CaruselLoads;

public class CoverFlowExample extends BaseActivity implements View.OnClickListener  {

	private int type;
	private String url;
	private EasyTracker easyTracker;

	/**
	 * Stays null until the handler builds the carousel; getView can use it because the adapter is
	 * attached only after this field is set.
	 */
	CoverFlow coverFlow=null;
	protected Context context = this;


	private TextSwitcher mTitle;

	private ArrayList<CoverFlowEntity> mData = new ArrayList<CoverFlowEntity>(0);

	private PopupWindow windows;

	private Handler handler;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_android_gallery);
		easyTracker = EasyTracker.getInstance(this);
		type = getIntent().getIntExtra("type", 0); 
		if(type==1){
			url = getString(R.string.studio_images_url);
			easyTracker.set("&cd", "Studio Images page");

			toolbarColor(1);
		}else{
			url = getString(R.string.broadcasters_url);
			easyTracker.set("&cd", "broadcasters page");

			toolbarColor(5);
		}
		easyTracker.send(MapBuilder.createAppView().build());


		final RelativeLayout loadingView = (RelativeLayout) findViewById(R.id.loading_view);

		// Created on the main thread during onCreate, so messages sent from the loader thread are
		// handled here on the UI thread, where the views may be changed.
		handler = new Handler()
		{
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg)
			{

				// 10: the broadcasters loader has finished
				if(msg.what==10){

					loadingView.setVisibility(View.GONE);

					coverFlow = new CoverFlow(CoverFlowExample.this,(SharedData) getApplication());
					ImageAdapter imageAdapter = new ImageAdapter(CoverFlowExample.this);
					coverFlow.setAdapter(imageAdapter);

					coverFlow.setAnimationDuration(500);
					LinearLayout layout = (LinearLayout )findViewById(R.id.galleryArea);
					layout.addView(coverFlow);

					SharedData sharedData = (SharedData) getApplication();

					try {
						// start near the middle of the endless list, aligned to the first item
						coverFlow.setSelection(1073741823 - 1073741823 %sharedData.getBroadcasterList().size());
					} catch (Exception e) {
					}
					
				}
			}
		};



		// The loader gets this handler and runs off the main thread; if creating or starting the
		// thread throws, the screen is closed.
		BroadcastersLoader broadcastersLoader = new BroadcastersLoader(url,this,CoverFlowExample.class,handler);
		try {
			Thread t = new Thread(broadcastersLoader);
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
		LinearLayout dotJOLayout = (LinearLayout) findViewById(R.id.dotjolink);
		dotJOLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example/"));
				startActivity(i);
			}
		});



	}


	private void showCoverView(){
	}

	public void showMe(View view)
	{
	}


	@Override
	public void onClick(View v)
	{

	}

	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent(this, Main.class);
		startActivity(intent);
		try {
			this.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		finish();
	}

	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;

		private FileInputStream fis;
		private ImageView eventBroadcastIcon;

		private ImageView[] mImages;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public boolean createReflectedImages() {
			return true;
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE items make the carousel endless; getView maps each position back
			// onto the broadcaster list. An empty list gives no items.
			return ((SharedData) getApplication()).getBroadcasterList().isEmpty() ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SharedData sharedData = (SharedData) getApplication();
			List<Broadcaster> broadcasterList = sharedData.getBroadcasterList();

			if(position==broadcasterList.size()){
				position=0;
			}
			position =position%broadcasterList.size();
			if(position<0){
				position =position+broadcasterList.size();
			}
			View rowView = convertView;
			if (rowView == null) {
				// Inflate a new row only when there is no recycled view to reuse.
				LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
				rowView = inflater.inflate(R.layout.cover_flow_item, null);

				ViewHolder viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
				viewHolder.title = (TextView) rowView.findViewById(R.id.title);
				viewHolder.linearLayout = (LinearLayout) rowView.findViewById(R.id.linearLayout);
				rowView.setTag(viewHolder);
			}

			// Use "holder pattern" : each view in your list is stored in an object.
			// It avoids a performance hit when using
			// R.id.XXX.
			ViewHolder holder = (ViewHolder) rowView.getTag();

			// A new CaruselLoads is made for each row drawn and loads that broadcaster's image URL
			// into the row icon.
			CaruselLoads cl = new CaruselLoads (mContext);
			cl.DisplayImage(broadcasterList.get(position).getImageUrl(), holder.icon);
			holder.title.setText(broadcasterList.get(position).getBody());

			// These fixed 130 by 130 params are overwritten at once: width becomes half the screen
			// width and height the full screen height, read from the display metrics on each call.
			holder.linearLayout.setLayoutParams(new Gallery.LayoutParams(130, 130));
			int w, h;
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			h = displaymetrics.heightPixels;
			w = displaymetrics.widthPixels;
			Log.d("", "w "+w+" h "+h);
			holder.linearLayout.getLayoutParams().width=w/2;
			holder.linearLayout.getLayoutParams().height=h;

			// Negative spacing makes neighbouring items overlap; the amount is set per screen
			// density each time a row is drawn, and a density with no case keeps whatever spacing
			// was set before.
			switch(displaymetrics.densityDpi){
			case DisplayMetrics.DENSITY_LOW:
				coverFlow.setSpacing(-60);
				Log.d("taggg","DENSITY_LOW");
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				coverFlow.setSpacing(-100);
				Log.d("taggg","DENSITY_MEDIUM");
				break;
			case DisplayMetrics.DENSITY_HIGH:
				coverFlow.setSpacing(-80);
				Log.d("taggg","DENSITY_HIGH");
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				coverFlow.setSpacing(-100);
				Log.d("taggg","DENSITY_XHIGH");
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				coverFlow.setSpacing(-10);
				Log.d("taggg","DENSITY_XXHIGH");
				break;
			}

			return rowView;
		}

		/** Returns the size (0.0f to 1.0f) of the views
		 * depending on the 'offset' to the center. */
		public float getScale(boolean focused, int offset) {
			// Halves for each step away from the center: offset 0 gives 1.0, offset 1 gives 0.5,
			// offset -2 gives 0.25.
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}

	}
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}




	/**
	 * Holds a row's three child views in the row's tag, so they are looked up only when the row is
	 * inflated.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView title;
		LinearLayout linearLayout;

	}




}
