package com.lorsano.actions;

import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Quit action; running it does nothing.
 */
public class QuitAction extends Action implements Listener {
	
	TreeViewer treeViewer;
	CanalContentProvider ccp;
	
	
	/**
	 * Instantiates QuitAction object with handles to the viewer
	 * and content provider.
	 *
	 */
	public QuitAction( TreeViewer tree, CanalContentProvider cp){
		treeViewer = tree;
		ccp = cp;
	}

	/**
	 * Does nothing.
	 *
	 */
	@Override
	public void run(){

	}
	
	/**
	 * Runs the action.
	 */
	public void handleEvent(Event event){
		run();
	}
}
