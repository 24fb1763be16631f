/*
 * Immutable value holding one logged event: either a feed change, from the five-argument
 * constructor, or search text, from the one-argument constructor.
 */
package com.lorsano.database;

import java.sql.Date;

public final class Change {

	public final int fkey;
	public final boolean wasAdded;
	public final Date timestamp;
	public final int formerParentNodeId;
	public final String heritage;
	public final String search;

	public Change (int k, boolean wa, Date ts, int pid, String h) {

		fkey = k;
		wasAdded = wa;
		timestamp = ts;
		formerParentNodeId = pid;
		heritage = h;
		search = null;
	}

	public Change (String s) {

		fkey = 0;
		// Search entries count as added, with no date, ids or heritage.
		wasAdded = true;
		timestamp = null;
		formerParentNodeId = 0;
		heritage = null;
		search = s;
	}
}
