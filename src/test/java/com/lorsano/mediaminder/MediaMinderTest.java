/*
 * Builds a search graph in which the search "Sports" holds a 27 node and the find "goal", with the
 * synonym "score" under the find. The minder's keywords are the typed one, then the synonym, then
 * the find; the 27 node adds none. Synonym and find are filed under the search's name, and a typed
 * keyword under itself. The 2 passed after the typed keywords becomes an interval of two hours in
 * milliseconds.
 */
package com.lorsano.mediaminder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;

import org.junit.Test;

public class MediaMinderTest {

	@Test
	public void theFindsAndSynonymsOfADraggedSearchAreKeywordsFiledUnderTheSearch() {
		CanalGraph searches = new CanalGraph(5);
		NewCanalNode search = new NewCanalNode("Sports", 0);
		NewCanalNode find = new NewCanalNode("goal", 26);
		searches.addNode(searches.getTop(), search);
		searches.addNode(search, new NewCanalNode("/sports", 27));
		searches.addNode(search, find);
		searches.addNode(find, new NewCanalNode("score", 75));

		MediaMinder minder = new MediaMinder(null, new String[] { "http://127.0.0.1/feed" }, searches,
				new String[] { "typed" }, 2, 1, false, false, false, false, "m", 10, null, null, null);

		assertArrayEquals(new String[] { "typed", "score", "goal" }, minder.getKeywords());
		assertEquals("Sports", MediaMinder.categoryFor("score"));
		assertEquals("Sports", MediaMinder.categoryFor("goal"));
		assertEquals("typed", MediaMinder.categoryFor("typed"));
		assertEquals(2 * 3600000L, minder.getInterval());
	}
}
