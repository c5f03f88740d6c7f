/*
 * Collects helpers for activities: location and network lookups, image downloads, AlarmManager
 * alarms aimed at the Alarm receiver, calendar events with reminders, notifications and toasts.
 * Most are static and use the Activity passed in for its system services; setAlarm,
 * setCalendarAlarm, sharedPutReminder and removeCalendarAlarm are instance methods.
 * setCalendarAlarm stores each new event ID in the caller's activity preferences under the event
 * title, and removeCalendarAlarm reads it back from there. Image loading goes through loadImage,
 * with fetchDrawable absorbing its errors and fetchDrawableOnThread running it off the UI thread.
 */
package jo.dot.rotana.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import jo.dot.rotana.Alarm;

public class RotanaUtil extends Activity {

	/**
	 * Returns the last cached fix from the best enabled provider for coarse, low-power criteria,
	 * or null when there is none. No new fix is requested.
	 */
	public static Location getUserLocation(Activity activity) {

		Location l = null;

		LocationManager locationManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		String provider = locationManager.getBestProvider(criteria, true);

		try {
			// getBestProvider returns null when no provider is enabled, and isProviderEnabled then
			// throws IllegalArgumentException, which the catch below turns into no location.
			if (locationManager.isProviderEnabled(provider)) {
				l = locationManager.getLastKnownLocation(provider);
			}
		} catch (java.lang.IllegalArgumentException e) {

			l = null;
		}

		return l;
	}

