/*
 * Shared base for the app's screens: it styles the action bar, routes taps on a row of seven
 * toolbar buttons to their screens, and marks the current screen's button. A subclass calls
 * toolbarColor with its page number after setContentView, because the method finds the buttons in
 * the layout already set. toolbarSelected starts the screen for a tapped toolbar view and closes
 * the current one. The action bar's home item runs onBackPressed, which subclasses override to
 * pick where back leads.
 */
package jo.dot.rotana.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import jo.dot.rotana.R;

public class BaseActivity extends SherlockActivity{
	
	private ImageButton archive_btn;
	private ImageButton schedule_btn;
	private ImageButton watch_btn;
	private ImageButton listen_btn;
	private ImageButton broadcasting_btn;
	private ImageButton news_btn;
	private ImageButton Image_upload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		Drawable d = this.getResources().getDrawable(R.drawable.header);
		
		getSupportActionBar().setBackgroundDrawable(d);
		 
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The archive and broadcasting buttons both open CoverFlowExample, and only the archive one
	 * adds type 1, which that screen reads to load studio images instead of broadcasters. finish
	 * runs after the switch for every id, including one no case matches, so the current screen
	 * closes even when nothing new is started.
	 */
	public void toolbarSelected(View v) {

		switch(v.getId()){
		case R.id.image_arcive_scedual_grid: {
			Intent i = new Intent(this, CoverFlowExample.class);
			i.putExtra("type", 1);
			startActivity(i);
			break;
		}
		case R.id.imageScadual_btn_scedual_grid: {
			Intent i = new Intent(this, ScheduleGrid.class);
			startActivity(i);
			break;
		}
		case R.id.image_watch_btn_scedual_grid: {
			Intent i = new Intent(this, LiveVideoStream.class);
			startActivity(i);
			break;
		}
		case R.id.listning_btn_scedual_grid: {
			Intent i = new Intent(this, LiveAudioStream.class);
			startActivity(i);
			break;
		}
		case R.id.imagebroadcasting_scedual_grid: {
			Intent i = new Intent(this, CoverFlowExample.class);
			startActivity(i);
			break;
		}
		case R.id.Image_news_btn_scedual_grid: {
			Intent i = new Intent(this, News.class);
			startActivity(i);
			break;
		}
		case R.id.Image_upload: {
			Intent i = new Intent(this, ProgramsScheduleActivity.class);
			startActivity(i);
			break;
		}
		}
		finish();
	}

	/**
	 * Page numbers 1 to 7 map to archive, schedule, watch, listen, broadcasting, news and upload;
	 * the matching button is disabled and given an alternate image, so the current screen cannot
	 * be reopened from its own toolbar. Any other number changes no button. The layout must hold
	 * all these ids, since the found views are used without null checks.
	 */
	public void toolbarColor(int page)
	{
		archive_btn = (ImageButton) findViewById (R.id.image_arcive_scedual_grid);
		schedule_btn = (ImageButton) findViewById (R.id.imageScadual_btn_scedual_grid);
		watch_btn = (ImageButton) findViewById (R.id.image_watch_btn_scedual_grid);
		broadcasting_btn = (ImageButton) findViewById (R.id.imagebroadcasting_scedual_grid);
		listen_btn = (ImageButton) findViewById (R.id.listning_btn_scedual_grid);
		news_btn = (ImageButton) findViewById (R.id.Image_news_btn_scedual_grid);
		Image_upload= (ImageButton) findViewById (R.id.Image_upload);
		switch(page)
		{
		case 1:
		{
			archive_btn.setEnabled(false);
			archive_btn.setImageResource(R.drawable.archive_off_a);
			break;
		}
		case 2:
		{
			schedule_btn.setEnabled(false);
			schedule_btn.setImageResource(R.drawable.schedule_of_a);
			break;
		}
		case 3:
		{
			watch_btn.setEnabled(false);
			watch_btn.setImageResource(R.drawable.watch_off_a);
			break;
		}
		case 4:
		{
			listen_btn.setEnabled(false);
			listen_btn.setImageResource(R.drawable.listen_off_a);
			break;
		}
		case 5:
		{
			broadcasting_btn.setEnabled(false);
			broadcasting_btn.setImageResource(R.drawable.broadcasters_off_a);
			break;
		}
		case 6:
		{
			news_btn.setEnabled(false);
			news_btn.setImageResource(R.drawable.news_off_a);
			break;
		}
		case 7:
		{
			Image_upload.setEnabled(false);
			Image_upload.setImageResource(R.drawable.upload_down);
			break;
		}
		
		}
		HorizontalScrollView strip = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_toolbar);
		strip.setHorizontalScrollBarEnabled(false);
		Animation a = AnimationUtils.loadAnimation(this, R.drawable.push_right_in);
		LinearLayout toolbarRow = (LinearLayout) findViewById(R.id.linear_scroll);
		toolbarRow.setAnimation(a);

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled = true;

		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		else
			handled = super.onOptionsItemSelected(item);

	    return handled;
	}

}
