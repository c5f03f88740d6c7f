/*
 * Fetches news items as a JSON array and maps each one to a News with id, title, creation date,
 * first body value and an optional image URL. The list is stored via SharedData.setNewsList, and
 * the handler is sent an empty message with code 10. Errors that escape the per-item handler
 * finish the calling activity without storing anything.
 */
package jo.dot.rotana.loader;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jo.dot.rotana.R;
import jo.dot.rotana.SharedData;
import jo.dot.rotana.data.News;
import jo.dot.rotana.util.RestClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsLoader implements Runnable {

    private Activity from;
    private Handler handler;
    private String url;


    public NewsLoader(String url, Activity from, Handler handler) {

        this.url = url;
        this.from = from;
        this.handler = handler;
    }

    public void run() {
        RestClient client = new RestClient(url);
        try {
            client.execute(RestClient.RequestMethod.GET);
            String response = client.getResponse();
            List<News> allNews = new ArrayList<News>();
            // There is no separate parse check here. An unparsable response throws JSONException
            // to the outer catch, which finishes the activity.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {

                try {
                    News news = new News();
                    JSONObject row;
                    row = array.getJSONObject(i);
                    news.setId(row.getInt("vid"));
                    news.setTitle(row.getString("title"));
                    long creationSeconds = row.getLong("created");
                    // The created value is in seconds; multiplying the long by 1000 gives the
                    // milliseconds Date expects, so 60 becomes 60000 ms after the epoch.
                    news.setCreationDate(new Date(creationSeconds * 1000));
                    JSONObject bodyObject = row.getJSONObject("body");
                    JSONArray bodyUndArray = bodyObject.getJSONArray("und");
                    news.setBody(bodyUndArray.getJSONObject(0).getString("value"));

                    JSONObject field_imageObject;
                    try {
                        // A missing field_image keeps the item without an image URL. A missing
                        // body above instead drops the item through the JSONException catch.
                        field_imageObject = row.getJSONObject("field_image");
                    } catch (Exception e) {
                        allNews.add(news);
                        continue;
                    }
                    JSONArray field_imageUndArray = field_imageObject.getJSONArray("und");


                    // A missing news prefix resource is not a JSONException, so it escapes the
                    // per-item catch and ends the whole load through the outer catch.
                    news.setImageUrl(from.getResources().getString(R.string.news_image_prefix) + field_imageUndArray.getJSONObject(0).getString("filename"));

                    allNews.add(news);

                } catch (JSONException e) {
                }
            }
            SharedData sharedData = (SharedData)from.getApplication();
            sharedData.setNewsList(allNews);
            handler.sendEmptyMessage(10);

        } catch (Exception e) {
            from.finish();
            e.printStackTrace();

        }
    }

}
