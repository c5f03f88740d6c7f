/*
 * Downloads a JSON array of audio gallery programs and builds an AudioGallery from each element.
 * The id comes from tid, the title is the description rendered from HTML to plain text, and the
 * image URL is pulled out of a markup field. The list is stored with SharedData.setPrograms, and
 * then the handler gets an empty message with code 10. Any failure outside a single element
 * finishes the calling activity instead.
 */
package jo.dot.rotana.loader;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jo.dot.rotana.SharedData;
import jo.dot.rotana.data.AudioGallery;
import jo.dot.rotana.util.RestClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioGalleryLoader implements Runnable {

    private Class to;
    private Activity from;
    private Handler handler;

    private String url;


    public AudioGalleryLoader(String url, Activity from, Class to, Handler handler) {

        this.url = url;
        this.from = from;
        this.to = to;
        this.handler = handler;
    }

    public void run() {
        RestClient client = new RestClient(url);

        try {
            client.execute(RestClient.RequestMethod.GET);

            String response = client.getResponse();
            List<AudioGallery> allPrograms = new ArrayList<AudioGallery>();
            JSONArray array;
            try {
                array = new JSONArray(response);
            } catch (JSONException e1) {
                from.finish();
                e1.printStackTrace();
                return;
            }
            for (int i = 0; i < array.length(); i++) {

                try {
                    AudioGallery program = new AudioGallery();
                    JSONObject row;
                    row = array.getJSONObject(i);
                    program.setId(row.getInt("tid"));
                    // Html.fromHtml drops the markup, so the title holds the description's plain
                    // text rather than raw HTML.
                    Spanned spannedContent = Html.fromHtml((row.getString("taxonomy_term_data_description")));
                    program.setTitle(spannedContent.toString());

                    Log.d("imaggge", row.getString("image"));
                    // The image field is markup; keep the last quoted value that is an http URL.
                    String imageField = row.getString("image");
                    String[] imageFieldParts = imageField.split("\"");
                    // The value stays empty when no part starts with http, and the program is then
                    // stored with an empty image URL rather than being skipped.
                    String imageUrl = "";
                    for (int x = 0; x < imageFieldParts.length; x++) {
                        if (imageFieldParts[x].startsWith("http"))
                            imageUrl = imageFieldParts[x];
                    }
                    program.setImageUrl(imageUrl);

                    allPrograms.add(program);

                } catch (JSONException e) {
                    // Do nothing with this one item, but continue building the list.
                }
            }
            // Elements that threw JSONException are absent, so the stored list can be shorter than
            // the array, or even empty.
            SharedData sharedData = (SharedData)from.getApplication();
            sharedData.setPrograms(allPrograms);
            handler.sendEmptyMessage(10);

        } catch (Exception e) {
            from.finish();
        }
    }

}
