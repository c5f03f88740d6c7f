/*
 * Shows a Twitter page, given by a string resource, inside a WebView. Links to twitter.com and
 * mobile.twitter.com stay in the view, and links to any other host open in an external app. The
 * back key first steps through the WebView's history; leaving the page always starts Main. A
 * loading overlay hides once a page finishes, and page views are reported to analytics.
 */
package jo.dot.rotana.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import jo.dot.rotana.R;

public class TwitterPage extends BaseActivity {
	private WebView twitterPage ;
	RelativeLayout loadingView;
	private EasyTracker easyTracker;
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter_page);
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd","twitter page");
		easyTracker.send(MapBuilder.createAppView().build());
		
		loadingView = (RelativeLayout)findViewById(R.id.loading_view);
		twitterPage = (WebView)findViewById(R.id.twitterPage);
		// JavaScript here and DOM storage below are both turned on for the page's scripts.
		twitterPage.getSettings().setJavaScriptEnabled(true);
		twitterPage.loadUrl(getResources().getString(R.string.twitter_page));
		twitterPage.setWebViewClient(new TwitterPageViewClient( TwitterPage.this));
		twitterPage.getSettings().setDomStorageEnabled(true);   
		// Every request from this view reports this fixed mobile browser identity.
		twitterPage.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17"); 
	
		
		
		
		// Tapping the footer opens a fixed web address in whatever app handles ACTION_VIEW.
		LinearLayout dotJOLayout = (LinearLayout)findViewById(R.id.dotjolink);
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
	  * Back with history available: if the current URL is exactly the start address, this goes to
	  * Main and finishes; otherwise it steps back in the WebView. Returning true consumes the key.
	  * With no history, default handling applies, which reaches onBackPressed.
	  */
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {	        

	        if ((keyCode == KeyEvent.KEYCODE_BACK) && twitterPage.canGoBack()) {
	        	if(twitterPage.getUrl().equals(getResources().getString(R.string.twitter_page))){
	        		super.onBackPressed();
	        		Intent home = new Intent(this, Main.class);										
					startActivity(home);
					finish();
	        	}
	        	twitterPage.goBack();
	            return true;
	        }

	        return super.onKeyDown(keyCode, event);
	    }
	 @Override
		public void onBackPressed() {
			super.onBackPressed();
			finish();
			Intent home = new Intent(this, Main.class);										
			startActivity(home);
		}
	 private class TwitterPageViewClient extends WebViewClient {
	        Context context;
	        public TwitterPageViewClient(Context context){
	        	this.context = context;        	
	        }
	 		@Override
	 		public boolean shouldOverrideUrlLoading(WebView view, String url) {
	 			if("twitter.com".equals(Uri.parse(url).getHost())||"mobile.twitter.com".equals(Uri.parse(url).getHost())){
	 	 			return false;
	 	 		}
	 	 		// Returning true tells the WebView not to load the URL itself, since the external
	 	 		// app handles it.
	 	 		Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(url));
	 	 		startActivity(intent);
	 	 		return true;
	 		}
	 		@Override
	 		public void onPageFinished(WebView view, String url) {
	 			loadingView.setVisibility(View.GONE);
	 		}
	       	    
	    } 
	 	/**
	 	 * Takes a View so it fits the signature of a layout onClick handler, and reloads the
	 	 * current page.
	 	 */
	 	public void doRefresh(View v){    
	        twitterPage.reload();

	    }
	    /**
	     * Pairs activityStart with activityStop in onStop so the analytics tracker sees when this
	     * screen is visible.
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
