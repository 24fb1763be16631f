package com.lorsano.newtreemodel;

import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import salvo.jesus.graph.CycleException;
import salvo.jesus.graph.GraphException;
import salvo.jesus.graph.Tree;
import salvo.jesus.graph.TreeImpl;
import salvo.jesus.graph.Vertex;
import salvo.jesus.graph.VertexImpl;
import salvo.jesus.graph.algorithm.BreadthFirstTraversal;

public class CanalGraphImporter {

	HashMap treenodes = new HashMap();
	HashMap canalnodes = new HashMap();
	
	boolean debug = true;
	Tree tree = new TreeImpl();
	HashMap vertices = new HashMap();

	NewCanalNode dmtn1;
	NewCanalNode dmtn2;

	int addCounter = 0;
	
	/**
	 * Adds the edges of the given lines to the tree and collects every pair
	 * of known nodes as an edge of the returned graph.
	 * 
	 * @param lines
	 * @throws Exception
	 */
	public CanalGraph  populateGraph(String lines[], CanalGraph myGraph) throws Exception {
		CanalGraph returner;
		returner = new CanalGraph();
		
		FileWriter fw = new FileWriter(settings[0], true);
		
		int edgeCount = 0;
		String line = "";
				
		// Here is where we want to parse out the rest of the file.
		String nodes[];
		for (int i = 0; i < lines.length; i++) {
			line = lines[i];
			// a missing line ends the input
			if (line == null)
				break;
			
			nodes = line.split(settings[1]);
			
			VertexImpl from=null, to=null;

			String sfrom = "";
			String sto = "";
			int size = nodes.length;
			int fromtype = 0;
			int totype = 0;
			StringBuffer so1 = new StringBuffer();
			StringBuffer so2 = new StringBuffer();

			// By this loop, we want to create a first one element graph to
			// start
			// and parse out each individual level of TREE nesting.
			if (nodes != null) {
				for (int j = 0; j < (nodes.length - 1); j++) {					
					if (j < size - 1) {
						if (j != 0) {
							so1.append("");
						}

						so1.append(nodes[j]);

						so2.setLength(0);
						so2.append(so1.toString());
						so2.append("");
						so2.append(nodes[j + 1]);
						sfrom = nodes[j];
						sto = nodes[j + 1];
					}

					int index = sfrom.lastIndexOf("");
					if (index > -1 ) {
						try {
							
							fromtype = Integer.parseInt(sfrom.substring(
									index + 1, index + 3));							
							sfrom = sfrom.substring(index + 4);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}

					index = sto.lastIndexOf("");
					if (index > -1)
						try {
							totype = Integer.parseInt(sto.substring(index + 1,
									index + 3));
							sto = sto.substring(index + 4);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					if (!vertices.containsKey(so1.toString())) {
						from = new VertexImpl(so1.toString());
						vertices.put(so1.toString(), from);
						dmtn1 = new NewCanalNode(sfrom, fromtype);
						
						treenodes.put(so1.toString(), dmtn1);
					} else {
						from = (VertexImpl) vertices.get(so1.toString());
						dmtn1 = (NewCanalNode) treenodes.get(so1.toString());
					}

					if (!vertices.containsKey(so2.toString())) {
						to = new VertexImpl(so2.toString());
						vertices.put(so2.toString(), to);
						dmtn2 = new NewCanalNode(sto, totype);
						
						treenodes.put(so2.toString(), dmtn2);
					} else {
						to = (VertexImpl) vertices.get(so2.toString());
						dmtn2 = (NewCanalNode) treenodes.get(so2
								.toString());
					}

					try {
						
						tree.addNode(from,to);

						// A simple count of the edges added to the tree.
						edgeCount++;
						// only pairs of known nodes become graph edges
						if(dmtn1 != null && dmtn2 != null)
						{
							addCounter++;
							returner.addNode(dmtn1,dmtn2);
						}
						
					} catch (CycleException ce) {
						continue;	
					}
				}
			}
		}

		fw.close();
		
		return returner;
	}
	
	/**
	 * Adds the edges of the given lines to the tree and writes each new edge
	 * to the edge file.
	 * 
	 * @param lines
	 * @throws Exception
	 */
	public void writeEdgeFile(String lines[]) throws Exception {
		FileWriter fw = new FileWriter(settings[0]);

		int edgeCount = 0;
		String line = "";

		// Here is where we want to parse out the rest of the file.
		String nodes[];
		for (int i = 0; i < lines.length; i++) {
			line = lines[i];
			// a missing line ends the input
			if (line == null)
				break;
			
			nodes = line.split(settings[1]);
			
			VertexImpl from = null, to = null;

			String sfrom = "";
			String sto = "";
			int size = nodes.length;
			StringBuffer so1 = new StringBuffer();
			StringBuffer so2 = new StringBuffer();

			// By this loop, we want to create a first one element graph to
			// start
			// and parse out each individual level of TREE nesting.
			if (nodes != null) {
				for (int j = 0; j < (nodes.length - 1); j++) {
					if (j < size - 1) {
						if (j != 0) {
							so1.append("");
						}

						so1.append(nodes[j]);

						so2.setLength(0);
						so2.append(so1.toString());
						so2.append("");
						so2.append(nodes[j + 1]);
						sfrom = so1.toString();
						sto = so2.toString();
					}

					int index = sfrom.lastIndexOf("");
					if (index > -1 ) {
						try {
							Integer.parseInt(sfrom.substring(
									index + 1, index + 3));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}

					index = sto.lastIndexOf("");
					if (index > -1)
						try {
							Integer.parseInt(sto
									.substring(index + 1, index + 3));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					if (!vertices.containsKey(sfrom)) {
						from = new VertexImpl(sfrom);
						vertices.put(sfrom, from);
					} else {
						from = (VertexImpl) vertices.get(sfrom);
					}

					if (!vertices.containsKey(so2.toString())) {
						to = new VertexImpl(so2.toString());
						vertices.put(so2.toString(), to);
					} else {
						to = (VertexImpl) vertices.get(so2.toString());
					}

					try {
						tree.addNode(from,to);
						
						// A simple count of the edges added to the tree.
						edgeCount++;
						fw.write(sfrom + " " + sto + "\n");
					} catch (CycleException ce) {
						continue;
					}
				}
			}
		}

		fw.close();
	}

	public CanalGraph traverseTree()
	{
		BreadthFirstTraversal breadthFirstTraversal = new BreadthFirstTraversal(tree);

	    tree.setTraversal(breadthFirstTraversal);
	    tree.traverse(tree.getRoot());
		
		return null;
		
	}
	
	public Vertex[] getDescendants(String key) {
		Vertex descendants[] = null;
		List desc;
		try
		{
			desc = tree.getChildren((Vertex) vertices.get(key));
			descendants = new Vertex[desc.size()];
			desc.toArray(descendants);
		}
		catch(NullPointerException npe)
		{	
			npe.printStackTrace();
			return null;
			
		}
		catch (GraphException e) {
			e.printStackTrace();
		}
		return descendants;
	}

	
	
	public Object getParentVertex(String key) {
		Vertex from = null;
		try {
			from = tree.getParent((Vertex) vertices.get(key));
		} catch (GraphException e) {
			e.printStackTrace();
		}

		return from;
	}
	
	/**
	 * Adds the edges of the given lines to the tree and writes each new edge
	 * to the edge file. The returned graph is left empty.
	 * 
	 * @param lines
	 * @param before not used
	 * @throws Exception
	 */
	public CanalGraph  buildGraph(String lines[], boolean before) throws Exception {
	    CanalGraph returner;
		returner = new CanalGraph();
		
		FileWriter fw = new FileWriter(settings[0]);
		
		int edgeCount = 0;
		String line = "";
				
		// Here is where we want to parse out the rest of the file.
		String nodes[];
		for (int i = 0; i < lines.length; i++) {
			line = lines[i];
			// a missing line ends the input
			if (line == null)
				break;
			
			nodes = line.split(settings[1]);
			
			VertexImpl from=null, to=null;

			String sfrom = "";
			String sto = "";
			int size = nodes.length;
			int fromtype = 0;
			int totype = 0;
			StringBuffer so1 = new StringBuffer();
			StringBuffer so2 = new StringBuffer();

			// By this loop, we want to create a first one element graph to
			// start
			// and parse out each individual level of TREE nesting.
			if (nodes != null) {
				for (int j = 0; j < (nodes.length - 1); j++) {					
					if (j < size - 1) {
						if (j != 0) {
							so1.append("");
						}

						so1.append(nodes[j]);

						so2.setLength(0);
						so2.append(so1.toString());
						so2.append("");
						so2.append(nodes[j + 1]);
						sfrom = so1.toString();
						sto = so2.toString();
					}

					int index = sfrom.lastIndexOf("");
					if (index > -1 ) {
						try {
							
							fromtype = Integer.parseInt(sfrom.substring(
									index + 1, index + 3));							
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}

					index = sto.lastIndexOf("");
					if (index > -1)
						try {
							totype = Integer.parseInt(sto.substring(index + 1,
									index + 3));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					if (!vertices.containsKey(sfrom)) {
						from = new VertexImpl(sfrom);
						vertices.put(sfrom, from);
					} else {
						from = (VertexImpl) vertices.get(sfrom);
					}

					if (!vertices.containsKey(so2.toString())) {
						to = new VertexImpl(so2.toString());
						vertices.put(so2.toString(), to);
					} else {
						to = (VertexImpl) vertices.get(so2.toString());
					}

					try {
						
						tree.addNode(from,to);

						// A simple count of the edges added to the tree.
						edgeCount++;

						NewCanalNode fromNode = new NewCanalNode(sfrom, fromtype);
						NewCanalNode toNode = new NewCanalNode(sto, totype);
						fw.write(fromNode + " " + toNode + "\n");
					} catch (CycleException ce) {
						continue;	
					}
				}
			}
		}

		fw.close();
		
		return returner;
	}
	
	public Tree getTree()
	{
		return tree;
	}
	
	private Map m_strings = new HashMap();

	private static String []settings;

	static {
		// decoded at class load with a repeating five-character XOR key
		int[] key = { 41, 1, 126, 56, 73 };
		String[] encoded = { "", "" };
		settings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			settings[n] = new String(chars).intern();
		}
	}

}
