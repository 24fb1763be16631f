/*
 * Saves a feed row and reads it back by the id that save gave it, checks that an unknown id gives
 * null, and runs a tree export with a null second argument, which must return without throwing.
 */
package com.lorsano.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorsano.newtreemodel.NewCanalNode;

import org.junit.Test;

/**
 * Needs the directory database that .ci/run sets up (MariaDB on this machine).
 */
public class FeedDetailsTest {

	@Test
	public void aSavedFeedIsReadBackByItsId() throws Exception {
		FeedDetails saved = new FeedDetails(7, "Some feed", "2024-01-02", "http://127.0.0.1/feed.xml", "news");
		saved.save();
		// A positive id shows that save assigned one. The read below looks the row up by that id
		// and attaches the source path given to create.
		assertTrue(saved.getId() > 0);

		FeedDetails read = FeedDetails.create(saved.getId(), "Top/News");
		assertEquals(saved.getId(), read.getId());
		assertEquals("Top/News", read.getSourcePath());
		assertEquals("Some feed", read.getUrl());
		assertEquals("2024-01-02", read.getDate());
		assertEquals("http://127.0.0.1/feed.xml", read.getName());
		assertEquals("news", read.getDescription());
	}

	@Test
	public void anUnknownIdGivesNoFeed() throws Exception {
		assertNull(FeedDetails.create(-5, "Top"));
	}

	@Test
	public void anExportWhoseFileCannotBeCreatedEndsWithoutACrash() {
		new DatabaseMaker().exportTree(new NewCanalNode("Top", 0), null);
	}
}
