/*
 * Receives an alarm broadcast for a titled programme and either posts or cancels a status-bar
 * notification for it. The intent extras supply the title under "title" and the notification id
 * under "notify". A per-title flag in the "alarmStatus" preferences decides which branch runs.
 * Posting and cancelling share one id, so a disabled programme's alarm also removes any earlier
 * notification shown for it.
 */
package jo.dot.rotana;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import jo.dot.rotana.ui.Main;

public class Alarm extends BroadcastReceiver 
{
	
	 @Override
	    public void onReceive(Context context, Intent intent) {
		 Bundle bundle =intent.getExtras();
		 String title =bundle.getString("title");
		 int notificationId =bundle.getInt("notify");
		 // The flag is keyed by the programme title and defaults to true, so a title never stored
		 // counts as enabled.
		 boolean enabled=context.getSharedPreferences("alarmStatus",Context.MODE_APPEND).getBoolean(title, true);
		 Log.d("status is ",enabled+"");
		
		 NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.rotana_icon;
		String appName = "ROTANA-JO";
		String notiMessage = " "+"سيبدأ برنامج "+title+" خلال 5 دقائق ";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, appName, when);
		
		 // Using the notification id as the request code keeps one PendingIntent per programme
		 // instead of one shared by all alarms.
		 PendingIntent contentIntent = PendingIntent.getActivity(context,notificationId,new Intent(context, Main.class), 0);
		 notification.setLatestEventInfo(context,appName, notiMessage, contentIntent);
		 // Plain assignment sets the starting flags; the OR below adds auto-cancel, so the result
		 // alerts once and clears when tapped.
		 notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
		 notification.defaults|= Notification.DEFAULT_SOUND;
         notification.flags |= Notification.FLAG_AUTO_CANCEL;
         
         if(enabled)
         {
        	 Log.d("alarm","true");
        	 notificationManager.notify(notificationId, notification);
         }
         else
         {
        	 notificationManager.cancel(notificationId);
         }
	                
	    }

	
    
    

}
