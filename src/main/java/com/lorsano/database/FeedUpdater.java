package com.lorsano.database;

import java.sql.SQLException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Collects the details of changed feeds.
 * 
 */
public class FeedUpdater {
	private static String[] messages = {"".intern(), "".intern()};
	
	/**
	 * Collects the details of every feed changed since the given time.
	 * Stops early when the monitor is cancelled.
	 * @return list of FeedDetails objects, or null if cancelled before starting or on a database error
	 */
	public static ArrayList collectFeedDetails(long lastUpdate, IProgressMonitor monitor) {
		ArrayList list=null;
		try {
			if(monitor.isCanceled())
				return null;
			Change[] changes = ChangesList.getChangesSince(lastUpdate);
			list = new ArrayList();
			System.out.println(messages[1] + changes.length);
			for(int ii=0; ii<changes.length; ii++) {
				System.out.println(messages[0] + changes[ii].fkey);
				FeedDetails fd = FeedDetails.create(changes[ii].fkey, changes[ii].heritage);
				if(fd!=null)
					list.add(fd);
				if(monitor.isCanceled())
					return list;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
}
