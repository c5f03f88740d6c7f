/*
 * Fetches radio programs as a JSON array and builds a RadioProgram per element. Each program is
 * sorted into five per-day lists by the term ids in its field_days. Those lists are then stored on
 * SharedData, and the handler is sent an empty message with code 10. Each field after id and name
 * is read in its own try, so a missing description, time, date or image leaves only that property
 * unset. The reminder flag comes from the activity's preferences, keyed by the program title.
 * Failures outside these handlers finish the calling activity and store nothing.
 */
package jo.dot.rotana.loader;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jo.dot.rotana.R;
import jo.dot.rotana.SharedData;
import jo.dot.rotana.data.RadioProgram;
import jo.dot.rotana.util.RestClient;
import jo.dot.rotana.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioProgramsLoader implements Runnable {

    private Activity from;
    private Handler handler;
    private String url;
    /**
     * This field is replaced for every element and holds the day term ids of the row being parsed.
     * It is read after the try to choose which day lists get the program.
     */
    private List<String> programDaysitems;

    public RadioProgramsLoader(String url, Activity from, Handler handler) {

        this.url = url;
        this.from = from;
        this.handler = handler;
    }

    public void run() {
        RestClient client = new RestClient(url);
        try {
            client.execute(RestClient.RequestMethod.GET);
            Log.d("request client", "");
            String response = client.getResponse();
            // There is one list per day. A program listed for several days is added as the same
            // object to each matching list.
            List<RadioProgram> sunRadioPrograms = new ArrayList<RadioProgram>();
            List<RadioProgram> monRadioPrograms = new ArrayList<RadioProgram>();
            List<RadioProgram> tusRadioPrograms = new ArrayList<RadioProgram>();
            List<RadioProgram> wedRadioPrograms = new ArrayList<RadioProgram>();
            List<RadioProgram> thuRadioPrograms = new ArrayList<RadioProgram>();
            JSONArray array;
            try {
                array = new JSONArray(response);
            } catch (JSONException e) {
                // If the response cannot be parsed, the activity is finished without storing
                // anything or signalling the handler.
                from.finish();
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                // The program is created before the try, so a row that fails partway is still an
                // object the day checks below can see.
                RadioProgram radioProgram = new RadioProgram();
                // Each row starts with an empty list, so a row whose id or title fails, or that
                // lacks field_days, matches no day and is added nowhere.
                programDaysitems = new ArrayList<String>();
                try {

                    JSONObject row = array.getJSONObject(i);
                    radioProgram.setId(row.getInt("vid"));
                    radioProgram.setName(row.getString("title"));
                    // The boolean stored under the program title is the reminder flag. When
                    // nothing is stored, true is used, so every program defaults to having a
                    // reminder.
                    SharedPreferences indexRemindPreference = from.getPreferences(Activity.MODE_APPEND);
                    if (indexRemindPreference != null) {
                        radioProgram.setRemindTime(indexRemindPreference.getBoolean(row.getString("title"), true));
                        Log.d("sabatien", String.valueOf(indexRemindPreference.getBoolean(row.getString("title"), true)));
                    }
                    try {
                        JSONObject bodyObject = row.getJSONObject("field_description");
                        JSONArray bodyUndArray = bodyObject.getJSONArray("und");
                        radioProgram.setDescription(bodyUndArray.getJSONObject(0).getString("value"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject programsDays = row.getJSONObject("field_days");
                        JSONArray programsDaysArray = programsDays.getJSONArray("und");
                        // If reading a tid fails partway through, the ids read so far stay in this
                        // list and still choose day lists, even though setProgramDays is skipped.
                        programDaysitems = new ArrayList<String>();
                        for (int x = 0; x < programsDaysArray.length(); x++) {
                            // Each und entry contributes its tid as a string. For example, entries
                            // with tid 8 and 10 give the list 8, 10, so the program lands in
                            // sunRadioPrograms and tusRadioPrograms.
                            programDaysitems.add(programsDaysArray.getJSONObject(x).getString("tid"));
                        }
                        radioProgram.setProgramDays(programDaysitems);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject startTime = row.getJSONObject("field_start_time");
                        JSONArray startTimeArray = startTime.getJSONArray("und");
                        radioProgram.setStartTime(startTimeArray.getJSONObject(0).getString("value"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject endTime = row.getJSONObject("field_end_time");
                        JSONArray endTimeArray = endTime.getJSONArray("und");
                        radioProgram.setEndTime(endTimeArray.getJSONObject(0).getString("value"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject startDate = row.getJSONObject("field_start_date");
                        JSONArray startDateArray = startDate.getJSONArray("und");
                        radioProgram.setStartDate(startDateArray.getJSONObject(0).getString("value"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject endDate = row.getJSONObject("field_end_date");
                        JSONArray endDateArray = endDate.getJSONArray("und");
                        radioProgram.setEndDate(endDateArray.getJSONObject(0).getString("value"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JSONObject imageObject = null;
                    try {
                        // When field_image is missing, imageObject stays null, and the next block
                        // then fails on it. Its catch leaves the image URL unset.
                        imageObject = row.getJSONObject("field_image");
                    } catch (Exception e) {
                    }
                    try {
                        JSONArray imageUndArray = imageObject.getJSONArray("und");
                        // A missing prefix resource is caught here too, so it only leaves the
                        // image unset instead of ending the whole load.
                        radioProgram.setImageUrl(from.getResources().getString(R.string.programs_image_prefix) + imageUndArray.getJSONObject(0).getString("filename"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Day term ids 8 to 12 stand for Sunday through Thursday.
                if (programDaysitems.contains("8")) {
                    sunRadioPrograms.add(radioProgram);
                }
                if (programDaysitems.contains("9")) {
                    monRadioPrograms.add(radioProgram);
                }
                if (programDaysitems.contains("10")) {
                    tusRadioPrograms.add(radioProgram);
                }
                if (programDaysitems.contains("11")) {
                    wedRadioPrograms.add(radioProgram);
                }
                if (programDaysitems.contains("12")) {
                    thuRadioPrograms.add(radioProgram);
                }
                Util.Trace(Util.toString(radioProgram));
            }
            // All five lists are replaced together, any of them possibly empty, before the handler
            // is signalled.
            SharedData sharedData = (SharedData)from.getApplication();
            sharedData.setSunRadioProgramsList(sunRadioPrograms);
            sharedData.setMonRadioProgramsList(monRadioPrograms);
            sharedData.setTusRadioProgramsList(tusRadioPrograms);
            sharedData.setWedRadioProgramsList(wedRadioPrograms);
            sharedData.setThuRadioProgramsList(thuRadioPrograms);
            handler.sendEmptyMessage(10);

        } catch (Exception e) {
            from.finish();
            e.printStackTrace();
        }
    }

}
