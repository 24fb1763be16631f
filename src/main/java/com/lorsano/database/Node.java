package com.lorsano.database;

/**
 * Minimal object to represent a node of a FeedTree. 
 * 
 */
public class Node {
	int parent;
	String name;
	
	/**
	 * Standard getter for the name of the node
	 * @return String value of the node name
	 */
	public String getName() {
		return name;
	}
	/**
	 * Standard setter for the name of the node
	 * @param name String new name value to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Standard getter for the immediate parent of the node
	 * @return int value of the parent's id number
	 */
	public int getParent() {
		return parent;
	}
	/**
	 * Standard setter for the parent of this node
	 * @param parent int parent id number to set for this node
	 */
	public void setParent(int parent) {
		this.parent = parent;
	}
	
	/**
	 * Full all-argument builder.
	 * @param name String value of the node name
	 * @param parent int parent id number of the node
	 */
	public Node(String name, int parent) {
		this.name = name;
		this.parent = parent;
	}

}
