/*
 * A Serializable bean: the constructor takes the two graphs, and every other option keeps its Java
 * default (null, 0 or false) until its setter runs, so the saved form is whatever the fields hold
 * when written.
 */
package com.lorsano.mediaminder;

import com.lorsano.newtreemodel.CanalGraph;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The saved form of a media minder: the search graph and the directory graph
 * of the create wizard and every option of its options page.
 * Written by Writer.saveMinder, read by Reader.loadMediaMinder.
 */
public class SerialMediaMinder implements Serializable {

	/**
	 * Saved minders read back only while this value matches; changing it makes earlier files fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All fields are serialized, so the graphs and their contents must themselves be Serializable,
	 * or writing fails with NotSerializableException unless they are null.
	 */
	private CanalGraph searchGraph;
	private CanalGraph directoryGraph;
	private String name;
	private String[] keywords;
	/**
	 * Counts units of intervalUnit; MediaMinder multiplies it by its unit table indexed by
	 * intervalUnit (0 minutes, 1 hours, 2 days), so 3 with unit 1 gives three hours.
	 */
	private int checkInterval;
	private int intervalUnit;
	private Date startDate;
	private Date endDate;
	/**
	 * Stored as given without a copy, as keywords is, so a later change to the caller's array
	 * shows in the saved form.
	 */
	private boolean[] weekdays;
	private int maxHits;
	private boolean active;
	private boolean soundAlert;
	private boolean popupAlert;
	private boolean mailAlert;
	private boolean trayAlert;
	private boolean logHits;
	private boolean saveHits;
	private boolean openHits;
	private String comment;

	public SerialMediaMinder(CanalGraph searchGraph, CanalGraph directoryGraph) {
		this.searchGraph = searchGraph;
		this.directoryGraph = directoryGraph;
	}

	/**
	 * @return [0] the search graph, [1] the directory graph
	 */
	public ArrayList getGraphList() {
		// Builds a new list on each call, so changing the list leaves this object alone, while the
		// graphs in it are the held objects.
		ArrayList list = new ArrayList();
		list.add(searchGraph);
		list.add(directoryGraph);
		return list;
	}

	/**
	 * Replaces only the search graph; the directory graph is set only through the constructor.
	 */
	public void setCanalGraph(CanalGraph graph) { searchGraph = graph; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String[] getKeywords() { return keywords; }
	public void setKeywords(String[] keywords) { this.keywords = keywords; }

	public int getCheckInterval() { return checkInterval; }
	public void setCheckInterval(int checkInterval) { this.checkInterval = checkInterval; }

	public int getIntervalUnit() { return intervalUnit; }
	public void setIntervalUnit(int intervalUnit) { this.intervalUnit = intervalUnit; }

	public Date getStartDate() { return startDate; }
	public void setStartDate(Date startDate) { this.startDate = startDate; }

	public Date getEndDate() { return endDate; }
	public void setEndDate(Date endDate) { this.endDate = endDate; }

	public boolean[] getWeekdays() { return weekdays; }
	public void setWeekdays(boolean[] weekdays) { this.weekdays = weekdays; }

	public int getMaxHits() { return maxHits; }
	public void setMaxHits(int maxHits) { this.maxHits = maxHits; }

	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }

	public boolean getSoundAlert() { return soundAlert; }
	public void setSoundAlert(boolean soundAlert) { this.soundAlert = soundAlert; }

	public boolean getPopupAlert() { return popupAlert; }
	public void setPopupAlert(boolean popupAlert) { this.popupAlert = popupAlert; }

	public boolean getMailAlert() { return mailAlert; }
	public void setMailAlert(boolean mailAlert) { this.mailAlert = mailAlert; }

	public boolean getTrayAlert() { return trayAlert; }
	public void setTrayAlert(boolean trayAlert) { this.trayAlert = trayAlert; }

	public boolean getLogHits() { return logHits; }
	public void setLogHits(boolean logHits) { this.logHits = logHits; }

	public boolean getSaveHits() { return saveHits; }
	public void setSaveHits(boolean saveHits) { this.saveHits = saveHits; }

	public boolean getOpenHits() { return openHits; }
	public void setOpenHits(boolean openHits) { this.openHits = openHits; }

	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
}
