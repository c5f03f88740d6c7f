/*
 * Shows the radio program stored on the SharedData application object (image, start and end time,
 * and description) and offers a toolbar of five image buttons that open other screens without a
 * transition animation. All five buttons share one onClick that matches the clicked view's id, and
 * back returns to ScheduleGrid.
 */
package jo.dot.rotana.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import jo.dot.rotana.R;
import jo.dot.rotana.SharedData;

/**
 * The program details screen, This screen is responsible for showing the program details
 * for the program that's been selected on the schedule grid screen.
 */
public class ProgramDetails extends BaseActivity implements View.OnClickListener{

	private ImageButton archive_btn_scedual_grid;
	private ImageButton news_btn_scedual_grid;
	private ImageButton watch_btn_scedual_grid;
	private ImageButton broadcasting_btn_scedual_grid;
	private ImageButton listen_btn_scedual_grid;
	private EasyTracker easyTracker;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_grid_details);
		easyTracker = EasyTracker.getInstance(this);
	    easyTracker.set("&cd", "programs details page");
	    easyTracker.send(MapBuilder.createAppView().build());

		SharedData sharedData = (SharedData) getApplication();
		ImageView programImage = (ImageView) findViewById(R.id.programImage);
		TextView programTime = (TextView) findViewById(R.id.program_time);
		TextView programTitle = (TextView) findViewById(R.id.program_title);

		// Programs without a bitmap fall back to the default news image, so the view is always
		// filled.
		if (sharedData.getRadioProgram().getImage() != null) {
			programImage.setImageBitmap(sharedData.getRadioProgram().getImage());
		} else {
			programImage.setImageDrawable(getResources().getDrawable(R.drawable.news_default_img));
		}
		// Start and end are joined by a dash, so a start of 10:00 and an end of 11:00 show as
		// 10:00 - 11:00.
		programTime.setText(sharedData.getRadioProgram().getStartTime() + " - "
				+ sharedData.getRadioProgram().getEndTime());
		programTitle.setText(sharedData.getRadioProgram().getDescription());

		archive_btn_scedual_grid = (ImageButton) findViewById(R.id.image_arcive_scedual_grid_details);
		news_btn_scedual_grid = (ImageButton) findViewById(R.id.Image_news_btn_scedual_grid_details);
		watch_btn_scedual_grid = (ImageButton) findViewById(R.id.image_watch_btn_scedual_grid_details);
		broadcasting_btn_scedual_grid = (ImageButton) findViewById(R.id.imagebroadcasting_scedual_grid_details);
		listen_btn_scedual_grid = (ImageButton) findViewById(R.id.listning_btn_scedual_grid_details);

		// This activity is the single listener for all five buttons; onClick tells them apart by
		// id.
		archive_btn_scedual_grid.setOnClickListener(this);
		news_btn_scedual_grid.setOnClickListener(this);
		watch_btn_scedual_grid.setOnClickListener(this);
		broadcasting_btn_scedual_grid.setOnClickListener(this);
		listen_btn_scedual_grid.setOnClickListener(this);

		HorizontalScrollView horizontalScrollView_toolbar=(HorizontalScrollView)findViewById(R.id.horizontalScrollView_toolbar);
		// Hides the scrollbar of the horizontally scrolling toolbar.
		horizontalScrollView_toolbar.setHorizontalScrollBarEnabled(false);

		// The toolbar row slides in with the push_right_in animation, loaded from the drawable
		// resources.
		Animation animation=AnimationUtils.loadAnimation(this, R.drawable.push_right_in);
		LinearLayout toolbarRow=(LinearLayout)findViewById(R.id.linear_scroll);
		toolbarRow.setAnimation(animation);
		
	}

	@Override
	public void onClick(View v) {
		// The checks are independent ifs rather than else-if; with distinct ids, one branch runs
		// per click.
		if(v.getId() == archive_btn_scedual_grid.getId())
		{
			Intent i = new Intent(this, CoverFlowExample.class);
			// Type 1 opens the cover flow screen as the audio archive, matching Main's audio
			// gallery button; the broadcasting button below sends no extra.
			i.putExtra("type", 1);
			startActivity(i);

			// Passing 0 for both animations switches off the transition between screens.
			overridePendingTransition(0, 0);
		}
		if(v.getId() == news_btn_scedual_grid.getId())
		{
			Intent i = new Intent(this, News.class);
			startActivity(i);
			overridePendingTransition(0, 0);
		}
		if(v.getId() == watch_btn_scedual_grid.getId())
		{
			Intent i = new Intent(this, LiveVideoStream.class);
			startActivity(i);
			overridePendingTransition(0, 0);
		}
		if(v.getId() == broadcasting_btn_scedual_grid.getId())
		{
			Intent i = new Intent(this, CoverFlowExample.class);
			startActivity(i);
			overridePendingTransition(0, 0);

		}
		if(v.getId() == listen_btn_scedual_grid.getId())
		{
			Intent i = new Intent(this, LiveAudioStream.class);
			startActivity(i);
			overridePendingTransition(0, 0);
		}
	}


	@Override
	public void onBackPressed() {
		// Back starts ScheduleGrid explicitly and finishes this screen rather than relying on the
		// back stack.
		Intent intent = new Intent(this, ScheduleGrid.class);
		startActivity(intent);
		finish();
	}	
	@Override
	public void onStart() {
	 super.onStart();
	 EasyTracker.getInstance(this).activityStart(this);
	}
	
	public void onStop() {
	 super.onStop();
	 EasyTracker.getInstance(this).activityStop(this);
	}
}
