/*
 * Checks two viewer filters on nodes told apart by their second constructor argument. An element
 * whose parent is the viewer input always passes. FTPFilter keeps a 26 child but drops a 27 child,
 * and EndNodeFilter keeps a feed but drops what lies under it.
 */
package com.lorsano.filters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsano.newtreemodel.NewCanalNode;

import org.junit.Test;

public class FiltersTest {

	@Test
	public void theSearchCanalTreeHidesOnlyItsFtpDirectories() {
		NewCanalNode blog = new NewCanalNode("blog", 0);
		FTPFilter filter = new FTPFilter();
		assertTrue(filter.select(null, "input", blog));
		assertTrue(filter.select(null, blog, new NewCanalNode("find", 26)));
		assertFalse(filter.select(null, blog, new NewCanalNode("/blog", 27)));
	}

	@Test
	public void theDirectoryTreeHidesWhatLiesUnderAFeed() {
		NewCanalNode dir = new NewCanalNode("News", 0);
		NewCanalNode feed = new NewCanalNode("A feed", 10);
		EndNodeFilter filter = new EndNodeFilter();
		assertTrue(filter.select(null, "input", dir));
		assertTrue(filter.select(null, dir, feed));
		assertFalse(filter.select(null, feed, new NewCanalNode("http://example.org/feed", 60)));
	}
}
