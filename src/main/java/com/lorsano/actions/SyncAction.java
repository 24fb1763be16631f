/*
 * Starts a sync through JobHandler, passing this action with the view part, the content provider's
 * last-modified value, the provider and the control. runAsync hands a results list to a
 * SyncResultsUpdater on the UI thread. The package-level static getters expose the private
 * control, viewer and provider to code in the same package.
 */
package com.lorsano.actions;

import com.lorsano.threading.JobHandler;
import com.lorsano.treesystem.CanalContentProvider;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.part.ViewPart;

public class SyncAction extends Action implements Listener {

	private Control composite;
	private TreeViewer treeViewer;
	private CanalContentProvider ccp;
	private ViewPart vp;
	
	/**
	 * Starts at zero and, within this class, changes only through setAdditions.
	 */
	int additions = 0;
	
	public SyncAction( ViewPart passedvp, 
							TreeViewer tviewer, 
							Control cmp,
							CanalContentProvider 
							aCcp){
		treeViewer = tviewer;											
		composite = cmp;
		vp = passedvp;
		ccp = aCcp;
	}

	
	/**
	 * Hands the given results to the UI thread.
	 */
	public void runAsync(final ArrayList srAndUnsr){
		Runnable r = new
		SyncResultsUpdater(this, srAndUnsr);
		// asyncExec queues the runnable on the default display's UI thread and returns at once, so
		// runAsync can be called from another thread and its caller does not wait for the update.
		Display.getDefault().asyncExec(r);
	}
	
	@Override
	public void run(){
		JobHandler.startSync(this, vp, ccp.getLastModified(), ccp, composite);
	}
	
	public void handleEvent( Event event){
		run();
	}

	/**
	 * @return the additions
	 */
	public int getAdditions() {
		return additions;
	}


	/**
	 * @param additions the additions to set
	 */
	public void setAdditions(int additions) {
		this.additions = additions;
	}

	static Control getComposite(SyncAction action){
		return action.composite;
	}

	static TreeViewer getTreeViewer(SyncAction action){
		return action.treeViewer;
	}

	static CanalContentProvider getCcp(SyncAction action){
		return action.ccp;
	}
}
