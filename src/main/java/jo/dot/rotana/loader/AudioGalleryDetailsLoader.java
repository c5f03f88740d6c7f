/*
 * Fetches a JSON array of episodes with a GET request and turns each element into an
 * AudioGalleryDetails with id, title, audio path and image URL. The list is stored on the
 * application through SharedData.setProgramsDetails, and then the handler is sent an empty message
 * with code 10. The activity passed in supplies the string resources and the application object.
 * When the request or parsing fails, the activity is finished instead.
 */
package jo.dot.rotana.loader;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import jo.dot.rotana.R;
import jo.dot.rotana.SharedData;
import jo.dot.rotana.data.AudioGalleryDetails;
import jo.dot.rotana.util.RestClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioGalleryDetailsLoader implements Runnable {

    private Activity from;
    private Handler handler;
    private String url;

    public AudioGalleryDetailsLoader(String url, Activity from, Handler handler) {

        this.url = url;
        this.from = from;
        this.handler = handler;
    }

    public void run() {
        RestClient client = new RestClient(url);
        try {
            client.execute(RestClient.RequestMethod.GET);
            String response = client.getResponse();
            List<AudioGalleryDetails> allEpisodes = new ArrayList<AudioGalleryDetails>();
            JSONArray array;
            try {
                // A body that is not a JSON array, such as an error object, finishes the activity
                // here. Nothing is stored and no message is sent.
                array = new JSONArray(response);
            } catch (JSONException e) {
                from.finish();
                return;
            }
            for (int i = 0; i < array.length(); i++) {

                try {
                    AudioGalleryDetails episode = new AudioGalleryDetails();
                    JSONObject row;
                    row = array.getJSONObject(i);
                    episode.setId(row.getInt("vid"));
                    episode.setTitle(row.getString("title"));
                    JSONObject audioObject = null;
                    JSONObject imageObject = null;
                    try {
                        // Both fields are read in one try, so if either one is missing the episode
                        // is still kept, with only its id and title and neither audio nor image.
                        audioObject = row.getJSONObject("field_audio_music");
                        imageObject = row.getJSONObject("field_image");
                    } catch (Exception e) {
                        allEpisodes.add(episode);
                        continue;
                    }
                    JSONArray audioUndArray = audioObject.getJSONArray("und");
                    JSONArray imageUndArray = imageObject.getJSONArray("und");

                    // Only the first element of each und array is used. An empty array throws
                    // JSONException, and the catch below then drops the whole episode.
                    episode.setAudioPath(from.getResources().getString(R.string.audio_mp3_prefix) + audioUndArray.getJSONObject(0).getString("filename"));
                    // Only spaces are escaped: a filename my song.mp3 becomes the prefix plus
                    // my%20song.mp3, and other characters pass unchanged.
                    episode.setAudioPath(episode.getAudioPath().replace(" ", "%20"));
                    episode.setImageUrl(from.getResources().getString(R.string.programs_image_prefix) + imageUndArray.getJSONObject(0).getString("filename"));
                    allEpisodes.add(episode);

                } catch (JSONException e) {
                    // Do nothing with this one item, but continue building the list.
                }
            }
            // The cast requires the application to be SharedData. A failed cast, or a missing
            // string resource inside the loop, is not a JSONException, so it reaches the outer
            // catch, which finishes the activity and stores nothing.
            SharedData sharedData = (SharedData)from.getApplication();
            sharedData.setProgramsDetails(allEpisodes);
            handler.sendEmptyMessage(10);

        } catch (Exception e) {
            from.finish();
        }
    }

}
