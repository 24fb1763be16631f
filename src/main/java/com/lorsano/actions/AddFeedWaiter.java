/*
 * Starts an AddFeedWorker on a new thread and keeps the SWT event loop running on the calling
 * thread. The loop ends when the worker side sets done or the display is disposed, so the UI keeps
 * handling events while the feed is added.
 */
package com.lorsano.actions;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.swt.widgets.Display;

final class AddFeedWaiter implements Runnable {

	private final Display display;

	private final int[] nextId;

	private final String newFeedURL;

	private final String newFeedLanguage;

	private final NewCanalNode parentNode;

	final AddFeedAction feedAction;

	/**
	 * Starts false; run stops pumping events once it becomes true.
	 */
	boolean done;

	int id;

	AddFeedWaiter(AddFeedAction feedAction,
			Display display, int[] nextId,
			String newFeedURL, String newFeedLanguage,
			NewCanalNode parentNode) {
		super();
		this.feedAction = feedAction;
		this.display = display;
		this.nextId = nextId;
		this.newFeedURL = newFeedURL;
		this.newFeedLanguage = newFeedLanguage;
		this.parentNode = parentNode;
		this.done = false;
	}

	/**
	 * readAndDispatch returns false when no event is queued, and sleep then blocks until the next
	 * event arrives.
	 */
	public void run() {
		Display display = this.display;
		new Thread(new AddFeedWorker(
				this, nextId, display,
				this.newFeedURL, this.newFeedLanguage,
				this.parentNode)).start();
		// Keep dispatching UI events until the worker thread has finished
		while (true)
			if (this.done)
				break;
			else if (display.isDisposed())
				break;
			else if (!display.readAndDispatch())
				display.sleep();
	}

	/**
	 * AddFeedFinisher calls this to reach the action that started the request.
	 */
	static AddFeedAction getFeedAction(AddFeedWaiter waiter) {
		return waiter.feedAction;
	}

}
