/*
 * Stand-in for the OpenJGraph graph library (salvo.jesus.graph), which no
 * package registry serves: only what CanalGraphImporter and FlatFileUtils call.
 */
package salvo.jesus.graph;

/**
 * A vertex of a tree.
 */
public interface Vertex {
}
