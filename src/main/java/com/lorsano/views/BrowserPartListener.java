package com.lorsano.views;

import org.eclipse.swt.browser.Browser;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Updates the Browser view state on activation, moving to the top
 * or opening of the Browser view.<br>
 */
final class BrowserPartListener implements IPartListener {
	final BrowserView browserView;

	/**
	 * Constructor for BrowserPartListener<br>
	 * 
	 * @param browserView
	 */
	BrowserPartListener(BrowserView browserView) {
		this.browserView = browserView;
	}

	/** 
	 * Called when the Browser view window is activated.<br>
	 * Records the active part and page and hands over the browser
	 * unless it has been disposed<br>
	 * 
	 * @param part -current part window focus
	 */
	public void partActivated(IWorkbenchPart part) {
		BrowserView.setWatched(BrowserView.isWatched());
		browserView.activepart = part;
		BrowserView.currentpartsite = browserView.getSite().getPage();
		/*
		 * If the browser has been disposed there is nothing more to do
		 */
		Browser browser = BrowserView.getBrowser(browserView);
		if (BigBlogZooView.halted || !browser.isDisposed()) {
			browser = BrowserView.getBrowser(browserView);
			BrowserView.setActiveBrowser(browser);
		}
	}

	/**
	 * Called when the Browser view window is brought to the top.<br>
	 * Records the active part and page and hands over the browser<br>
	 * 
	 * @param part -the Browser View part window
	 */
	public void partBroughtToTop(IWorkbenchPart part) {
		BrowserView.setWatched(BrowserView.isWatched());
		browserView.activepart = part;
		BrowserView.currentpartsite = browserView.getSite().getPage();
		Browser browser = BrowserView.getBrowser(browserView);
		BrowserView.setActiveBrowser(browser);
	}

	/**
	 * Called when the Browser view window is deactivated.<br>
	 * The implementation for this is empty<br>
	 * 
	 * @param part -current part window focus
	 */
	public void partDeactivated(IWorkbenchPart part) {
		//nothing to do
	}

	/** 
	 * Called when the Browser view window is opened.<br>
	 * Records the active part and page and hands over the browser<br>
	 * 
	 * @param part -current part window focus
	 */
	public void partOpened(IWorkbenchPart part) {
		BrowserView.setWatched(BrowserView.isWatched());
		browserView.activepart = part;
		BrowserView.currentpartsite = browserView.getSite().getPage();
		Browser browser = BrowserView.getBrowser(browserView);
		BrowserView.setActiveBrowser(browser);
	}

	/**
	 * Called when the Browser view window is closed.<br>
	 * Here this part has no effect<br>
	 * 
	 * @param part -current part window focus
	 */
	public void partClosed(IWorkbenchPart part) {
		//nothing to do
	}
}