	public static boolean isNetworkAvailable(Activity me) {

		ConnectivityManager cm = (ConnectivityManager) me
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any active network counts as available; its connected state isn't read.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null) {
			return true;
		}
		return false;
	}

	/**
	 * Throws on a malformed URL or a failed connection, and returns null when the response isn't a
	 * decodable image. The stream is closed in finally, even if decoding throws.
	 */
	public static Bitmap loadImage(String url) throws IOException {
		Bitmap bitmap = null;
		URL imageUrl = new URL(url);
		InputStream in = imageUrl.openConnection().getInputStream();
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		return bitmap;
	}

	/**
	 * Sets a one-shot alarm on the given date. MONTH is zero-based as in Calendar, and seconds
	 * keep the current value because only milliseconds are cleared.
	 */
	public void setAlarm(Activity me, int DAY_OF_MONTH, int MONTH, int YEAR,
			int HOUR_OF_DAY, int MINUTE) {

		AlarmManager alarmMgr = (AlarmManager) me
				.getSystemService(Context.ALARM_SERVICE);

		// use Alarm Class as a BroadcastReciever
		Intent intent = new Intent(me, Alarm.class);
		// Request code 0 with an Alarm intent that has no extras is the same PendingIntent
		// identity that setRepeatingAlarm uses.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(me, 0, intent,
				0);

		// set the time
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, DAY_OF_MONTH);
		calendar.set(Calendar.MONTH, MONTH);
		calendar.set(Calendar.YEAR, YEAR);
		calendar.set(Calendar.HOUR_OF_DAY, HOUR_OF_DAY);
		calendar.set(Calendar.MINUTE, MINUTE);
		calendar.set(Calendar.MILLISECOND, 0);

		alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				pendingIntent);

	}

	public static void setRepeatingAlarm(Activity me, int HOUR_OF_DAY, int MINUTE) {
		AlarmManager alarmMgr = (AlarmManager) me
				.getSystemService(Context.ALARM_SERVICE);

		// set the time
		Calendar calendar = Calendar.getInstance();
		// The start is today at the given hour and minute. A time already past today is not moved
		// to tomorrow, and AlarmManager fires a start time in the past right away.
		calendar.set(Calendar.HOUR_OF_DAY, HOUR_OF_DAY);
		calendar.set(Calendar.MINUTE, MINUTE);
		calendar.set(Calendar.MILLISECOND, 0);
		// use Alarm Class as a BroadcastReciever
		Intent intent = new Intent(me, Alarm.class);

		// FLAG_CANCEL_CURRENT discards any existing PendingIntent for request code 0 and this
		// intent before creating a new one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(me, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// The value is 86,400,000 ms, which fits in an int and widens to long in the call.
		final int TWENTY_FOUR_HOURS = 24 * 60 * 60 * 1000;
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), TWENTY_FOUR_HOURS, pendingIntent);

	}

	/**
	 * startDate and endDate must be non-null. The event goes into calendar ID 1 as an all-day
	 * event with its alarm flag set, then a reminder row with METHOD_ALERT and 0 minutes asks for
	 * an alert at the event start.
	 */
	public void setCalendarAlarm(Activity me, Date startDate, Date endDate,
			String title, String description, boolean state) {

		String eventUriString = "content://com.android.calendar/events";
		String rem = "content://com.android.calendar/reminders";
		ContentResolver cr = me.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Events.DTSTART, startDate.getTime());
		values.put(Events.DTEND, endDate.getTime());
		values.put(Events.TITLE, title);
		if (description != null) {
			values.put(Events.DESCRIPTION, description);
		}
		values.put(Events.CALENDAR_ID, 1);
		values.put(Events.ALL_DAY, true);
		values.put(Events.HAS_ALARM, true);
		values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

		Uri uri = cr.insert(Uri.parse(eventUriString), values);
		// Shows the inserted values before the result is checked.
		Toast.makeText(me, values.toString(), Toast.LENGTH_LONG).show();
		// No calendar 1, or a refused insert, gives no event to remind of or remember.
		if (uri == null) {
			return;
		}
		// get the event ID that is the last element in the Uri
		long eventID = Long.parseLong(uri.getLastPathSegment());

		ContentValues reminders = new ContentValues();

		reminders.put(Reminders.EVENT_ID, eventID);
		reminders.put(Reminders.METHOD, Reminders.METHOD_ALERT);
		reminders.put(Reminders.MINUTES, 0);

		cr.insert(Uri.parse(rem), reminders);

		// remember the event ID under the title so it can be removed later
		SharedPreferences sp = me.getPreferences(Context.MODE_APPEND);
		Editor e = sp.edit();
		e.putLong(title, eventID);
		// commit writes synchronously. A later event with the same title overwrites the stored ID.
		e.commit();
	}

	/**
	 * Records false under the title, which sharedReminderCheckState then reports.
	 */
	public void sharedPutReminder(Activity me, String title) {
		SharedPreferences sp = me.getPreferences(Context.MODE_APPEND);
		sp.edit().putBoolean(title, false).commit();
		Toast.makeText(this, "accessd", Toast.LENGTH_LONG).show();

	}

	public static boolean sharedReminderCheckState(Activity me, String title) {

		SharedPreferences sp = me.getPreferences(Context.MODE_APPEND);
		// A title never recorded reads as true.
		return sp.getBoolean(title, true);

	}

	public void removeCalendarAlarm(Activity me, String title) {
		String eventUriString = "content://com.android.calendar/events";

		ContentResolver cr = me.getContentResolver();
		// look up the event ID stored under the title

		SharedPreferences sp = me.getPreferences(Context.MODE_APPEND);
		// Returns -1 when the title was never stored. The stored entry is left in place after the
		// delete.
		long eventID = sp.getLong(title, -1);

		// No selection is passed, so the ID appended to the events URI alone picks the row.
		cr.delete(
				ContentUris
						.withAppendedId(Uri.parse(eventUriString), eventID),
				null, null);

	}

	/**
	 * Builds the notification with the legacy Notification constructor and setLatestEventInfo;
	 * tapping it fires an empty Intent.
	 */
	public static void pushNotification(Activity me, int drawable, String from,
			String message) {

		NotificationManager nm = (NotificationManager) me
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getActivity(me, 0,
				new Intent(), 0);

		Notification notif = new Notification(drawable, message,
				System.currentTimeMillis());// icon of the notification , ticker
												// text and current time
		notif.setLatestEventInfo(me, from, message, contentIntent);

		// The fixed ID 1 makes each call replace the previous notification posted by this method.
		nm.notify(1, notif);// ID of notification

	}

	/**
	 * The toast is returned unshown; callers must call show() themselves.
	 */
	public static Toast makeToastNotification(Activity me, String message,
			int toastLength) {

		return Toast.makeText(me, message, toastLength);

	}

	/**
	 * Must be called on a thread with a Looper, normally the UI thread. new Handler() binds to the
	 * caller's Looper, and handleMessage runs there, so the ImageView is touched only on that
	 * thread.
	 */
	public static void fetchDrawableOnThread(final String urlString,
			final ImageView imageView) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// set the images here.
				try {

					imageView.setImageBitmap((Bitmap) message.obj);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				// On failure fetchDrawable returns null, and that null is still posted.
				Bitmap drawable = fetchDrawable(urlString);
				Message message = handler.obtainMessage(1, drawable);
				handler.sendMessage(message);
			}
		};
		thread.start();
	}

	/**
	 * Catches both exceptions from loadImage and returns null for a failed download or undecodable
	 * data.
	 */
	public static Bitmap fetchDrawable(String urlString) {
		Bitmap bitmap = null;
		try {
			bitmap = RotanaUtil.loadImage(urlString);
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return bitmap;
	}

}
