/*
 * Stand-in for the OpenJGraph graph library (salvo.jesus.graph), which no
 * package registry serves: only what CanalGraphImporter and FlatFileUtils call.
 */
package salvo.jesus.graph.algorithm;

import java.util.List;

import salvo.jesus.graph.Vertex;

/**
 * A walk over a tree from a start vertex.
 */
public abstract class GraphTraversal {

	/**
	 * @return the vertices in visit order; empty when start is null
	 */
	public abstract List traverse(Vertex start);
}
