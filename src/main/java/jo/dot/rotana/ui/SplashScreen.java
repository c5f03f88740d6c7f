/*
 * Shows the splash layout for a number of milliseconds read from a string resource. A background
 * thread then finishes this activity and opens Main.
 */
package jo.dot.rotana.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import jo.dot.rotana.R;

public class SplashScreen extends Activity{
	

	private int splashTime;
	/**
	 * While this is true, the wait keeps counting; once it is false, the loop ends at its next
	 * check.
	 */
	private boolean active = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);
        // The value is counted in 100 ms steps below. A resource that is not an integer throws
        // NumberFormatException here, inside onCreate.
        splashTime = Integer.parseInt(getResources().getString(R.string.splash_time));
        
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // For example, a splash_time of 2500 gives 25 sleeps of 100 ms, and the loop
                    // ends when waited reaches 2500.
                    while (active && (waited < splashTime)) {
                        sleep(100);
                        if (active) {
                            waited += 100;
                        }
                    }
                } catch (Exception e) {

                } finally {
                	// Running this in finally means Main still opens if the sleep is interrupted.
                	SplashScreen.this.finish();
                    Intent intent = new Intent(SplashScreen.this, Main.class);
                    startActivity(intent);
                }
            }
        };
        splashThread.start();

	}
	
}
