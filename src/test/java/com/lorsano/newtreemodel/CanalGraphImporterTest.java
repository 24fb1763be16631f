/*
 * Fills the importer's tree of path strings through its vertices map, keyed by path, and the
 * tree's addNode. It then checks the order in which the tree is walked, what a vertex's parent and
 * children are, and which edges the tree refuses.
 */
package com.lorsano.newtreemodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import salvo.jesus.graph.CycleException;
import salvo.jesus.graph.Tree;
import salvo.jesus.graph.Vertex;
import salvo.jesus.graph.VertexImpl;
import salvo.jesus.graph.algorithm.BreadthFirstTraversal;
import salvo.jesus.graph.algorithm.DepthFirstGraphTraversal;

/**
 * The importer's tree of path strings, filled as its build methods fill it
 * (they can't run themselves: their edge file name is a hidden "").
 */
public class CanalGraphImporterTest {

	private final CanalGraphImporter importer = new CanalGraphImporter();

	/**
	 * Reuses the vertex already kept for a path, so a second edge from "Top" hangs under the same
	 * root vertex rather than a new vertex with the same label.
	 */
	private void edge(String from, String to) throws CycleException {
		for (String key : new String[] { from, to })
			if (!importer.vertices.containsKey(key))
				importer.vertices.put(key, new VertexImpl(key));
		importer.getTree().addNode((Vertex) importer.vertices.get(from), (Vertex) importer.vertices.get(to));
	}

	private static String[] names(List vertices) {
		List names = new ArrayList();
		for (Iterator i = vertices.iterator(); i.hasNext();)
			names.add(((VertexImpl) i.next()).getLabel());
		return (String[]) names.toArray(new String[0]);
	}

	@Test
	public void theTreeIsWalkedAsFlatFileUtilsWalksIt() throws Exception {
		edge("Top", "Top/Arts");
		edge("Top/Arts", "Top/Arts/Music");
		edge("Top", "Top/News");
		Tree tree = importer.getTree();

		tree.setTraversal(new BreadthFirstTraversal(tree));
		// Breadth first gives each level in turn, in the order its edges were added. Depth first
		// finishes the Top/Arts branch before Top/News.
		assertArrayEquals(new String[] { "Top", "Top/Arts", "Top/News", "Top/Arts/Music" }, names(tree.traverse(tree.getRoot())));
		tree.setTraversal(new DepthFirstGraphTraversal(tree));
		assertArrayEquals(new String[] { "Top", "Top/Arts", "Top/Arts/Music", "Top/News" }, names(tree.traverse(tree.getRoot())));

		assertEquals("Top/Arts", ((VertexImpl) importer.getParentVertex("Top/Arts/Music")).getLabel());
		assertNull(importer.getParentVertex("Top"));
		// Only direct children come back: Top/Arts/Music is not among them.
		assertArrayEquals(new String[] { "Top/Arts", "Top/News" }, names(java.util.Arrays.asList(importer.getDescendants("Top"))));
	}

	@Test
	public void aSecondParentOrAnUnconnectedEdgeIsRefused() throws Exception {
		edge("Top", "Top/Arts");
		edge("Top", "Top/News");
		try {
			// Top/Arts already has Top as its parent, so a second parent throws CycleException.
			edge("Top/News", "Top/Arts");
			fail("second parent");
		} catch (CycleException expected) {
		}
		try {
			// Neither end is in the tree, so this edge would start a second root, and it throws
			// the same exception.
			edge("Other", "Other/Thing");
			fail("unconnected");
		} catch (CycleException expected) {
		}
		// The refused edges leave the first parent in place.
		assertEquals("Top", ((VertexImpl) importer.getParentVertex("Top/Arts")).getLabel());
	}

	/** the nodes the importer makes */
	@Test
	public void aNodeWithoutAParentIsNoNodesChild() {
		assertFalse(new NewCanalNode("Top", 0).isChildOf(new NewCanalNode("Other", 0)));
	}
}
