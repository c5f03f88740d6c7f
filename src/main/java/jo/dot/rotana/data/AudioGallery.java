/*
 * Mutable holder of one audio archive program's id, title and picture address; the setters store
 * values unchecked, so the strings may stay null.
 */
package jo.dot.rotana.data;

/**
 * One program of the audio archive.
 */
public class AudioGallery {

	private int id;
	private String title;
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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
