/*
 * Backs the radio schedule list and manages weekly reminders for each program. A row shows the
 * program name, two times cut by formatDate, and a reminder button. The button's drawable comes
 * from the activity's own preferences, keyed by program name: true or absent means no reminder,
 * false means one is set. Tapping the button when no reminder is set opens a ReminderDialog whose
 * OK calls setAlarm; tapping it when one is set calls cancelAlarm directly. Both schedule or
 * cancel one repeating alarm per listed day code, writing an alarmStatus flag and then the
 * activity flag through sharedPutReminder or sharedRemoveReminder.
 */
package jo.dot.rotana.adapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import jo.dot.rotana.Alarm;
import jo.dot.rotana.R;
import jo.dot.rotana.data.RadioProgram;
import jo.dot.rotana.ui.ReminderDialog;
import jo.dot.rotana.ui.SplashScreen;

public class RadioProgramsAdapter extends BaseAdapter {

	protected static int HELLO_ID = 1;
	private Activity activity;
	private List<RadioProgram> programs;
	/**
	 * Static and replaced by each constructor, so every instance inflates with the inflater of the
	 * latest one created.
	 */
	private static LayoutInflater inflater = null;
	private SharedPreferences sp;

	public RadioProgramsAdapter(Activity a, List<RadioProgram> programList) {

		activity = a;
		programs = programList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		int count = 0;
		try {
			count = programs.size();
		} catch (Exception e) {

			// destroy activity
			activity.finish();
			// open new Splash Screen
			Intent splashScreen = new Intent(activity, SplashScreen.class);
			splashScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Same recovery as the other adapters: finish, restart at the splash screen in a new
			// task, report zero rows.
			activity.getApplicationContext().startActivity(splashScreen);
		}

		return count;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the RadioProgram itself, whereas getItem returns only the position.
	 */
	public RadioProgram getProgram(int position) {
		return programs.get(position);
	}

	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		View vi = convertView;
		// Captured by the click listeners below, so they look up the program at this row's
		// position when tapped.
		final int index = position;

		if (convertView == null)
			vi = inflater.inflate(R.layout.radio_program_row, null);

		// set name of program
		TextView title = (TextView) vi.findViewById(R.id.title); // main title
		title.setText(programs.get(position).getName());

		// set time of program

		TextView time = (TextView) vi.findViewById(R.id.time);
		// The end time is printed before the start time, each reduced by formatDate to the text
		// ahead of its first T.
		time.setText(formatDate(programs.get(position).getEndTime()) + " - "
				+ formatDate(programs.get(position).getStartTime()));

		// reminder

		final View reminderButton = vi.findViewById(R.id.reminder_btn);

		// Read at every bind, so a recycled row picks the drawable for the program it now shows.
		// The default true covers programs never touched, and since the key is the name, programs
		// sharing a name share one flag.
		SharedPreferences indexRemindPreference = this.activity
				.getPreferences(Context.MODE_APPEND);

		if (indexRemindPreference.getBoolean(programs.get(index).getName(),
				true)) {
			reminderButton.setBackgroundResource(R.drawable.reminder);
		} else {
			reminderButton.setBackgroundResource(R.drawable.delete_reminder);
		}

		reminderButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A program with no start time ignores taps entirely, since setAlarm needs that
				// time to parse the hour and minute.
				String startTime = programs.get(index).getStartTime();

				if (startTime != null) {

					// Re-read at tap time rather than reusing the bind-time value, so a change
					// made since the row was drawn decides which branch runs.
					SharedPreferences indexRemindPreference = activity
							.getPreferences(Context.MODE_APPEND);

					final ReminderDialog reminderDialog = new ReminderDialog(activity);

					final Button okButton = (Button) reminderDialog
							.findViewById(R.id.button_ok_remind);
					final Button cancelButton = (Button) reminderDialog
							.findViewById(R.id.button_cancel);

					// Both dialog buttons are looked up and made transparent before either branch,
					// even though only the first branch shows the dialog.
					okButton.setBackgroundColor(Color.TRANSPARENT);
					cancelButton.setBackgroundColor(Color.TRANSPARENT);

					if (indexRemindPreference.getBoolean(
							programs.get(index).getName(), true)) {

						reminderDialog.show();
						cancelButton.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								reminderDialog.dismiss();

							}
						});

