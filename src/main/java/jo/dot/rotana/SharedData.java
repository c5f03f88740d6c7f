/*
 * Application subclass that keeps in-memory state shared across screens for the life of the
 * process. It holds news items, broadcasters, audio galleries with their details, a selected radio
 * program, and one RadioProgram list per weekday. Every accessor stores or returns the exact
 * reference it is given, with no copying and no persistence. Each field is null until some caller
 * sets it, so readers must cope with null. The getRadioPrograms/setRadioPrograms pair works on the
 * same field as the Saturday accessors rather than on a separate list.
 */
package jo.dot.rotana;

import android.app.Application;

import java.util.List;

import jo.dot.rotana.data.AudioGallery;
import jo.dot.rotana.data.AudioGalleryDetails;
import jo.dot.rotana.data.Broadcaster;
import jo.dot.rotana.data.News;
import jo.dot.rotana.data.RadioProgram;

public class SharedData extends Application {
	/**
	 * List of news items, separate from the single selected item held in news.
	 */
	private List<News> newsList;
	private List<Broadcaster> broadcasterList;
	/**
	 * One chosen item, set and read independently of newsList; setting one does not change the
	 * other.
	 */
	private News news;
	/**
	 * One chosen broadcaster, kept apart from broadcasterList in the same way.
	 */
	private Broadcaster broadcaster;
	private List<AudioGallery> programs;
	private List<AudioGalleryDetails> programsDetails;
	private RadioProgram radioProgram;
	public List<RadioProgram> getSatRadioProgramsList() {
		return satRadioProgramsList;
	}
	public void setSatRadioProgramsList(List<RadioProgram> satRadioProgramsList) {
		this.satRadioProgramsList = satRadioProgramsList;
	}

	/**
	 * One schedule list per weekday, Saturday through Friday; each is replaced only by its own
	 * setter, except Saturday, which the generic radio-program setter also writes.
	 */
	private List<RadioProgram> satRadioProgramsList;
	private List<RadioProgram> sunRadioProgramsList;
	private List<RadioProgram> monRadioProgramsList;
	private List<RadioProgram> tusRadioProgramsList;
	private List<RadioProgram> wedRadioProgramsList;
	private List<RadioProgram> thuRadioProgramsList;
	private List<RadioProgram> friRadioProgramsList;
	public List<RadioProgram> getSunRadioProgramsList() {
		return sunRadioProgramsList;
	}
	public void setSunRadioProgramsList(List<RadioProgram> sunRadioProgramsList) {
		this.sunRadioProgramsList = sunRadioProgramsList;
	}
	public List<RadioProgram> getMonRadioProgramsList() {
		return monRadioProgramsList;
	}
	public void setMonRadioProgramsList(List<RadioProgram> monRadioProgramsList) {
		this.monRadioProgramsList = monRadioProgramsList;
	}
	public List<RadioProgram> getTusRadioProgramsList() {
		return tusRadioProgramsList;
	}
	public void setTusRadioProgramsList(List<RadioProgram> tusRadioProgramsList) {
		this.tusRadioProgramsList = tusRadioProgramsList;
	}
	public List<RadioProgram> getWedRadioProgramsList() {
		return wedRadioProgramsList;
	}
	public void setWedRadioProgramsList(List<RadioProgram> wedRadioProgramsList) {
		this.wedRadioProgramsList = wedRadioProgramsList;
	}
	public List<RadioProgram> getThuRadioProgramsList() {
		return thuRadioProgramsList;
	}
	public void setThuRadioProgramsList(List<RadioProgram> thuRadioProgramsList) {
		this.thuRadioProgramsList = thuRadioProgramsList;
	}
	public List<RadioProgram> getFriRadioProgramsList() {
		return friRadioProgramsList;
	}
	public void setFriRadioProgramsList(List<RadioProgram> friRadioProgramsList) {
		this.friRadioProgramsList = friRadioProgramsList;
	}
	public News getNews() {
		return news;
	}
	public void setNews(News news) {
		this.news = news;
	}
	public Broadcaster getBroadcaster() {
		return broadcaster;
	}
	public void setBroadcaster(Broadcaster broadcaster) {
		this.broadcaster = broadcaster;
	}
	public List<News> getNewsList() {
		return newsList;
	}
	public void setNewsList(List<News> newsList) {
		this.newsList = newsList;
	}
	public List<Broadcaster> getBroadcasterList() {
		return broadcasterList;
	}
	public void setBroadcasterList(List<Broadcaster> broadcasterList) {
		this.broadcasterList = broadcasterList;
	}
	public List<AudioGallery> getPrograms() {
		return programs;
	}
	public void setPrograms(List<AudioGallery> programs) {
		this.programs = programs;
	}
	public List<AudioGalleryDetails> getProgramsDetails() {
		return programsDetails;
	}
	public void setProgramsDetails(List<AudioGalleryDetails> programsDetails) {
		this.programsDetails = programsDetails;
	}
	/**
	 * Returns the Saturday list, the same reference getSatRadioProgramsList returns.
	 */
	public List<RadioProgram> getRadioPrograms() {
		return satRadioProgramsList;
	}
	/**
	 * Writes the Saturday field, so this call and setSatRadioProgramsList overwrite each other's
	 * value.
	 */
	public void setRadioPrograms(List<RadioProgram> radioPrograms) {
		this.satRadioProgramsList = radioPrograms;
	}
	public RadioProgram getRadioProgram() {
		return radioProgram;
	}
	public void setRadioProgram(RadioProgram radioProgram) {
		this.radioProgram = radioProgram;
	}

}
