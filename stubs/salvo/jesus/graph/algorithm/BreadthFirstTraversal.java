/*
 * Stand-in for the OpenJGraph graph library (salvo.jesus.graph), which no
 * package registry serves: only what CanalGraphImporter and FlatFileUtils call.
 */
package salvo.jesus.graph.algorithm;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import salvo.jesus.graph.GraphException;
import salvo.jesus.graph.Tree;
import salvo.jesus.graph.Vertex;

/**
 * Visits a tree level by level.
 */
public class BreadthFirstTraversal extends GraphTraversal {

	private final Tree tree;

	public BreadthFirstTraversal(Tree tree) {
		this.tree = tree;
	}

	public List traverse(Vertex start) {
		List visited = new ArrayList();
		LinkedList queue = new LinkedList();
		if (start != null) {
			queue.add(start);
		}
		try {
			while (!queue.isEmpty()) {
				Vertex v = (Vertex) queue.removeFirst();
				visited.add(v);
				queue.addAll(tree.getChildren(v));
			}
		} catch (GraphException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		return visited;
	}
}
