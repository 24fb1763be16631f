package com.lorsano.views;

import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The AutoDetectPartListener class<br>
 * Tells the AutoDetect view when it has been closed<br>
 */
final class AutoDetectPartListener implements IPartListener {
	final AutoDetectView autoDetectView;

	/**
	 * Constructor<br>
	 * 
	 * @param view
	 */
	AutoDetectPartListener(AutoDetectView view) {
		super();
		autoDetectView = view;
	}

	public void partActivated(IWorkbenchPart part) {
		//nothing to do
	}

	public void partBroughtToTop(IWorkbenchPart part) {
		//nothing to do
	}

	/**
	 * Called when a part is closed.<br>
	 * If it is the AutoDetect view, the view is marked as closed<br>
	 * 
	 * @param part
	 */
	public void partClosed(IWorkbenchPart part) {
		if (!BigBlogZooView.halted && part instanceof AutoDetectView) {
			AutoDetectView.setClosed(true);
		}
	}

	public void partDeactivated(IWorkbenchPart part) {
		//nothing to do
	}

	public void partOpened(IWorkbenchPart part) {
		//nothing to do
	}
}
