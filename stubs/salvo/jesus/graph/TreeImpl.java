/*
 * Stand-in for the OpenJGraph graph library (salvo.jesus.graph), which no
 * package registry serves: only what CanalGraphImporter and FlatFileUtils call.
 */
package salvo.jesus.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import salvo.jesus.graph.algorithm.GraphTraversal;

public class TreeImpl implements Tree {

	private Vertex root;
	private final Map parents = new HashMap();
	private final Map children = new HashMap();
	private GraphTraversal traversal;

	public void addNode(Vertex parent, Vertex child) throws CycleException {
		if (root == null) {
			root = parent;
			children.put(parent, new ArrayList());
		} else if (!children.containsKey(parent)) {
			throw new CycleException("not in the tree: " + parent);
		}
		if (children.containsKey(child)) {
			throw new CycleException("already in the tree: " + child);
		}
		parents.put(child, parent);
		children.put(child, new ArrayList());
		((List) children.get(parent)).add(child);
	}

	public void setTraversal(GraphTraversal traversal) {
		this.traversal = traversal;
	}

	public Vertex getRoot() {
		return root;
	}

	public List traverse(Vertex start) {
		return traversal.traverse(start);
	}

	public List getChildren(Vertex vertex) throws GraphException {
		List list = (List) children.get(vertex);
		if (list == null) {
			throw new GraphException("not in the tree: " + vertex);
		}
		return new ArrayList(list);
	}

	public Vertex getParent(Vertex vertex) throws GraphException {
		if (!children.containsKey(vertex)) {
			throw new GraphException("not in the tree: " + vertex);
		}
		return (Vertex) parents.get(vertex);
	}
}
