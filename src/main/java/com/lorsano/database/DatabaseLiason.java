/*
 * Connects the canal tree UI to the database: it records searches, saves a feed node together with
 * a change-log entry, and runs an IndicatorTask under the SWT busy cursor. SQL errors are printed
 * and swallowed, so callers carry on.
 */
package com.lorsano.database;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;

import java.sql.SQLException;

import org.eclipse.swt.custom.BusyIndicator;

public class DatabaseLiason {

	public static void recordSearch (String terms) {

		try {
			ChangesList.addSearch(terms);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void saveFeed (
		NewCanalNode feedNode,
		CanalContentProvider cw
	) {

		String heritage = cw.buildNodeLabel(feedNode, false);
		String[] path = FeedTree.splitPath(heritage);
		int givenId = FeedTree.getIdOrNegative(path);
		// The feed node's first three children must hold the description, language and uuid keys,
		// in that order.
		String description = ((NewCanalNode) feedNode.getChildAt(0)).getKey();
		String language = ((NewCanalNode) feedNode.getChildAt(1)).getKey();
		String uuid = ((NewCanalNode) feedNode.getChildAt(2)).getKey();
		FeedDetails fd = new FeedDetails(givenId, feedNode.getKey(), description, uuid, language);
		try {
			fd.save();
			// The change is logged only if save succeeds, and it uses the id read from fd after
			// saving.
			ChangesList.addChange(fd.getId(), true, heritage);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The uuid-to-heritage mapping is stored in the view even when saving failed.
		BigBlogZooView.urlSet.put(uuid, heritage);
	}

	public static void runWithBusyIndicator (
		NewCanalNode copyTree, String key
	) {

		final int[] returnedId = new int[1];
		IndicatorTask cr =
			new IndicatorTask(
				returnedId,
				key,
				copyTree
			);
		// showWhile runs the task on the calling thread and returns only when it has finished.
		BusyIndicator.showWhile(
			BigBlogZooView.parent.getDisplay(), cr
		);
	}
}
