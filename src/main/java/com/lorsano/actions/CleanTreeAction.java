/*
 * Gathers the nodes beneath the selected items of one of two trees and passes them, with the
 * owning view, to JobHandler.handleNodes. The constructor's type decides which tree is read.
 * Nothing happens unless OpenFileAction.controlFlag is 0 and that tree has a non-empty selection.
 */
package com.lorsano.actions;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.JobHandler;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MyZooView;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

public class CleanTreeAction extends Action implements Listener {
	static Logger 				log = Logger.getLogger ( CleanTreeAction.class.getName() );
	
	private ViewPart			vp;
	private int 				type;
	
	public CleanTreeAction(ViewPart vp, int type) {
		this.vp = vp;
		this.type = type;
	}

	// Collects the nodes under the selected tree items and hands them to the job handler.
	public void run() {
		int controlFlag = OpenFileAction.controlFlag;
		// The BigBlogZooView viewer is created on demand before either tree is read.
		if (BigBlogZooView.getViewer() == null) {
			BigBlogZooView.createViewer();				
		}
		
		TreeItem[] items = null;
		
		if (controlFlag == 0 && this.type == CONSTANTS.BIGBLOGZOOVIEW) {
			items = BigBlogZooView.getTree().getSelection();
		}
		else {
			// Reached when the flag is nonzero or the type is not BIGBLOGZOOVIEW; only MYZOOVIEW
			// with flag 0 gets past this branch.
			if (this.type != CONSTANTS.MYZOOVIEW)
				return;
			items = MyZooView.getTree().getSelection();
			if (controlFlag != 0)
				return;
		}
		if (items == null) {
			return;
		}
		if (items.length == 0) {
			return;
		}
			
		ArrayList workList = new ArrayList();
		
		for (int indx = 0; indx < items.length; indx++) {
			Object obj = items[indx].getData();
			NewCanalNode tmp = (NewCanalNode)obj;
			// collectTypedNodes receives the accumulating list, and its return value replaces it,
			// so the results from every selected item build up in order.
			workList = CanalContentProvider.collectTypedNodes(tmp, workList);
		}
		// The list is copied into a typed array because handleNodes takes NewCanalNode[].
		NewCanalNode[] nodeArray = new NewCanalNode[workList.size()];
		workList.toArray(nodeArray);
		
		JobHandler.handleNodes(vp, nodeArray);
	}
	
	public void handleEvent(Event event) {
		run();
	}
}
