/*
 * Shows the weekly radio schedule one day at a time, for Sunday through Thursday. onCreate
 * disables the day strip and starts a RadioProgramsLoader on a background thread, passing it a
 * main-thread Handler. When that handler receives message 10, it reads the five day lists from the
 * SharedData application object, shows today's list and enables the strip again. After that,
 * onClick swaps the highlighted day image and puts a new adapter over the chosen day's list.
 * Tapping a row stores that program in SharedData before ProgramDetails opens, so the details
 * screen reads it from there.
 */
package jo.dot.rotana.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Calendar;
import java.util.List;

import jo.dot.rotana.R;
import jo.dot.rotana.SharedData;
import jo.dot.rotana.adapter.RadioProgramsAdapter;
import jo.dot.rotana.data.RadioProgram;
import jo.dot.rotana.loader.RadioProgramsLoader;
import jo.dot.rotana.util.Util;

public class ScheduleGrid extends BaseActivity implements View.OnClickListener {
	private LinearLayout daysLinearView ;
	private RelativeLayout loadingView;
	private RadioProgramsAdapter adapter;
	private Handler handler;
	/**
	 * The day lists stay null until the handler copies them from SharedData; onClick depends on
	 * the day strip being disabled until then, because it iterates these lists directly.
	 */
	private List<RadioProgram> sunPrograms=null;
	private List<RadioProgram> monPrograms=null;
	private List<RadioProgram> tusPrograms=null;
	private List<RadioProgram> wedPrograms=null;
	private List<RadioProgram> thuPrograms=null;
	private ListView programsList;
	/**
	 * The buttons are looked up only after the loader thread has started. The handler still finds
	 * them set, because its messages run on the main thread, which cannot reach them before
	 * onCreate returns.
	 */
	private ImageButton sunButton ;
	private ImageButton monButton ;
	private ImageButton tusButton ;
	private ImageButton wedButton ;
	private ImageButton thuButton ;
	private PopupWindow windows;
	private EasyTracker easyTracker;
	
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_grid);
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd","programs page");
		easyTracker.send(MapBuilder.createAppView().build());
		toolbarColor(2);		 
		loadingView = (RelativeLayout)findViewById(R.id.loading_view);
		daysLinearView = (LinearLayout)findViewById(R.id.weeks_days_layout);
		// Turns off every view inside the days layout so day taps do nothing while the schedule is
		// loading.
		enableDisableViewGroup(daysLinearView, false);
		// The Handler is created on the main thread, so handleMessage runs there and may touch
		// views, even when the message is posted from the loader thread.
		handler= new Handler(){
			@Override
			 public void handleMessage(Message msg) {
				// Only what == 10 is handled. Any other message is ignored, which leaves the
				// loading view visible and the strip disabled.
				if (msg.what==10){
					enableDisableViewGroup(daysLinearView, true);
					loadingView.setVisibility(View.GONE);
					// The list view is found only here, so programsList stays null until the first
					// message 10 arrives.
					programsList=(ListView)findViewById(R.id.radioPrograms);
					// A tap on a row opens the details of that program of the day shown.
					programsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							((SharedData) getApplication()).setRadioProgram(((RadioProgramsAdapter) parent.getAdapter()).getProgram(position));
							startActivity(new Intent(ScheduleGrid.this, ProgramDetails.class));
						}
					});
					// DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7). Friday
					// (6) and Saturday (7) match no case below, so on those days the list gets no
					// adapter and no day is highlighted until a button is tapped.
					int dayOfWeek= Calendar.getInstance().get(Calendar.DAY_OF_WEEK) ;
		        	SharedData sharedData=(SharedData)getApplication();
		            sunPrograms=sharedData.getSunRadioProgramsList();
		        	monPrograms=sharedData.getMonRadioProgramsList();
		            tusPrograms=sharedData.getTusRadioProgramsList();
		        	wedPrograms=sharedData.getWedRadioProgramsList();
		        	thuPrograms=sharedData.getThuRadioProgramsList();	
					
		            switch (dayOfWeek) {
		                case ( Calendar.SUNDAY  ) : 
		                	adapter=new RadioProgramsAdapter(ScheduleGrid.this,sunPrograms);
		    				// This loop only writes each program to the trace log; it does not
		    				// change what is shown.
		    				for ( RadioProgram program : sunPrograms){
		              		  Util.Trace("****sunPrograms****" , Util.toString(program));
		                	}
		    				programsList.setAdapter(adapter);
		    				sunButton.setImageResource(R.drawable.sunon);		
		                 break;
		                
		                case ( Calendar.MONDAY  ) :
		                	    adapter=new RadioProgramsAdapter(ScheduleGrid.this,monPrograms);
		    				programsList.setAdapter(adapter);
		    				monButton.setImageResource(R.drawable.monday_on);
		    				
		    				break; 
		                case ( Calendar.TUESDAY  ) :
		    				adapter=new RadioProgramsAdapter(ScheduleGrid.this,tusPrograms);
		    				for ( RadioProgram program : tusPrograms){
			              		  Util.Trace("****tusPrograms****" , Util.toString(program));
		                	}
		    				programsList.setAdapter(adapter);
		    				tusButton.setImageResource(R.drawable.tu_on);
		    				break;
		                case ( Calendar.WEDNESDAY  ) :
		    				adapter=new RadioProgramsAdapter(ScheduleGrid.this,wedPrograms);
		    				for ( RadioProgram program : wedPrograms){
			              		  Util.Trace("****wedPrograms****" , Util.toString(program));
		               	}
		    				programsList.setAdapter(adapter);
		    				wedButton.setImageResource(R.drawable.we_on);
		    				break;
		                case ( Calendar.THURSDAY ) :
		    				adapter=new RadioProgramsAdapter(ScheduleGrid.this,thuPrograms);
		    				for ( RadioProgram program : thuPrograms){
		              		  Util.Trace("****thuPrograms****" , Util.toString(program));
		                	}
		    				programsList.setAdapter(adapter);
		    				thuButton.setImageResource(R.drawable.th_on);
		    				break;
		                
		            }
				}
			}
		};
		 String scheduleUrl = getResources().getString(R.string.schedule_grid_url);
		 RadioProgramsLoader radioProgramsLoader= new RadioProgramsLoader(scheduleUrl,ScheduleGrid.this,handler);
		 try {
			// Runs the loader on its own thread so onCreate returns without waiting. The handler
			// passed in is the only place in this class that reads the loaded lists.
			Thread thread =new Thread(radioProgramsLoader);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
		sunButton=(ImageButton)findViewById(R.id.sun_btn);
		monButton=(ImageButton)findViewById(R.id.mon_btn);
		tusButton=(ImageButton)findViewById(R.id.tue_btn);
		wedButton=(ImageButton)findViewById(R.id.wed_btn);
		thuButton=(ImageButton)findViewById(R.id.thu_btn);
		sunButton.setOnClickListener(this);
		monButton.setOnClickListener(this);
		tusButton.setOnClickListener(this);
		wedButton.setOnClickListener(this);
		thuButton.setOnClickListener(this);
		final HorizontalScrollView strip2 = (HorizontalScrollView)findViewById(R.id.horizontalScrollView_week_days);
		strip2.setHorizontalScrollBarEnabled(false);
		strip2.setFadingEdgeLength(0);
		// The scroll is posted so it runs after layout. Before layout, sunButton.getRight() is
		// still 0. The strip is scrolled so its x offset equals the right edge of the Sunday
		// button.
		strip2.post(new Runnable() {
		    public void run() {
		    	strip2.scrollTo(sunButton.getRight(), 0);
		    }
		});
		LinearLayout dotJOLayout = (LinearLayout)findViewById(R.id.dotjolink);
		// Tapping the footer opens a fixed web address in whatever app handles ACTION_VIEW.
		dotJOLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final String dotJOUrl = "http://www.studio.example/";
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(dotJOUrl));
					startActivity(i);
				}
			});
		
		
	}
	
	/**
	 * After the default back handling, this explicitly starts Main and finishes, so back from this
	 * screen leads to the home screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent home = new Intent(this, Main.class);										
		startActivity(home);
		try {
			this.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.finish();
	}

	/**
	 * Five separate checks compare the tapped view's id. Each matching branch sets that day's
	 * image to its "on" drawable and the other four to "off", then wraps the day's list in a
	 * freshly built adapter.
	 */
	@Override
	public void onClick(View v) {
		if( v.getId()==sunButton.getId()){
			sunButton.setImageResource(R.drawable.sun_on);
			monButton.setImageResource(R.drawable.monday_off);
			tusButton.setImageResource(R.drawable.tu_off);
			wedButton.setImageResource(R.drawable.we_off);
			thuButton.setImageResource(R.drawable.th_off);
			int i= 0;
		    for ( RadioProgram program : sunPrograms){
		  		  // The trace tag carries a running index; for example, the third Sunday program
		  		  // is logged under "*0***sunPrograms****2".
		  		  Util.Trace("*"+0+"***sunPrograms****"+i, Util.toString(program));
			  	i=i+1;	
		    }
		    RadioProgramsAdapter adapter=new RadioProgramsAdapter(this,sunPrograms);
			programsList.setAdapter(adapter);			
		}
		if( v.getId()==monButton.getId()){
			sunButton.setImageResource(R.drawable.sun_off);
			monButton.setImageResource(R.drawable.monday_on);
			tusButton.setImageResource(R.drawable.tu_off);
			wedButton.setImageResource(R.drawable.we_off);
			thuButton.setImageResource(R.drawable.th_off);
			int m = 0;
		    for ( RadioProgram program : monPrograms){
		  		  Util.Trace("*"+0+"***monPrograms****"+m, Util.toString(program));
			  	m=m+1;	
		    }
		    RadioProgramsAdapter adapterM=new RadioProgramsAdapter(this,monPrograms);
			programsList.setAdapter(adapterM);			
		}
		if( v.getId()==tusButton.getId()){
			sunButton.setImageResource(R.drawable.sun_off);
			monButton.setImageResource(R.drawable.monday_off);
			tusButton.setImageResource(R.drawable.tu_on);
			wedButton.setImageResource(R.drawable.we_off);
			thuButton.setImageResource(R.drawable.th_off);
			// The Tuesday branch writes no trace before showing its list.
			RadioProgramsAdapter adapterTu=new RadioProgramsAdapter(this,tusPrograms);
			programsList.setAdapter(adapterTu);			
		}	
		if( v.getId()==wedButton.getId()){
			sunButton.setImageResource(R.drawable.sun_off);
			monButton.setImageResource(R.drawable.monday_off);
			tusButton.setImageResource(R.drawable.tu_off);
			wedButton.setImageResource(R.drawable.we_on);
			thuButton.setImageResource(R.drawable.th_off);
			int w = 0;
		    for ( RadioProgram program : wedPrograms){
		  		  Util.Trace("*"+0+"***wedPrograms****"+w, Util.toString(program));
			  	w=w+1;	
		    }
		    RadioProgramsAdapter adapterW=new RadioProgramsAdapter(this,wedPrograms);
			programsList.setAdapter(adapterW);			
		}
		if( v.getId()==thuButton.getId()){
			sunButton.setImageResource(R.drawable.sun_off);
			monButton.setImageResource(R.drawable.monday_off);
			tusButton.setImageResource(R.drawable.tu_off);
			wedButton.setImageResource(R.drawable.we_off);
			thuButton.setImageResource(R.drawable.th_on);
			int t = 0;
		    for ( RadioProgram program : thuPrograms){
		  		  Util.Trace("*"+0+"***thuPrograms****"+t, Util.toString(program));
			  	t=t+1;	
		    }
		    RadioProgramsAdapter adapterT=new RadioProgramsAdapter(this,thuPrograms);
			programsList.setAdapter(adapterT);	
			return;
		}
	}
	/**
	 * Walks the tree depth-first and sets the enabled state on every descendant, including those
	 * inside nested groups, but not on viewGroup itself. A group with no children is left
	 * unchanged.
	 */
	public void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
	    int childCount = viewGroup.getChildCount();
	    for (int i = 0; i < childCount; i++) {
	        View view = viewGroup.getChildAt(i);
	        view.setEnabled(enabled);
	        if (view instanceof ViewGroup) {
	            enableDisableViewGroup((ViewGroup)view, enabled);
	        }
	    }
	}
	 /**
	  * activityStart here and activityStop in onStop are a pair that bounds the visible period the
	  * analytics tracker records; keep them matched.
	  */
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
}
