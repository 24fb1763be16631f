package com.lorsano.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A feed of the directory as the database keeps it (table feed): the id of the
 * directory node it sits in, its label, date, feed url and description.
 * Its id, once saved or read, is the key that the change list records.
 */
public class FeedDetails {

	public static boolean flag = false;
	public static boolean flowFlag = false;

	private static final String INSERT_STRING =
		"INSERT INTO feed (node, url, date, name, description) VALUES (?, ?, ?, ?, ?)";
	private static final String SELECT_STRING =
		"SELECT node, url, date, name, description FROM feed WHERE id = ?";

	private int id;
	private final int nodeId;
	private final String url;
	private final String date;
	private final String name;
	private final String description;
	private String sourcePath;

	/**
	 * @param nodeId id of the directory node the feed sits in
	 * @param url the feed's label
	 * @param date the feed's date text
	 * @param name the feed's url, the key of BigBlogZooView.urlSet
	 * @param description the feed's description
	 */
	public FeedDetails(int nodeId, String url, String date, String name, String description) {
		this.nodeId = nodeId;
		this.url = url;
		this.date = date;
		this.name = name;
		this.description = description;
	}

	/**
	 * Stores the feed as a new row and takes the row's id.
	 */
	public void save() throws SQLException {
		Connection con = ConnectionSource.getConnection();
		PreparedStatement insertStatement = con.prepareStatement(INSERT_STRING, Statement.RETURN_GENERATED_KEYS);
		insertStatement.setInt(1, nodeId);
		insertStatement.setString(2, url);
		insertStatement.setString(3, date);
		insertStatement.setString(4, name);
		insertStatement.setString(5, description);
		insertStatement.executeUpdate();
		ResultSet keys = insertStatement.getGeneratedKeys();
		if (keys.next())
			id = keys.getInt(1);
		keys.close();
		insertStatement.close();
		con.close();
	}

	/**
	 * Reads the feed with the given id.
	 * @param heritage the path of the directory the feed was saved under
	 * @return the feed, or null if there is no such row
	 */
	public static FeedDetails create(int fkey, String heritage) throws SQLException {
		Connection con = ConnectionSource.getConnection();
		PreparedStatement queryStatement = con.prepareStatement(SELECT_STRING);
		queryStatement.setInt(1, fkey);
		ResultSet results = queryStatement.executeQuery();
		FeedDetails fd = null;
		if (results.next()) {
			fd = new FeedDetails(results.getInt(1), results.getString(2),
				results.getString(3), results.getString(4), results.getString(5));
			fd.id = fkey;
			fd.sourcePath = heritage;
		}
		results.close();
		queryStatement.close();
		con.close();
		return fd;
	}

	public int getId() {
		return id;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public String getUrl() {
		return url;
	}

	public String getDate() {
		return date;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
