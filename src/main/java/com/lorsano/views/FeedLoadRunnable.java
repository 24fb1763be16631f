package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.com.feedutils.TreeExpandFeedParser;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

final class FeedLoadRunnable implements Runnable {

	private static String message;
	static {
		message =
				"";
		{
			final char[] encoded = message.toCharArray();
			for (int i = 0, l = encoded.length; i < l; ++i)
				encoded[i] = (char) (encoded[i] ^ "H$\u0001fg".charAt(i % 5));
			message = new String(encoded).intern();
		}

	}

	final ChildPopulatorWorker outer;

	private final Composite parent;

	private final int type;

	private final org.eclipse.swt.widgets.TreeItem item;

	FeedLoadRunnable(final ChildPopulatorWorker worker, final int type,
			final TreeItem item, final Composite parent) {
		this.outer = worker;
		this.type = type;
		this.item = item;
		this.parent = parent;
	}

	@Override
	public void run() {
		if (this.type == CONSTANTS.TYPE_FEED_URL) {
			TreeExpandFeedParser.loadTitlesAndUrls(this.item.getText(),
					this.parent, false);
		}
		else if (this.type == CONSTANTS.TYPE_PODCAST_URL) {
			System.out.println(message);

			TreeExpandFeedParser.loadChannelItems(this.item.getText(),
					this.parent);
		}
		else if (this.type == CONSTANTS.TYPE_VIDEO_URL) {
			System.out.println(message);

			TreeExpandFeedParser.loadChannelItems(this.item.getText(),
					this.parent);
		}
	}
}
