/*
 * Copies one ROME `SyndEntry` into public fields: title, link, description text, category names
 * and published date. The link uses the entry's URI when `getLink` returns null.
 */
package com.lorsano.serverside;

import com.lorsano.newtreemodel.NewCanalNode;
import com.sun.syndication.feed.synd.SyndCategory;
import com.sun.syndication.feed.synd.SyndEntry;

import java.util.Date;
import java.util.List;

public class FeedContent {
	public final String title;
	public final FormattedLink link;
	public final String content;
	public final String[] categories;
	public Date publishedDate;

	@SuppressWarnings("unchecked")
	FeedContent(final SyndEntry entry) {
		this.title = entry.getTitle();
		if (entry.getLink() == null) {
			this.link = new FormattedLink(entry.getUri());
		} else {
			this.link = new FormattedLink(entry.getLink());
		}

		// A missing description leaves `content` null rather than an empty string.
		if (entry.getDescription() != null) {
			this.content = entry.getDescription().getValue();
		} else {
			this.content = null;
		}

		final List cats = entry.getCategories();
		// Names keep the list's order; an entry with no categories gives a zero-length array.
		this.categories = new String[cats.size()];
		for (int i = 0; i < cats.size(); i++) {
			final SyndCategory cat = (SyndCategory) cats.get(i);
			this.categories[i] = cat.getName();
		}

		this.publishedDate = entry.getPublishedDate();
		// The link above has already been formatted at this point. Incrementing
		// `FormattedLink.toggleState` makes it nonzero, so links built after this one are no
		// longer abbreviated.
		if (NewCanalNode.toggled) {
			FormattedLink.toggleState++;
		}
	}

}
