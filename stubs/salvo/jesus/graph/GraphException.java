/*
 * Stand-in for the OpenJGraph graph library (salvo.jesus.graph), which no
 * package registry serves: only what CanalGraphImporter and FlatFileUtils call.
 */
package salvo.jesus.graph;

/**
 * A vertex or edge the tree can't handle.
 */
public class GraphException extends Exception {

	public GraphException(String message) {
		super(message);
	}
}
