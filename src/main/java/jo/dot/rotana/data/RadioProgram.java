package jo.dot.rotana.data;

import android.graphics.Bitmap;
import java.util.List;

import jo.dot.rotana.util.RotanaUtil;

/**
 * One program of the schedule grid. Its picture is fetched when its URL is set.
 */
public class RadioProgram {

	private int id;
	private String name;
	private String description;
	private List<String> programDays;
	private String startTime;
	private String endTime;
	private String startDate;
	private String endDate;
	private String imageUrl;
	private boolean remindTime;
	private Bitmap image;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getProgramDays() {
		return programDays;
	}

	public void setProgramDays(List<String> programDays) {
		this.programDays = programDays;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/** Fetches the picture, so call it off the UI thread. A picture that cannot be had leaves getImage() null. */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		image = RotanaUtil.fetchDrawable(imageUrl);
	}

	public void setRemindTime(boolean remindTime) {
		this.remindTime = remindTime;
	}

	public Bitmap getImage() {
		return image;
	}
}
