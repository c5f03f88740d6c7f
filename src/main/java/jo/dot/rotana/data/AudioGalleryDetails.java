/*
 * Mutable holder of one archive episode: its id, title, the address of its audio and a picture
 * address. The setters store values unchecked, so any unset string reads back as null.
 */
package jo.dot.rotana.data;

/**
 * One episode of an audio archive program.
 */
public class AudioGalleryDetails {

	private int id;
	private String title;
	private String audioPath;
	private String imageUrl;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
