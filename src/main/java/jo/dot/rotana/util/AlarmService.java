/*
 * Schedules and cancels weekly wake-up broadcasts to the Alarm receiver, one per program, from
 * commands sent to this started service. onStartCommand copies the command's extras into fields,
 * and setAlarm or cancelAlarm then reads dayNo, ID and programTitle from those fields, so both
 * rely on the extras having been loaded first. setAlarm turns an "HH:mm" string and a weekday code
 * into the next matching instant, five minutes early, and registers it with AlarmManager to repeat
 * every seven days. cancelAlarm removes whichever alarm shares the request code ID with the one
 * scheduled.
 */
package jo.dot.rotana.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

import jo.dot.rotana.Alarm;

public class AlarmService extends Service {

	/**
	 * Copied from the latest command's extras. setAlarm and cancelAlarm read these fields rather
	 * than taking them as arguments, so each command overwrites what the previous one left.
	 */
	private String programTitle, status, time;
	// dayNo 7..13 stands for Saturday..Friday
	private int dayNo, ID, index;
	// For each day of week;
	private AlarmManager alarmMgrSat, alarmMgrSun, alarmMgrMon, alarmMgrTus,
			alarmMgrWed, alarmMgrThu, alarmMgrFri;

	/**
	 * Binding is not supported. Returning null means clients can only start the service with
	 * commands.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// "Set" schedules and "Get" cancels. Any other status, or a missing one, does nothing, as
		// does the null intent of a sticky restart. The extras must carry dayNO and ID, plus time
		// when the status is "Set".
		Bundle alarmBundle = intent == null ? new Bundle() : intent.getExtras();
		// Missing keys read as 0 or null. A missing dayNO gives 0, which matches none of the 7..13
		// branches, so setAlarm and cancelAlarm then schedule or cancel nothing.
		dayNo = alarmBundle.getInt("dayNO");
		programTitle = alarmBundle.getString("programTitle");
		ID = alarmBundle.getInt("ID");
		status = alarmBundle.getString("status");
		time = alarmBundle.getString("time");
		// index only feeds the "notify" extra that setAlarm attaches for Monday through Friday.
		index = alarmBundle.getInt("index");
		Log.d("  dayNo ", dayNo + "");
		Log.d("  programTitle ", programTitle + "");
		Log.d("  ID ", ID + "");
		Log.d("  Status ", status + "");
		Log.d("  time ", time + "");
		Log.d("  index ", index + "");
		if ("Set".equals(status)) {
			Log.d("My Timmme  1*", "heeere");

			// time must be "HH:mm" here; a null time throws a NullPointerException at the split in
			// setAlarm.
			setAlarm(time, index);
		}

		else if ("Get".equals(status)) {
			Log.d("My Timmme  2*", "heeere");

			// The cancellation is keyed by ID alone; time and index do not change which alarm is
			// removed.
			cancelAlarm(time, index);
		}
		// The alarms live in AlarmManager, so the service stops once its last command is done.
		stopSelf(startId);
		// stopSelf(startId) above stops the service only when startId is the newest, so a command
		// that arrives in the meantime still runs before the service ends.
		return super.onStartCommand(intent, flags, startId);
	}

	// The alarm fires five minutes before the given "HH:mm" time and repeats weekly
	public void setAlarm(String times, int index) {
		Log.d("My Timmme  1", "heeere");
		// timeTokens[0] is the hour and timeTokens[1] the minute. Input without a colon leaves one
		// token, and reading timeTokens[1] then throws ArrayIndexOutOfBoundsException.
		String[] timeTokens = times.split(":");
		Log.d("day == ", dayNo + "");
		// At most one branch runs per call, chosen by dayNo 7..13. Each branch repeats the same
		// steps with its own weekday, and only the Monday to Friday branches add a notify extra.
		if (dayNo == 7) {
			// set the alarm for particular time
			alarmMgrSat = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Calendar calendarSat = Calendar.getInstance();

			// This moves the date to Saturday of the current week, which may lie before today.
			calendarSat.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
			// Hour and minute are set separately. Fields not set here, such as milliseconds, keep
			// their values from the current time.
			calendarSat.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(timeTokens[0]));
			calendarSat.set(Calendar.YEAR, calendarSat.get(Calendar.YEAR));
			// Subtracting five can go negative, and a lenient Calendar (the default) borrows from
			// the hour. For example, "20:03" sets minute -2, which resolves to 19:58, and "00:02"
			// rolls back into the day before.
			calendarSat
					.set(Calendar.MINUTE, Integer.parseInt(timeTokens[1]) - 5);
			calendarSat.set(Calendar.SECOND, 0);
			// If the computed instant has already passed, the first trigger moves one week ahead.
			// For example, at 21:00 on the target day with a trigger of 19:58, the alarm starts on
			// the same weekday next week.
			if (System.currentTimeMillis() > calendarSat.getTimeInMillis()) {
				calendarSat.add(Calendar.DAY_OF_WEEK, 7);
			}
			Log.d("My Timmme  3", "heeere");

			Intent alarmIntentSat = new Intent(getApplicationContext(),
					Alarm.class);
			// The Saturday and Sunday intents carry only the title and no "notify" extra.
			alarmIntentSat.putExtra("title", programTitle);
			// Request code ID identifies the alarm. FLAG_UPDATE_CURRENT reuses an existing
			// PendingIntent with the same ID and Alarm component and replaces its extras, and that
			// same identity is what cancelAlarm matches.
			PendingIntent senderSat = PendingIntent.getBroadcast(
					getApplicationContext(), ID, alarmIntentSat,
					PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
			// The one-shot alarm set here shares its PendingIntent with the setRepeating call
			// below, so AlarmManager keeps only the repeating one.
			alarmMgrSat.set(AlarmManager.RTC_WAKEUP,
					calendarSat.getTimeInMillis(), senderSat);
			// Repeats every INTERVAL_DAY * 7, which is 604,800,000 ms, starting at the computed
			// weekday time.
			alarmMgrSat.setRepeating(AlarmManager.RTC_WAKEUP,
					calendarSat.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY * 7, senderSat);
		}

		// Same steps for Sunday: dayNo 8 maps to Calendar.SUNDAY.
		if (dayNo == 8) {

			Log.d("My Timmme  2", "heeere");

			alarmMgrSun = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Calendar calendarSun = Calendar.getInstance();

			calendarSun.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			calendarSun.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(timeTokens[0]));
			calendarSun.set(Calendar.YEAR, calendarSun.get(Calendar.YEAR));
			calendarSun
					.set(Calendar.MINUTE, Integer.parseInt(timeTokens[1]) - 5);
			calendarSun.set(Calendar.SECOND, 0);
			Log.d("My Timmme  3", "heeere");

			if (System.currentTimeMillis() > calendarSun.getTimeInMillis()) {
				calendarSun.add(Calendar.DAY_OF_WEEK, 7);
			}
			Log.d("My Timmme", calendarSun.getTime() + "");

			Log.d("My Timmme  4", "heeere");

			Intent alarmIntentSun = new Intent(getApplicationContext(),
					Alarm.class);
			alarmIntentSun.putExtra("title", programTitle);
			PendingIntent senderSun = PendingIntent.getBroadcast(
					getApplicationContext(), ID, alarmIntentSun,
					PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
			alarmMgrSun.set(AlarmManager.RTC_WAKEUP,
					calendarSun.getTimeInMillis(), senderSun);
			alarmMgrSun.setRepeating(AlarmManager.RTC_WAKEUP,
					calendarSun.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY * 7, senderSun);
		}

		if (dayNo == 9) {
			alarmMgrMon = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Calendar calendarMon = Calendar.getInstance();

			// Monday is dayNo 9; it follows the Saturday steps with a different weekday.
			calendarMon.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			calendarMon.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(timeTokens[0]));
			calendarMon.set(Calendar.YEAR, calendarMon.get(Calendar.YEAR));
			calendarMon
					.set(Calendar.MINUTE, Integer.parseInt(timeTokens[1]) - 5);
			calendarMon.set(Calendar.SECOND, 0);

			if (System.currentTimeMillis() > calendarMon.getTimeInMillis()) {
				calendarMon.add(Calendar.DAY_OF_WEEK, 7);
			}

			Intent alarmIntentMon = new Intent(getApplicationContext(),
					Alarm.class);
			alarmIntentMon.putExtra("title", programTitle);
			// The notify values rise by one per weekday, from index + 2 on Monday to index + 6 on
			// Friday, so index 0 gives 2..6.
			alarmIntentMon.putExtra("notify", index + 2);

			PendingIntent senderMon = PendingIntent.getBroadcast(
					getApplicationContext(), ID, alarmIntentMon,
					PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
			alarmMgrMon.set(AlarmManager.RTC_WAKEUP,
					calendarMon.getTimeInMillis(), senderMon);
			alarmMgrMon.setRepeating(AlarmManager.RTC_WAKEUP,
					calendarMon.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY * 7, senderMon);
		}
		if (dayNo == 10) {
			alarmMgrTus = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Calendar calendarTus = Calendar.getInstance();
			// Tuesday is dayNo 10; it uses the same steps, with notify index + 3.
			calendarTus.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
			calendarTus.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(timeTokens[0]));
			calendarTus.set(Calendar.YEAR, calendarTus.get(Calendar.YEAR));
			calendarTus.set(Calendar.MINUTE,
					Integer.parseInt(timeTokens[1]) - 5);
			calendarTus.set(Calendar.SECOND, 0);

			if (System.currentTimeMillis() > calendarTus.getTimeInMillis()) {
				calendarTus.add(Calendar.DAY_OF_WEEK, 7);
			}

			Intent alarmIntentTus = new Intent(getApplicationContext(),
					Alarm.class);

			alarmIntentTus.putExtra("title", programTitle);
			alarmIntentTus.putExtra("notify", index + 3);

			PendingIntent senderTus = PendingIntent.getBroadcast(
					getApplicationContext(), ID, alarmIntentTus,
					PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
			alarmMgrTus.set(AlarmManager.RTC_WAKEUP,
					calendarTus.getTimeInMillis(), senderTus);
			alarmMgrTus.setRepeating(AlarmManager.RTC_WAKEUP,
					calendarTus.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY * 7, senderTus);
		}
		if (dayNo == 11) {
			alarmMgrWed = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Calendar calendarWed = Calendar.getInstance();
			// Wednesday is dayNo 11; it uses the same steps, with notify index + 4.
			calendarWed.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
			calendarWed.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(timeTokens[0]));
			calendarWed.set(Calendar.YEAR, calendarWed.get(Calendar.YEAR));
			calendarWed.set(Calendar.MINUTE,
					Integer.parseInt(timeTokens[1]) - 5);
			calendarWed.set(Calendar.SECOND, 0);

			if (System.currentTimeMillis() > calendarWed.getTimeInMillis()) {
				calendarWed.add(Calendar.DAY_OF_WEEK, 7);
			}

			Intent alarmIntentWed = new Intent(getApplicationContext(),
					Alarm.class);

			alarmIntentWed.putExtra("title", programTitle);
			alarmIntentWed.putExtra("notify", index + 4);

			PendingIntent senderWed = PendingIntent.getBroadcast(
					getApplicationContext(), ID, alarmIntentWed,
					PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
			alarmMgrWed.set(AlarmManager.RTC_WAKEUP,
					calendarWed.getTimeInMillis(), senderWed);
			alarmMgrWed.setRepeating(AlarmManager.RTC_WAKEUP,
					calendarWed.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY * 7, senderWed);
		}
		if (dayNo == 12) {
			alarmMgrThu = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Calendar calendarThu = Calendar.getInstance();

			// Thursday is dayNo 12; it uses the same steps, with notify index + 5.
			calendarThu.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
			calendarThu.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(timeTokens[0]));
			calendarThu.set(Calendar.YEAR, calendarThu.get(Calendar.YEAR));
			calendarThu.set(Calendar.MINUTE,
					Integer.parseInt(timeTokens[1]) - 5);
			calendarThu.set(Calendar.SECOND, 0);

			if (System.currentTimeMillis() > calendarThu.getTimeInMillis()) {
				calendarThu.add(Calendar.DAY_OF_WEEK, 7);
			}

			Intent alarmIntentThu = new Intent(getApplicationContext(),
					Alarm.class);

			alarmIntentThu.putExtra("title", programTitle);
			alarmIntentThu.putExtra("notify", index + 5);

			PendingIntent senderThu = PendingIntent.getBroadcast(
					getApplicationContext(), ID, alarmIntentThu,
					PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
			alarmMgrThu.set(AlarmManager.RTC_WAKEUP,
					calendarThu.getTimeInMillis(), senderThu);
			alarmMgrThu.setRepeating(AlarmManager.RTC_WAKEUP,
					calendarThu.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY * 7, senderThu);
		}
		if (dayNo == 13) {
			alarmMgrFri = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Calendar calendarFri = Calendar.getInstance();
			// Friday is dayNo 13; it uses the same steps, with notify index + 6.
			calendarFri.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
			calendarFri.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(timeTokens[0]));
			calendarFri.set(Calendar.YEAR, calendarFri.get(Calendar.YEAR));
			calendarFri.set(Calendar.MINUTE,
					Integer.parseInt(timeTokens[1]) - 5);
			calendarFri.set(Calendar.SECOND, 0);

			if (System.currentTimeMillis() > calendarFri.getTimeInMillis()) {
				calendarFri.add(Calendar.DAY_OF_WEEK, 7);
			}

			Intent alarmIntentFri = new Intent(getApplicationContext(),
					Alarm.class);

			alarmIntentFri.putExtra("title", programTitle);
			alarmIntentFri.putExtra("notify", index + 6);

			PendingIntent senderFri = PendingIntent.getBroadcast(
					getApplicationContext(), ID, alarmIntentFri,
					PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
			alarmMgrFri.set(AlarmManager.RTC_WAKEUP,
					calendarFri.getTimeInMillis(), senderFri);
			alarmMgrFri.setRepeating(AlarmManager.RTC_WAKEUP,
					calendarFri.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY * 7, senderFri);
		}

	}

	/**
	 * Cancels by PendingIntent matching. An Intent for the Alarm component with request code ID
	 * equals the scheduled one, because extras are ignored in that comparison. Every branch builds
	 * the same PendingIntent, so the day only decides whether a cancel happens, and a dayNo
	 * outside 7..13 cancels nothing.
	 */
	public void cancelAlarm(String time, int index) {

		if (dayNo == 7) {
			Intent intentSatR = new Intent(getApplicationContext(),
					Alarm.class);
			// If no PendingIntent exists yet, FLAG_UPDATE_CURRENT creates one. Cancelling an ID
			// that was never scheduled then finds no alarm and changes nothing.
			PendingIntent senderSatR = PendingIntent.getBroadcast(
					getApplicationContext(), ID, intentSatR,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManagerSatR = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManagerSatR.cancel(senderSatR);
		}
		if (dayNo == 8) {
			Intent intentSunR = new Intent(getApplicationContext(),
					Alarm.class);
			PendingIntent senderSunR = PendingIntent.getBroadcast(
					getApplicationContext(), ID, intentSunR,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManagerSunR = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManagerSunR.cancel(senderSunR);
		}
		if (dayNo == 9) {
			Intent intentMonR = new Intent(getApplicationContext(),
					Alarm.class);
			PendingIntent senderMonR = PendingIntent.getBroadcast(
					getApplicationContext(), ID, intentMonR,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManagerMonR = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManagerMonR.cancel(senderMonR);
		}
		if (dayNo == 10) {
			Intent intentTusR = new Intent(getApplicationContext(),
					Alarm.class);
			PendingIntent senderTusR = PendingIntent.getBroadcast(
					getApplicationContext(), ID, intentTusR,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManagerTusR = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManagerTusR.cancel(senderTusR);
		}
		if (dayNo == 11) {
			Intent intentWedR = new Intent(getApplicationContext(),
					Alarm.class);
			PendingIntent senderWedR = PendingIntent.getBroadcast(
					getApplicationContext(), ID, intentWedR,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManagerWedR = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManagerWedR.cancel(senderWedR);
		}
		if (dayNo == 12) {
			Intent intentThuR = new Intent(getApplicationContext(),
					Alarm.class);
			PendingIntent senderThuR = PendingIntent.getBroadcast(
					getApplicationContext(), ID, intentThuR,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManagerThuR = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManagerThuR.cancel(senderThuR);
		}
		if (dayNo == 13) {
			Intent intentFriR = new Intent(getApplicationContext(),
					Alarm.class);
			PendingIntent senderFriR = PendingIntent.getBroadcast(
					getApplicationContext(), ID, intentFriR,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManagerFriR = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManagerFriR.cancel(senderFriR);

		}
	}

	/**
	 * No cleanup is needed here: the scheduled alarms belong to AlarmManager and outlive the
	 * service.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();

	}

}
