package jo.dot.rotana.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import io.vov.vitamio.MediaPlayer;

import jo.dot.rotana.R;

/**
 * Plays one archive episode, the "audio_path" extra, with a play/pause button. The player is
 * released when the screen closes.
 */
public class AudioPlayback extends BaseActivity implements View.OnClickListener {

	private MediaPlayer mediaPlayer;
	private ImageButton playPauseImage;
	private boolean prepared;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_playback);
		playPauseImage = (ImageButton) findViewById(R.id.imageViewPlay);
		playPauseImage.setOnClickListener(this);

		mediaPlayer = new MediaPlayer(this);
		try {
			mediaPlayer.setDataSource(getIntent().getStringExtra("audio_path"));
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				mediaPlayer.start();
				playPauseImage.setImageResource(R.drawable.puase);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Until the episode is prepared there is nothing to pause or resume.
		if (!prepared) {
			return;
		}
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playPauseImage.setImageResource(R.drawable.play);
		} else {
			mediaPlayer.start();
			playPauseImage.setImageResource(R.drawable.puase);
		}
	}

	@Override
	protected void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}
}
