/*
 * Tests the weekly program grid, its reminders, the Alarm receiver, AlarmService and program
 * details under Robolectric. openGrid serves the "schedule" folder from a local HTTP server and
 * runs the main looper until the Sunday button is enabled, the sign the feed has loaded; showDay
 * clicks a day button and returns the radioPrograms list that then holds that day's programs.
 * Reminders are checked through AlarmManager's shadow and through the "alarmStatus" preferences,
 * keyed by program title. Tests that need no server leave backend null, which stopBackend allows.
 */
package jo.dot.rotana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import backend.BackendServer;
import jo.dot.rotana.ui.CoverFlowExample;
import jo.dot.rotana.ui.LiveAudioStream;
import jo.dot.rotana.ui.LiveVideoStream;
import jo.dot.rotana.ui.News;
import jo.dot.rotana.ui.ProgramDetails;
import jo.dot.rotana.ui.ScheduleGrid;
import jo.dot.rotana.util.AlarmService;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	/**
	 * 604,800,000 ms; each reminder must repeat at this interval, and its first trigger must fall
	 * within one such span from now.
	 */
	private static final long WEEK = AlarmManager.INTERVAL_DAY * 7;

	private BackendServer backend;

	@After
	public void stopBackend() {
		if (backend != null) {
			backend.stop();
		}
	}

	private ScheduleGrid openGrid() throws Exception {
		backend = TestSupport.startBackend("schedule");
		final ScheduleGrid grid = Robolectric.buildActivity(ScheduleGrid.class).setup().get();
		// If the feed never loads, the button stays disabled and waitFor fails after ten seconds.
		TestSupport.waitFor(() -> grid.findViewById(R.id.sun_btn).isEnabled());
		return grid;
	}

	private static ListView showDay(ScheduleGrid grid, int button) {
		grid.findViewById(button).performClick();
		// Every day returns the same radioPrograms view, so counts and rows are read right after
		// the click that chose the day.
		return (ListView) grid.findViewById(R.id.radioPrograms);
	}

	private static View row(ListView list, int position) {
		// No recycled view is passed, so the row and its reminder button are built fresh for that
		// position.
		return list.getAdapter().getView(position, null, list);
	}

	private static AlarmManager alarmManager() {
		return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
	}

	private static boolean alarmStatus(String title) {
		// A title with no stored flag reads as false, the same as a cancelled reminder.
		return RuntimeEnvironment.getApplication().getSharedPreferences("alarmStatus", Context.MODE_PRIVATE)
				.getBoolean(title, false);
	}

	/** A weekly alarm on that weekday at that time, in the future. */
	private static void assertWeekly(ScheduledAlarm alarm, int weekday, int hour, int minute) {
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(WEEK, alarm.getIntervalMs());
		// Whatever day the test runs on, the first trigger must be in the future and less than a
		// week ahead, so a time already past this week has to roll to the next.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		assertTrue(alarm.getTriggerAtMs() < System.currentTimeMillis() + WEEK);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// DAY_OF_WEEK compares against Calendar.SUNDAY through Calendar.SATURDAY, in the default
		// time zone.
		assertEquals(weekday, at.get(Calendar.DAY_OF_WEEK));
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
	}

	@Test
	public void programsShowUnderTheirOwnDay() throws Exception {
		ScheduleGrid grid = openGrid();
		ListView sunday = showDay(grid, R.id.sun_btn);
		// Sunday holds only Morning Show, Monday only Drive Time and Tuesday nothing, so programs
		// are split by their day.
		assertEquals(1, sunday.getAdapter().getCount());
		View morning = row(sunday, 0);
		assertEquals("Morning Show", ((TextView) morning.findViewById(R.id.title)).getText().toString());
		assertEquals("10:00 - 08:30", ((TextView) morning.findViewById(R.id.time)).getText().toString());

		ListView monday = showDay(grid, R.id.mon_btn);
		assertEquals(1, monday.getAdapter().getCount());
		assertEquals("Drive Time", ((TextView) row(monday, 0).findViewById(R.id.title)).getText().toString());
		assertEquals(0, showDay(grid, R.id.tue_btn).getAdapter().getCount());
	}

	@Test
	public void reminderSetsWeeklyAlarmFiveMinutesBeforeAndCancels() throws Exception {
		ScheduleGrid grid = openGrid();
		View reminder = row(showDay(grid, R.id.sun_btn), 0).findViewById(R.id.reminder_btn);
		// The first tap only opens a confirmation dialog; its OK button sets the alarm and closes
		// the dialog.
		reminder.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.button_ok_remind).performClick();
		assertFalse(dialog.isShowing());

		ScheduledAlarm alarm = shadowOf(alarmManager()).peekNextScheduledAlarm();
		// Morning Show starts at 08:30, as ProgramDetails shows, so five minutes before gives
		// 08:25 on each Sunday.
		assertWeekly(alarm, Calendar.SUNDAY, 8, 25);
		// getSavedIntent recovers the broadcast held inside the PendingIntent, which must target
		// Alarm.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(Alarm.class.getName(), fired.getComponent().getClassName());
		assertEquals("Morning Show", fired.getStringExtra("title"));
		// notify is the id Alarm posts under, here 213, the value
		// alarmNotifiesOnlyWhileReminderIsOn feeds in.
		assertEquals(5 + 200 + 8, fired.getIntExtra("notify", 0));
		assertTrue(alarmStatus("Morning Show"));
		// The background switches to delete_reminder, so the next tap on the same button cancels.
		assertEquals(R.drawable.delete_reminder, shadowOf(reminder.getBackground()).getCreatedFromResId());

		// Tapping it again cancels the reminder and its weekly alarm.
		reminder.performClick();
		// Only this alarm was scheduled, so cancelling must leave none at all.
		assertNull(shadowOf(alarmManager()).peekNextScheduledAlarm());
		assertFalse(alarmStatus("Morning Show"));
		assertEquals(R.drawable.reminder, shadowOf(reminder.getBackground()).getCreatedFromResId());
	}

	@Test
	public void feedThatIsNotJsonFinishesTheScreen() throws Exception {
		backend = TestSupport.startBackend("broken");
		final ScheduleGrid grid = Robolectric.buildActivity(ScheduleGrid.class).setup().get();
		// waitFor is the assertion here: it fails after ten seconds unless the screen finishes.
		TestSupport.waitFor(() -> grid.isFinishing());
	}

	@Test
	public void alarmNotifiesOnlyWhileReminderIsOn() {
		Context context = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Alarm is called directly with the intent a reminder fires, without AlarmManager.
		Intent fired = new Intent(context, Alarm.class).putExtra("title", "Morning Show").putExtra("notify", 213);

		// commit writes synchronously, so onReceive sees the flag.
		context.getSharedPreferences("alarmStatus", Context.MODE_PRIVATE).edit().putBoolean("Morning Show", true).commit();
		new Alarm().onReceive(context, fired);
		assertNotNull(shadowOf(notifications).getNotification(213));

		context.getSharedPreferences("alarmStatus", Context.MODE_PRIVATE).edit().putBoolean("Morning Show", false).commit();
		new Alarm().onReceive(context, fired);
		// The notification posted above is no longer present once the flag is off, so a firing
		// alarm for a cancelled reminder leaves no notification.
		assertNull(shadowOf(notifications).getNotification(213));
	}

	@Test
	public void tappingARowOpensItsProgramDetails() throws Exception {
		ScheduleGrid grid = openGrid();
		ListView sunday = showDay(grid, R.id.sun_btn);
		sunday.performItemClick(row(sunday, 0), 0, 0);
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(ProgramDetails.class.getName(), next.getComponent().getClassName());

		ProgramDetails details = Robolectric.buildActivity(ProgramDetails.class, next).setup().get();
		// Details show the start time first, 08:30 then 10:00.
		assertEquals("08:30 - 10:00", ((TextView) details.findViewById(R.id.program_time)).getText().toString());
		assertEquals("Wake up with music", ((TextView) details.findViewById(R.id.program_title)).getText().toString());
		// The feed names morning.png, a 6 x 4 picture.
		Bitmap picture = ((BitmapDrawable) ((ImageView) details.findViewById(R.id.programImage)).getDrawable()).getBitmap();
		assertEquals(6, picture.getWidth());
		assertEquals(4, picture.getHeight());

		// buttons and screens pair by index; the archive and broadcasting buttons both open
		// CoverFlowExample.
		int[] buttons = { R.id.image_arcive_scedual_grid_details, R.id.Image_news_btn_scedual_grid_details,
				R.id.image_watch_btn_scedual_grid_details, R.id.imagebroadcasting_scedual_grid_details,
				R.id.listning_btn_scedual_grid_details };
		Class<?>[] screens = { CoverFlowExample.class, News.class, LiveVideoStream.class, CoverFlowExample.class,
				LiveAudioStream.class };
		for (int i = 0; i < buttons.length; i++) {
			details.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each loop step reads only
			// its own click.
			assertEquals(screens[i].getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		}

		// Drive Time names no picture: the default one is shown.
		ListView monday = showDay(grid, R.id.mon_btn);
		monday.performItemClick(row(monday, 0), 0, 0);
		// Monday's row, clicked on the same grid, builds a second details screen.
		ProgramDetails plain = Robolectric.buildActivity(ProgramDetails.class, shadowOf(grid).getNextStartedActivity())
				.setup().get();
		// getCreatedFromResId tells which resource the shown drawable came from.
		assertEquals(R.drawable.news_default_img, shadowOf(((ImageView) plain.findViewById(R.id.programImage))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void alarmServiceSetSchedulesAndGetCancels() {
		Context context = RuntimeEnvironment.getApplication();
		// status "Set" schedules and "Get" cancels; the other extras describe the program the
		// alarm is for.
		Intent set = new Intent(context, AlarmService.class).putExtra("dayNO", 9).putExtra("ID", 77)
				.putExtra("programTitle", "Drive Time").putExtra("status", "Set").putExtra("time", "17:00")
				.putExtra("index", 0);
		AlarmService service = Robolectric.buildService(AlarmService.class, set).create().startCommand(0, 1).get();
		// The alarm is left to AlarmManager; the service does not stay running.
		assertTrue(shadowOf(service).isStoppedBySelf());
		ScheduledAlarm alarm = shadowOf(alarmManager()).peekNextScheduledAlarm();
		// dayNO 9 with time 17:00 is expected as a Monday alarm at 16:55, five minutes before the
		// start.
		assertWeekly(alarm, Calendar.MONDAY, 16, 55);
		assertEquals("Drive Time", shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));

		// Copying set changes only status, so every other extra matches the alarm scheduled above.
		Intent get = new Intent(set).putExtra("status", "Get");
		Robolectric.buildService(AlarmService.class, get).create().startCommand(0, 2);
		assertNull(shadowOf(alarmManager()).peekNextScheduledAlarm());

		// A sticky restart hands in no intent: nothing is set or cancelled.
		service.onStartCommand(null, 0, 3);
		// Still no alarm, and the null intent is handled without an exception.
		assertNull(shadowOf(alarmManager()).peekNextScheduledAlarm());
	}
}