						okButton.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									// The drawable flips to delete_reminder before setAlarm runs.
									// Any exception from setAlarm, such as a start time without a
									// colon or with non-numeric parts, is dropped, so the dialog
									// closes either way.
									reminderButton
											.setBackgroundResource(R.drawable.delete_reminder);
									String startTime = programs.get(index)
											.getStartTime();

									setAlarm(startTime, index);
								} catch (Exception e) {
								}

								reminderDialog.dismiss();

							}
						});
					} else {

						// if reminder is set and user clicked on it, cancel
						// the reminder

						reminderButton
								.setBackgroundResource(R.drawable.reminder);

						// The drawable is switched back first; cancelAlarm then clears each listed
						// day's alarm and writes both flags.
						cancelAlarm(programs.get(index).getStartTime(), index);

					}
				}

			}
		});

		return vi;
	}

	/**
	 * Returns the text before the first T, or the whole string when there is no T. A null date
	 * gives an empty string, because the NullPointerException from split is swallowed. For
	 * "abcTdef" it gives "abc".
	 */
	private String formatDate(String date) {

		String formatted = "";

		try {

			formatted = date.split("T")[0];

		} catch (Exception e) {
		}

		return formatted;
	}

	/**
	 * Expects time as hour:minute with numeric fields, optionally followed by more colon-separated
	 * fields. A parsing error throws out of the method, and any days already handled stay
	 * scheduled. Day codes 8 to 12 map to Sunday through Thursday, each checked independently, so
	 * a program listed on three of them gets three alarms. Only these five codes schedule
	 * anything.
	 */
	public void setAlarm(String time, int index) {

		String[] timeTokens = time.split(":");

		// for sunday

		if (programs.get(index).getProgramDays().contains("8")) {
			AlarmManager alarmMgr = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);

			// set time of start

			Calendar calendarStart = Calendar.getInstance();

			// Moves to Sunday of the current calendar week, which may lie before today; the check
			// below pushes a past moment forward by a week.
			calendarStart.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			calendarStart.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(timeTokens[0]));
			// Writes back the year it already holds, leaving the date unchanged.
			calendarStart.set(Calendar.YEAR, calendarStart.get(Calendar.YEAR));
			// minute
			calendarStart.set(Calendar.MINUTE,
					Integer.parseInt(timeTokens[1]) - 5);
			// The minute set just above is five less than the program's, and the lenient Calendar
			// carries a negative value back into the hour: a start of 20:03 gives -2 minutes,
			// which resolves to 19:58. Milliseconds keep their current value.
			calendarStart.set(Calendar.SECOND, 0);

			// If that moment has passed, as it has for any earlier weekday this week, seven days
			// are added so the first alarm lands next week.
			if (System.currentTimeMillis() > calendarStart.getTimeInMillis()) {
				calendarStart.add(Calendar.DAY_OF_WEEK, 7);
			}

			SharedPreferences alarmStatus = activity.getSharedPreferences(
					"alarmStatus", Context.MODE_APPEND);

			SharedPreferences.Editor alarmEditor = alarmStatus.edit();
			// alarmStatus holds true per program name while an alarm exists; cancelAlarm writes
			// false under the same key.
			alarmEditor.putBoolean(programs.get(index).getName(), true);
			alarmEditor.commit();

			Intent alarmintent = new Intent(activity, Alarm.class);
			alarmintent
					.putExtra("title", programs.get(index).getName());
			// notification id: program id + 200 + day number 8
			int pendId = programs.get(index).getId() + 200 + 8;
			alarmintent.putExtra("notify", pendId);
			alarmintent.putExtra("alarm", true);

			// pending with shift to alarm
			PendingIntent sender = PendingIntent.getBroadcast(activity,
					pendId, alarmintent, Intent.FILL_IN_DATA
							| PendingIntent.FLAG_CANCEL_CURRENT);

			// FLAG_CANCEL_CURRENT cancels any pending intent already held under this request code
			// for the same intent before the new one is made. The alarm repeats every seven days
			// and can wake the device.
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
					calendarStart.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY * 7, sender);
			// Marks the row as reminded in the activity preferences, which is what getView and the
			// click handler read.
			this.sharedPutReminder(index);
		}

		// for monday

		if (programs.get(index).getProgramDays().contains("9")) {
			AlarmManager alarmMgr = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);

			// set time of start

			Calendar calendarStart = Calendar.getInstance();

			// Monday to Thursday repeat the Sunday block with their own day constant and
			// request-code offset.
			calendarStart.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			calendarStart.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(timeTokens[0]));
			calendarStart.set(Calendar.YEAR, calendarStart.get(Calendar.YEAR));
			// minute
			calendarStart.set(Calendar.MINUTE,
					Integer.parseInt(timeTokens[1]) - 5);
			calendarStart.set(Calendar.SECOND, 0);

			if (System.currentTimeMillis() > calendarStart.getTimeInMillis()) {
				calendarStart.add(Calendar.DAY_OF_WEEK, 7);
			}

			SharedPreferences alarmStatus = activity.getSharedPreferences(
					"alarmStatus", Context.MODE_APPEND);

			SharedPreferences.Editor alarmEditor = alarmStatus.edit();
			alarmEditor.putBoolean(programs.get(index).getName(), true);
			alarmEditor.commit();

			Intent alarmintent = new Intent(activity, Alarm.class);
			alarmintent
					.putExtra("title", programs.get(index).getName());
			// notification id: program id + 300 + day number 9
			int pendId = programs.get(index).getId() + 300 + 9;
			alarmintent.putExtra("notify", pendId);
			alarmintent.putExtra("alarm", true);

			// pending with shift to alarm
			PendingIntent sender = PendingIntent.getBroadcast(activity,
					pendId, alarmintent, Intent.FILL_IN_DATA
							| PendingIntent.FLAG_CANCEL_CURRENT);

			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
					calendarStart.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY * 7, sender);
			this.sharedPutReminder(index);
		}

		// for tuesday

		if (programs.get(index).getProgramDays().contains("10")) {
			AlarmManager alarmMgr = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);

			// set time of start

			Calendar calendarStart = Calendar.getInstance();

			calendarStart.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
			calendarStart.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(timeTokens[0]));
			calendarStart.set(Calendar.YEAR, calendarStart.get(Calendar.YEAR));
			// minute
			calendarStart.set(Calendar.MINUTE,
					Integer.parseInt(timeTokens[1]) - 5);
			calendarStart.set(Calendar.SECOND, 0);

			if (System.currentTimeMillis() > calendarStart.getTimeInMillis()) {
				calendarStart.add(Calendar.DAY_OF_WEEK, 7);
			}

			SharedPreferences alarmStatus = activity.getSharedPreferences(
					"alarmStatus", Context.MODE_APPEND);

			SharedPreferences.Editor alarmEditor = alarmStatus.edit();
			alarmEditor.putBoolean(programs.get(index).getName(), true);
			alarmEditor.commit();

			Intent alarmintent = new Intent(activity, Alarm.class);
			alarmintent
					.putExtra("title", programs.get(index).getName());
			// notification id: program id + 400 + day number 10
			int pendId = programs.get(index).getId() + 400 + 10;
			alarmintent.putExtra("notify", pendId);
			alarmintent.putExtra("alarm", true);

			// pending with shift to alarm
			PendingIntent sender = PendingIntent.getBroadcast(activity,
					pendId, alarmintent, Intent.FILL_IN_DATA
							| PendingIntent.FLAG_CANCEL_CURRENT);

			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
					calendarStart.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY * 7, sender);
			this.sharedPutReminder(index);
		}

		// for wednesday

		if (programs.get(index).getProgramDays().contains("11")) {
			AlarmManager alarmMgr = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);

			// set time of start

			Calendar calendarStart = Calendar.getInstance();

			calendarStart.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
			calendarStart.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(timeTokens[0]));
			calendarStart.set(Calendar.YEAR, calendarStart.get(Calendar.YEAR));
			// minute
			calendarStart.set(Calendar.MINUTE,
					Integer.parseInt(timeTokens[1]) - 5);
			calendarStart.set(Calendar.SECOND, 0);

			if (System.currentTimeMillis() > calendarStart.getTimeInMillis()) {
				calendarStart.add(Calendar.DAY_OF_WEEK, 7);
			}

			SharedPreferences alarmStatus = activity.getSharedPreferences(
					"alarmStatus", Context.MODE_APPEND);

			SharedPreferences.Editor alarmEditor = alarmStatus.edit();
			alarmEditor.putBoolean(programs.get(index).getName(), true);
			alarmEditor.commit();

			Intent alarmintent = new Intent(activity, Alarm.class);
			alarmintent
					.putExtra("title", programs.get(index).getName());
			// notification id: program id + 500 + day number 11
			int pendId = programs.get(index).getId() + 500 + 11;
			alarmintent.putExtra("notify", pendId);
			alarmintent.putExtra("alarm", true);

			// pending with shift to alarm
			PendingIntent sender = PendingIntent.getBroadcast(activity,
					pendId, alarmintent, Intent.FILL_IN_DATA
							| PendingIntent.FLAG_CANCEL_CURRENT);

			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
					calendarStart.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY * 7, sender);
			this.sharedPutReminder(index);
		}

		// for thursday

		if (programs.get(index).getProgramDays().contains("12")) {
			AlarmManager alarmMgr = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);

			// set time of start

			Calendar calendarStart = Calendar.getInstance();

			calendarStart.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
			calendarStart.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(timeTokens[0]));
			calendarStart.set(Calendar.YEAR, calendarStart.get(Calendar.YEAR));
			// minute
			calendarStart.set(Calendar.MINUTE,
					Integer.parseInt(timeTokens[1]) - 5);
			calendarStart.set(Calendar.SECOND, 0);

			if (System.currentTimeMillis() > calendarStart.getTimeInMillis()) {
				calendarStart.add(Calendar.DAY_OF_WEEK, 7);
			}

			SharedPreferences alarmStatus = activity.getSharedPreferences(
					"alarmStatus", Context.MODE_APPEND);

			SharedPreferences.Editor alarmEditor = alarmStatus.edit();
			alarmEditor.putBoolean(programs.get(index).getName(), true);
			alarmEditor.commit();

			Intent alarmintent = new Intent(activity, Alarm.class);
			alarmintent
					.putExtra("title", programs.get(index).getName());
			// notification id: program id + 600 + day number 12
			int pendId = programs.get(index).getId() + 600 + 12;
			alarmintent.putExtra("notify", pendId);
			alarmintent.putExtra("alarm", true);

			// pending with shift to alarm
			PendingIntent sender = PendingIntent.getBroadcast(activity,
					pendId, alarmintent, Intent.FILL_IN_DATA
							| PendingIntent.FLAG_CANCEL_CURRENT);

			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
					calendarStart.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY * 7, sender);
			// For a program listed on several days, sharedPutReminder runs once per day, and each
			// write is identical.
			this.sharedPutReminder(index);
		}

	}

	// This methods for cancel reminder
	public void cancelAlarm(String time, int index) {

		// Each matching day cancels its own weekly alarm, found by the request code setAlarm gave
		// it, and writes the same two flags again.
		if (programs.get(index).getProgramDays().contains("8")) {

			// The cancel intent carries no extras, yet it matches the one built in setAlarm
			// because intent matching ignores extras. The request code and the Alarm class must
			// agree.
			AlarmManager alarmMgr = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);
			alarmMgr.cancel(PendingIntent.getBroadcast(activity, programs.get(index)
					.getId() + 200 + 8, new Intent(activity, Alarm.class), 0));
			SharedPreferences alarmStatus = activity.getSharedPreferences(
					"alarmStatus", Context.MODE_APPEND);
			SharedPreferences.Editor alarmEditor = alarmStatus.edit();
			// The flags flip the opposite way to setAlarm: alarmStatus is set false here, and
			// sharedRemoveReminder restores true in the activity preferences so the row shows the
			// reminder drawable again.
			alarmEditor.putBoolean(programs.get(index).getName(), false);
			alarmEditor.commit();
			this.sharedRemoveReminder(index);
		}

		if (programs.get(index).getProgramDays().contains("9")) {

			AlarmManager alarmMgr = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);
			alarmMgr.cancel(PendingIntent.getBroadcast(activity, programs.get(index)
					.getId() + 300 + 9, new Intent(activity, Alarm.class), 0));
			SharedPreferences alarmStatus = activity.getSharedPreferences(
					"alarmStatus", Context.MODE_APPEND);
			SharedPreferences.Editor alarmEditor = alarmStatus.edit();
			alarmEditor.putBoolean(programs.get(index).getName(), false);
			alarmEditor.commit();
			this.sharedRemoveReminder(index);
		}

		if (programs.get(index).getProgramDays().contains("10")) {

			AlarmManager alarmMgr = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);
			alarmMgr.cancel(PendingIntent.getBroadcast(activity, programs.get(index)
					.getId() + 400 + 10, new Intent(activity, Alarm.class), 0));
			SharedPreferences alarmStatus = activity.getSharedPreferences(
					"alarmStatus", Context.MODE_APPEND);
			SharedPreferences.Editor alarmEditor = alarmStatus.edit();
			alarmEditor.putBoolean(programs.get(index).getName(), false);
			alarmEditor.commit();
			this.sharedRemoveReminder(index);
		}
		if (programs.get(index).getProgramDays().contains("11")) {

			AlarmManager alarmMgr = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);
			alarmMgr.cancel(PendingIntent.getBroadcast(activity, programs.get(index)
					.getId() + 500 + 11, new Intent(activity, Alarm.class), 0));
			SharedPreferences alarmStatus = activity.getSharedPreferences(
					"alarmStatus", Context.MODE_APPEND);
			SharedPreferences.Editor alarmEditor = alarmStatus.edit();
			alarmEditor.putBoolean(programs.get(index).getName(), false);
			alarmEditor.commit();
			this.sharedRemoveReminder(index);
		}
		if (programs.get(index).getProgramDays().contains("12")) {

			AlarmManager alarmMgr = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);
			alarmMgr.cancel(PendingIntent.getBroadcast(activity, programs.get(index)
					.getId() + 600 + 12, new Intent(activity, Alarm.class), 0));
			SharedPreferences alarmStatus = activity.getSharedPreferences(
					"alarmStatus", Context.MODE_APPEND);
			SharedPreferences.Editor alarmEditor = alarmStatus.edit();
			alarmEditor.putBoolean(programs.get(index).getName(), false);
			alarmEditor.commit();
			this.sharedRemoveReminder(index);
		}

	}

	// //// Set preference value to be false
	public void sharedPutReminder(int index) {

		// Uses the activity's own preferences, not the alarmStatus file. A false entry under the
		// program name makes the row draw delete_reminder.
		sp = this.activity.getPreferences(Context.MODE_APPEND);
		Editor e = sp.edit();

		e.putBoolean(programs.get(index).getName(), false);
		e.commit();
	}

	// //// Set preference value to be true
	public void sharedRemoveReminder(int index) {

		sp = this.activity.getPreferences(Context.MODE_APPEND);
		Editor e = sp.edit();
		// A true entry matches the default used when no entry exists, so the row returns to the
		// reminder drawable.
		e.putBoolean(programs.get(index).getName(), true);

		e.commit();
	}
}
