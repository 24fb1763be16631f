/*
 * Runs on the display thread and acts only on the first selected tree node. The node must be a
 * media minder that is not on. The minder saved under the node's key is then loaded. Graph 1 of
 * the saved list supplies the feed names. Graph 0 and the saved settings build a MediaMinder. Its
 * feeds, compiled keyword pattern, limit, dates and interval go to JobHandler.startJob. After that
 * the node is set on and refreshed in the tree.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.mediaminder.MediaMinder;
import com.lorsano.mediaminder.SerialMediaMinder;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.JobHandler;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Reader;
import com.lorsano.utils.RegEx;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Starts the scan of the selected media minder from its saved file, unless
 * it is running already.
 */
final class RunMediaMinderTask implements Runnable {

	final RunMediaMinderAction action;

	/**
	 * Only the action is stored, so that run can hand action.view to the job handler.
	 */
	RunMediaMinderTask(RunMediaMinderAction action, int[] nextId) {
		this.action = action;
	}

	public void run() {
		// With several nodes selected only the first is used; the cast requires the viewer's
		// elements to be NewCanalNode.
		NewCanalNode node = (NewCanalNode) ((IStructuredSelection) MediaMinderView
				.getTreeViewer().getSelection()).getFirstElement();
		// Returns with nothing changed when nothing is selected, when the node is not a media
		// minder, or when it is already on, so a running minder is not started again.
		if (node == null || node.getType() != CONSTANTS.TYPE_MEDIA_MINDER || node.isOn())
			return;
		// A null result ends the run before anything is built.
		SerialMediaMinder saved = Reader.loadMediaMinder(node.getKey());
		if (saved == null)
			return;
		ArrayList graphs = saved.getGraphList();
		// The saved list must hold at least two graphs: index 1 is the feed tree whose typed names
		// become the feeds, and index 0 goes to the minder as its graph.
		NewCanalNode top = ((CanalGraph) graphs.get(1)).getTop();
		ArrayList feeds = CanalContentProvider.collectTypedNames(top);
		MediaMinder minder = new MediaMinder(
				null, (String[]) feeds.toArray(new String[feeds.size()]),
				(CanalGraph) graphs.get(0), saved.getKeywords(), saved.getCheckInterval(),
				saved.getIntervalUnit(), saved.getSoundAlert(), saved.getPopupAlert(),
				saved.getMailAlert(), false, saved.getName(), saved.getMaxHits(),
				saved.getStartDate(), saved.getEndDate(), saved.getWeekdays());
		// A minder with no feeds is not started and the node stays off.
		if (minder.getFeeds().length == 0)
			return;
		JobHandler.startJob(action.view, minder.getMode(), minder.getFeeds(),
				RegEx.compile(minder.getKeywords(), minder.isCaseSensitive(),
						minder.isWholeWord(), minder.isRegex()),
				minder.getLimit(), false, node, minder.getName(),
				minder.getFromDate(), minder.getToDate(), minder.getInterval());
		// The node is set on only after startJob returns, and the refresh makes the tree show the
		// new state.
		node.setOn(true);
		MediaMinderView.getTreeViewer().refresh(node);
	}
}
