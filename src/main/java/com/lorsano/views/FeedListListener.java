/*
 * Copies every URL from AutoDetectView's feed URL list into its feed list widget, then refreshes
 * the view.
 */
package com.lorsano.views;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class FeedListListener implements Listener {
	final AutoDetectView view;

	FeedListListener(AutoDetectView autoDetectView) {
		this.view=autoDetectView;
	}

	public void handleEvent(Event event) {
		// Counting down from the last index adds the URLs in reverse order. An empty URL list adds
		// nothing but still refreshes.
		int i = AutoDetectView.getFeedUrls().size()
				- 1;

		while (i >= 0) {
			AutoDetectView.getFeedList()
					.add(
							(String) AutoDetectView
									.getFeedUrls()
									.get(i));

			i--;
		}
		AutoDetectView.refreshView(view);
	}
}
