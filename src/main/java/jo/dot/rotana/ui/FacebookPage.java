/*
 * Shows one of four social pages in a WebView, chosen by the int extra "type": 0 to 3 each set a
 * tracker screen name and a page URL from string resources. The view client keeps links to a fixed
 * set of social hosts inside the WebView and hands every other link to an outside app. It also
 * hides the loading view once a page finishes. The back key first walks back through the WebView's
 * history; only when there is none does it fall through to onBackPressed, which opens Main.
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

public class FacebookPage extends BaseActivity {

	private RelativeLayout loadingView;
	private int type;
	private String url;
	private WebView facebookPage;
	private EasyTracker easyTracker;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook_page);

		easyTracker = EasyTracker.getInstance(this);
		type = getIntent().getIntExtra("type", 0);
		// 0 facebook, 1 twitter, 2 instagram, 3 snapchat; any other type leaves url null and the
		// screen name unset.
		switch(type){
		case 0:
			easyTracker.set("&cd", "facebook page");
			url = getString(R.string.facebook_page);
			break;
		case 1:
			easyTracker.set("&cd", "twitter page");
			url = getString(R.string.twitter_page);
			break;

		case 2:
			easyTracker.set("&cd", "instagram page");
			url = getString(R.string.instagram_page);
			break;
		case 3:
			easyTracker.set("&cd", "snapchat page");
			url = getString(R.string.snapchat_page);
			break;
		}
		easyTracker.send(MapBuilder.createAppView().build());
		this.loadingView = (RelativeLayout) findViewById(R.id.loading_view);

		facebookPage = (WebView) findViewById(R.id.facebookPage);
		facebookPage.getSettings().setJavaScriptEnabled(true);
		facebookPage.loadUrl(url);

		facebookPage.setWebViewClient(new FacebookPageViewClient(this));
		facebookPage.getSettings().setDomStorageEnabled(true);
		// Every request from this WebView carries this fixed mobile user-agent string instead of
		// the default one.
		facebookPage.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

		LinearLayout dotJOLayout = (LinearLayout) findViewById(R.id.dotjolink);
		dotJOLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example/"));
				startActivity(i);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && facebookPage.canGoBack()) {
			facebookPage.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private class FacebookPageViewClient extends WebViewClient {

		Context context;

		public FacebookPageViewClient(Context c) {
			context = c;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Hosts are matched exactly against the five listed names, so a subdomain not in the
			// list, or a null host from a relative or malformed URL, goes to an outside app
			// through ACTION_VIEW.
			String host = Uri.parse(url).getHost();
			if (host != null && (host.equals("m.facebook.com") || host.equals("twitter.com") 
					|| host.equals("mobile.twitter.com") || host.equals("instagram.com") 
					|| host.equals("snapchat.com"))) {
				// A social page host, so let the WebView load the page
				return false;
			}else{
				// Any other link is handed to another Activity that handles URLs
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs for each finished load, including reloads and history navigation; hiding an
			// already hidden view changes nothing.
			FacebookPage.this.loadingView.setVisibility(View.GONE);
		}
	}

	@Override 
	public void onBackPressed()
	{
		super.onBackPressed();
		Intent intent = new Intent(this, Main.class);
		startActivity(intent);
		finish(); 
	}

	/**
	 * Its View parameter fits the signature of a layout onClick handler; it reloads the WebView's
	 * current page.
	 */
	public void doRefresh(View v){
		facebookPage.reload();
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
}
