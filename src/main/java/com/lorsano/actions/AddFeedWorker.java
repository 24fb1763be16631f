/*
 * Runs off the UI thread: numbers its waiter from the shared counter, fetches the feed's info, has
 * the UI thread finish adding the feed through AddFeedFinisher, then marks the waiter done.
 */
package com.lorsano.actions;

import com.lorsano.com.feedutils.TreeExpandFeedParser;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.swt.widgets.Display;

final class AddFeedWorker implements Runnable {

	final AddFeedWaiter waiter;

	private final int[] nextId;

	private final String newFeedURL;

	private final String newFeedLanguage;

	private final NewCanalNode parentNode;

	private final Display display;

	AddFeedWorker(AddFeedWaiter waiter, int[] nextId,
			Display display, String newFeedURL,
			String newFeedLanguage, NewCanalNode parentNode) {
		super();
		this.waiter = waiter;
		this.nextId = nextId;
		this.display = display;
		this.newFeedURL = newFeedURL;
		this.newFeedLanguage = newFeedLanguage;
		this.parentNode = parentNode;
	}

	public void run() {
		// Takes the counter's current value and leaves it one higher, e.g. 4 gives id 4 and
		// nextId[0] 5; the caller's array sees the increment.
		this.waiter.id = this.nextId[0]++;
		String message = TreeExpandFeedParser.fetchFeedInfo(this.newFeedURL);
		this.display.syncExec(new AddFeedFinisher(
				this, this.newFeedURL,
				this.newFeedLanguage, this.parentNode, message));
		// syncExec blocks until the finisher has run, so done is set only after the feed is added;
		// wake rouses a display sleeping in its event loop to see it.
		this.waiter.done = true;
		this.display.wake();
	}

	static AddFeedWaiter getWaiter(AddFeedWorker worker) {
		return worker.waiter;
	}

}
