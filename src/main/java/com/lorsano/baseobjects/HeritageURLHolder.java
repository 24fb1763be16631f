package com.lorsano.baseobjects;

/**
 * A feed that a sync added to the directory: where in the tree it went, its
 * name and its url.
 */
public class HeritageURLHolder {
	private String path;
	private String name;
	private String location;

	public HeritageURLHolder(String path, String name, String location) {
		this.path = path;
		this.name = name;
		this.location = location;
	}

	public String getPath() {
		return this.path;
	}

	public String getName() {
		return this.name;
	}

	public String getLocation() {
		return this.location;
	}
}
