/*
 * Stand-in for the OpenJGraph graph library (salvo.jesus.graph), which no
 * package registry serves: only what CanalGraphImporter and FlatFileUtils call.
 */
package salvo.jesus.graph.algorithm;

import java.util.ArrayList;
import java.util.List;

import salvo.jesus.graph.GraphException;
import salvo.jesus.graph.Tree;
import salvo.jesus.graph.Vertex;

/**
 * Visits a tree depth first: each vertex, then its subtrees in order.
 */
public class DepthFirstGraphTraversal extends GraphTraversal {

	private final Tree tree;

	public DepthFirstGraphTraversal(Tree tree) {
		this.tree = tree;
	}

	public List traverse(Vertex start) {
		List visited = new ArrayList();
		if (start != null) {
			visit(start, visited);
		}
		return visited;
	}

	private void visit(Vertex v, List visited) {
		visited.add(v);
		try {
			List children = tree.getChildren(v);
			for (int i = 0; i < children.size(); i++) {
				visit((Vertex) children.get(i), visited);
			}
		} catch (GraphException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}
}
