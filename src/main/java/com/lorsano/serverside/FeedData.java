/*
 * Wraps a parsed ROME `SyndFeed` with its title, description, link (falling back to the feed URI)
 * and one `FeedContent` per entry.
 */
package com.lorsano.serverside;

import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;

import java.util.List;

public final class FeedData {
	public final String title;
	public final FormattedLink link;
	public final FeedContent[] entries;
	public final String description;

	@SuppressWarnings("unchecked")
	FeedData(final SyndFeed feed) {
		this.title = feed.getTitle();
		if (feed.getLink() == null) {
			this.link = new FormattedLink(feed.getUri());
		} else {
			this.link = new FormattedLink(feed.getLink());
		}
		this.description = feed.getDescription();
		final List listOfEntries = feed.getEntries();
		// Entries are converted in list order. Each `FeedContent` can change
		// `FormattedLink.toggleState`, so later entries' links may be formatted differently from
		// earlier ones.
		this.entries = new FeedContent[listOfEntries.size()];
		for (int i = 0; i < listOfEntries.size(); i++) {
			final SyndEntry entry = (SyndEntry) listOfEntries.get(i);
			this.entries[i] = new FeedContent(entry);
		}
	}
}
