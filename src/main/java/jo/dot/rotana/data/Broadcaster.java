/*
 * Mutable holder of one broadcaster or studio picture: id, title, creation date, body text and
 * picture address. Values are stored as given, and the Date is kept by reference, so later changes
 * to that object show here.
 */
package jo.dot.rotana.data;

import java.util.Date;

/**
 * One broadcaster, or one studio picture, of the broadcasters feeds.
 */
public class Broadcaster {

	private int id;
	private String title;
	private Date creationDate;
	private String body;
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

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
