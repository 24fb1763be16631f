/*
 * Stand-in for the OpenJGraph graph library (salvo.jesus.graph), which no
 * package registry serves: only what CanalGraphImporter and FlatFileUtils call.
 */
package salvo.jesus.graph;

/**
 * A vertex holding an object, here the path string of a node.
 */
public class VertexImpl implements Vertex {

	private final Object object;

	public VertexImpl(Object object) {
		this.object = object;
	}

	/**
	 * @return the string of the held object
	 */
	public String getLabel() {
		return String.valueOf(object);
	}
}
