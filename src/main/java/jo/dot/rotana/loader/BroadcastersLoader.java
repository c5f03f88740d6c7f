/*
 * Loads broadcasters from a JSON array. Each element becomes a Broadcaster with id, title,
 * creation date and first body value, plus an image URL built from a string resource prefix when
 * field_image is present. The list is stored through SharedData.setBroadcasterList, and the
 * handler receives an empty message with code 10. A failed request, or any exception outside the
 * per-element handlers, finishes the calling activity and skips both of those steps.
 */
package jo.dot.rotana.loader;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jo.dot.rotana.R;
import jo.dot.rotana.SharedData;
import jo.dot.rotana.data.Broadcaster;
import jo.dot.rotana.util.RestClient;
import jo.dot.rotana.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastersLoader implements Runnable {

    private Class to;
    private Activity from;
    private Handler handler;
    private String url;

    public BroadcastersLoader(String url, Activity from, Class to, Handler handler) {

        this.url = url;
        this.from = from;
        this.to = to;
        this.handler = handler;
    }

    public void run() {
        RestClient client = new RestClient(url);

        Util.Trace("****BroadcastersLoader**url****", url);
        try {
            client.execute(RestClient.RequestMethod.GET);

            String response = client.getResponse();
            Util.Trace("****BroadcastersLoader**response****", response);
            List<Broadcaster> allBroadcasters = new ArrayList<Broadcaster>();
            JSONArray array;
            try {
                array = new JSONArray(response);
            } catch (JSONException e) {
                // If the response cannot be parsed, the activity is finished and nothing is stored;
                // the handler gets no message.
                from.finish();
                return;
            }
            for (int i = 0; i < array.length(); i++) {

                try {
                    try {
                        Broadcaster broadcaster = new Broadcaster();
                        JSONObject row;
                        row = array.getJSONObject(i);

                        broadcaster.setId(row.getInt("vid"));

                        broadcaster.setTitle(row.getString("title"));
                        // The server sends "created" in seconds, as in the news feed; Date expects
                        // milliseconds.
                        broadcaster.setCreationDate(new Date(row.getLong("created") * 1000));
                        // The body is required: a missing body, or an empty und array, throws
                        // JSONException and skips the whole broadcaster, unlike a missing image.
                        JSONObject bodyObject = row.getJSONObject("body");
                        JSONArray bodyUndArray = bodyObject.getJSONArray("und");
                        broadcaster.setBody(bodyUndArray.getJSONObject(0).getString("value"));


                        JSONObject field_imageObject;
                        try {
                            // Without field_image the broadcaster is still kept, with no image
                            // URL, and the loop moves on to the next element.
                            field_imageObject = row.getJSONObject("field_image");
                        } catch (Exception e) {
                            allBroadcasters.add(broadcaster);
                            continue;
                        }
                        JSONArray field_imageUndArray = field_imageObject.getJSONArray("und");

                        // Only the filename of the first und element is used, appended directly to
                        // the broadcasters image prefix with no escaping.
                        broadcaster.setImageUrl(from.getResources().getString(R.string.broadcasters_image_prefix) + field_imageUndArray.getJSONObject(0).getString("filename"));
                        allBroadcasters.add(broadcaster);

                    } catch (JSONException e) {
                        // Do nothing with this one item, but continue building the list.
                    }
                } catch (Resources.NotFoundException e) {
                    // A missing prefix resource drops this broadcaster and finishes the activity,
                    // yet the loop goes on, so the list is still stored and the message is still
                    // sent.
                    from.finish();
                    e.printStackTrace();
                }
            }
            // Skipped elements leave no placeholder, so the stored list may be shorter than the
            // array, or empty.
            SharedData sharedData = (SharedData)from.getApplication();
            sharedData.setBroadcasterList(allBroadcasters);
            handler.sendEmptyMessage(10);

        } catch (Exception e) {
            from.finish();
            e.printStackTrace();
        }
    }

}
