/*
 * Stand-in for the OpenJGraph graph library (salvo.jesus.graph), which no
 * package registry serves: only what CanalGraphImporter and FlatFileUtils call.
 */
package salvo.jesus.graph;

import java.util.List;

import salvo.jesus.graph.algorithm.GraphTraversal;

/**
 * A rooted tree of vertices.
 */
public interface Tree {

	/**
	 * Adds the edge parent -> child. The first edge makes parent the root.
	 * @throws CycleException if child is already in the tree or parent is not
	 */
	void addNode(Vertex parent, Vertex child) throws CycleException;

	/**
	 * Sets the traversal that traverse() uses.
	 */
	void setTraversal(GraphTraversal traversal);

	/**
	 * @return the root, or null while the tree is empty
	 */
	Vertex getRoot();

	/**
	 * @return the vertices in the order the traversal visits them from start
	 */
	List traverse(Vertex start);

	/**
	 * @return the children of the vertex, in the order they were added
	 * @throws GraphException if the vertex is not in the tree
	 */
	List getChildren(Vertex vertex) throws GraphException;

	/**
	 * @return the parent of the vertex, null for the root
	 * @throws GraphException if the vertex is not in the tree
	 */
	Vertex getParent(Vertex vertex) throws GraphException;
}
