package com.lorsano.mediaminder;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A media minder as the create wizard builds it: the feeds to watch, the
 * keywords to look for in them and when and how often to look.
 * <p>
 * The searches dragged into the wizard give further keywords (their finds
 * and synonyms); each such keyword files its hits under the name of its
 * search, a keyword typed in the wizard under itself<br>
 */
public class MediaMinder {

	private static final long[] UNIT_MILLIS = { CONSTANTS.MIN_IN_MILIS, CONSTANTS.HOUR_IN_MILIS, CONSTANTS.DAY_IN_MILIS };

	/** keyword -> category (the search it came from) */
	private static Hashtable categories = new Hashtable();

	private final String[] feeds;
	private final String[] keywords;
	private final int checkInterval;
	private final int intervalUnit;
	private final boolean mode;
	private final String name;
	private final int maxHits;
	private final Date startDate;
	private final Date endDate;

	public MediaMinder(NewCanalNode[] nodes, String[] feeds, CanalGraph searchGraph,
			String[] keywords, int checkInterval, int intervalUnit, boolean soundAlert,
			boolean popupAlert, boolean mailAlert, boolean mode, String name, int maxHits,
			Date startDate, Date endDate, boolean[] weekdays) {
		this.feeds = feeds;
		this.checkInterval = checkInterval;
		this.intervalUnit = intervalUnit;
		this.mode = mode;
		this.name = name;
		this.maxHits = maxHits;
		this.startDate = startDate;
		this.endDate = endDate;

		ArrayList all = new ArrayList();
		for (int i = 0; i < keywords.length; i++) {
			all.add(keywords[i]);
			categories.put(keywords[i], keywords[i]);
		}
		if (searchGraph != null && searchGraph.getTop() != null) {
			Enumeration e = searchGraph.getTop().depthFirstEnumeration();
			while (e.hasMoreElements()) {
				NewCanalNode n = (NewCanalNode) e.nextElement();
				if (n.getType() != CONSTANTS.TYPE_FIND && n.getType() != CONSTANTS.TYPE_SYNONYM)
					continue;
				NewCanalNode search = (NewCanalNode) n.getParent();
				while (search != null && search.getType() != CONSTANTS.TYPE_DIRECTORY)
					search = (NewCanalNode) search.getParent();
				all.add(n.getKey());
				categories.put(n.getKey(), search == null || search.getParent() == null ? n.getKey() : search.getKey());
			}
		}
		this.keywords = (String[]) all.toArray(new String[all.size()]);
	}

	/**
	 * @return the category a keyword's hits are filed under, null if the keyword is unknown
	 */
	public static String categoryFor(String keyword) {
		if (keyword == null)
			return null;
		return (String) categories.get(keyword);
	}

	public String getName() {
		return name;
	}

	/** @return the feed urls to scan */
	public String[] getFeeds() {
		return feeds;
	}

	public String[] getKeywords() {
		return keywords;
	}

	public boolean isCaseSensitive() {
		return false;
	}

	public boolean isWholeWord() {
		return false;
	}

	public boolean isRegex() {
		return false;
	}

	public int getMode() {
		return mode ? 1 : 0;
	}

	/** @return the maximum number of hits */
	public int getLimit() {
		return maxHits;
	}

	public Date getFromDate() {
		return startDate;
	}

	public Date getToDate() {
		return endDate;
	}

	/** @return the time between two scans in milliseconds */
	public long getInterval() {
		return checkInterval * UNIT_MILLIS[intervalUnit];
	}
}
