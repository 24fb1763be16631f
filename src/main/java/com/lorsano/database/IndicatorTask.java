package com.lorsano.database;

import com.lorsano.newtreemodel.NewCanalNode;

import java.sql.SQLException;

/**
 * Saves a feed dropped into the directory, under the directory path it was
 * dropped at, while DatabaseLiason.runWithBusyIndicator shows a busy cursor.
 * The saved feed's id is handed back in returnedId[0].
 */
final class IndicatorTask implements Runnable {

	private final int[] returnedId;
	private final String heritage;
	private final NewCanalNode copyTree;

	IndicatorTask(int[] returnedId, String heritage, NewCanalNode copyTree) {
		this.returnedId = returnedId;
		this.heritage = heritage;
		this.copyTree = copyTree;
	}

	public void run() {
		String date = ((NewCanalNode) copyTree.getChildAt(0)).getKey();
		String description = ((NewCanalNode) copyTree.getChildAt(1)).getKey();
		String name = ((NewCanalNode) copyTree.getChildAt(2)).getKey();
		try {
			int nodeId = FeedTree.getIdForPath(heritage).intValue();
			FeedDetails fd = new FeedDetails(nodeId, copyTree.getKey(), date, name, description);
			fd.save();
			returnedId[0] = fd.getId();
			ChangesList.addChange(fd.getId(), true, heritage);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
