/*
 * Opens a file by building an OpenFileWaiter from this action and a one-element int array and
 * running it through BusyIndicator.showWhile, so a busy cursor shows while it runs.
 */
package com.lorsano.actions;

import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.part.ViewPart;

/**
 * This class implements the open command.  The opening
 * itself runs while a busy indicator is shown.
 */
public class OpenFileAction extends Action implements Listener {
	
	private Control composite;
	
	private TreeViewer treeViewer;
	
	private CanalContentProvider ccp;
	
	private ViewPart vp;
	
	private int type;
	public static int controlFlag;
	
	/**
	 * Instantiates the object adding reference to treeviewer.
	 *
	 */
	public OpenFileAction( TreeViewer tViewer, Control cmp, CanalContentProvider aCcp, int ty, ViewPart view){
		treeViewer = tViewer;
		composite = cmp;
		ccp = aCcp;
		type = ty;
		vp = view;
	}

	/**
	 * Opens the associated file.
	 *
	 */
	@Override
	public void run(){
		// When the stored control reports no display, the field is replaced by the tree viewer's
		// control, and that replacement stays for every later run.
		if( composite.getDisplay() == null ){
			composite = treeViewer.getControl();
		}
		
		int[] i = new int[1];
		Runnable r = 
			new OpenFileWaiter(this, i);
		// showWhile runs the runnable on the calling thread and returns only after it finishes,
		// showing the busy cursor meanwhile.
		BusyIndicator.showWhile(composite.getDisplay(), r);

	}
	
	/**
	 * Opens the file.
	 *
	 */
	public void handleEvent(Event event){
		run();
	}

	/**
	 * These package-level static getters take the action as argument and expose its private fields
	 * to code in com.lorsano.actions.
	 */
	static Control getComposite(OpenFileAction action){
		return action.composite;
	}

	static int getType(OpenFileAction action){
		return action.type;
	}

	static ViewPart getViewPart(OpenFileAction action){
		return action.vp;
	}

	static CanalContentProvider getCcp(OpenFileAction action){
		return action.ccp;
	}

	static TreeViewer getTreeViewer(OpenFileAction action){
		return action.treeViewer;
	}
}
