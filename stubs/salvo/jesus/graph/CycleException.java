/*
 * Stand-in for the OpenJGraph graph library (salvo.jesus.graph), which no
 * package registry serves: only what CanalGraphImporter and FlatFileUtils call.
 */
package salvo.jesus.graph;

/**
 * An edge that would give a vertex of the tree a second parent, or leave it
 * unconnected to the tree.
 */
public class CycleException extends GraphException {

	public CycleException(String message) {
		super(message);
	}
}
