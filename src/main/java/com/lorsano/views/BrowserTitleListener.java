/*
 * Copies browser title changes into the owning BrowserView through BrowserView.updateTitle,
 * skipping any title equal to ignoredTitle.
 */
package com.lorsano.views;

import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;

	final class BrowserTitleListener implements TitleListener {
		final BrowserView view;
		private static String ignoredTitle;

		BrowserTitleListener(final BrowserView view) {
			super();
			this.view = view;
		}

		@Override
		public void changed(final TitleEvent event) {
			// The match is by content through equals, so a title only needs the same characters as
			// ignoredTitle to be skipped.
			if (!event.title.equals(BrowserTitleListener.ignoredTitle)) {
				BrowserView.updateTitle(view, event.title);
			}
		}

		static {
			// Set once when the class loads and shared by all instances.
			BrowserTitleListener.ignoredTitle = "".intern();
		}
	}
