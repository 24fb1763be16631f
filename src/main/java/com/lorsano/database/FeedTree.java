package com.lorsano.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Collection of interface functions to manipulate the FeedTree database structure.
 * 
 */
public abstract class FeedTree
{
	public static final int ROOT_PARENT_ID=-1; //parent id that marks a node as direct descendant of the root
	public static final String PATH_DELIMITER=""; //delimiter for building and decoding pathnames

    private static final String QUERY_STRING = "".intern();
    
    private static final String INSERT_STRING = "".intern();
    private static final String DELETE_STRING = "".intern();
    private static final String NODE_QUERY_STRING = "".intern();

    /**
     * Gets the database id for a node, given the node's full path, creating
     * any missing nodes of the path.
     * @param fullPathname the full pathname of the node, delimited by PATH_DELIMITER
     * @throws SQLException
     */
    public static Integer getIdForPath(String fullPathname) throws SQLException {
    	String[] strings = splitPath(fullPathname);
    	Integer id = getOrCreateId(strings);
    	return id;
    }
    
    /**
     * Returns the node record information for a node.
     * @param id id number of the node being decoded
     * @throws SQLException
     * @return Node object that holds the database value information, or null if not found
     */
    public static synchronized Node getNode(int id) throws SQLException {
        Connection connection = ConnectionSource.getConnection();
        PreparedStatement queryStatement = connection.prepareStatement(NODE_QUERY_STRING);
        queryStatement.setInt(1, id);
        ResultSet results = queryStatement.executeQuery();
        Node node = null;
        if (results.next()) {
        	String name = results.getString(2);
            int parent = results.getInt(3);
            node = new Node(name, parent);
        }
    	results.close();
        queryStatement.close();
		return node;
	}

    /**
	 * Looks up the database ID for an arry of strings representing nodes to form a path.
	 * The path must be absolute and start from the root. If node(s) are absent, creates
	 * them in order, then returns the id found for the whole path.
     * @param strings array of strings forming the pathname to locate (from the root),
     * with a single entry for each non-delimiter section of the pathname
	 * @throws SQLException
	 * @return Integer database id number for the endpoint of the path
	 */
    public static synchronized Integer getOrCreateId(String[] strings) throws SQLException {
        Integer id = null;
        int lastId = ROOT_PARENT_ID;
        String strs[] = null;
        Connection con = ConnectionSource.getConnection();
        for (int ii = 0; ii < strings.length; ii++) {
        	strs = new String[ii + 1];
        	System.arraycopy(strings, 0, strs, 0, (ii + 1));
	        id = lookupId(strs, con);
	        if (id != null) {
	            lastId = id;  //remember the last successful id
	        } else {
	        	insertNode(strings[ii], lastId, con);
	        	id = lookupId(strs, con);  //repeat the lookup to refresh the id
	            lastId = id;
	        }
        }
        return lookupId(strings, con);
    }

	private static synchronized boolean insertNode(String name, int parent, Connection con) throws SQLException {
		PreparedStatement insertStatement = con.prepareStatement(INSERT_STRING);
		insertStatement.setString(1, name);
		insertStatement.setInt(2, parent);
		boolean results = insertStatement.execute();
		insertStatement.close();
		return results;
	}

	/**
	 * Deletes the node at this path and returns true if any record
	 * was removed from the database.
     * @param fullPathname the full pathname of the node, delimited by PATH_DELIMITER
	 * @throws SQLException
	 */
	public static synchronized boolean removePath(String fullPathname) throws SQLException {
        boolean result = false;
    	int deleteCount = deletePath(splitPath(fullPathname));
    	if(deleteCount>0)
    		result = true;
    	return result;
	}

	/**
     * Deletes the entry corresponding to this path in the database.
     * Returns the number of nodes actually deleted, but does
     * not tell if a segment of the path <b>below</b>
     * the indicated one still exists or not.
     * DANGEROUS! BE CAREFUL WITH THIS! MAY DELETE CHILDREN SEVERED FROM PARENTS!
     * @param strings
	 * @return int number of records deleted from the database
     */
    public static int deletePath(String[] strings) throws SQLException {
    	int result = 0;
    	Connection con = ConnectionSource.getConnection();
        Integer id = lookupId(strings, con);
        if(id == null)
        	return result;
        result = deleteNode(id.intValue(), con);
        return result;
	}

	/**
	 * This method deletes a single node, based on the indicated id.
	 * It does nothing to children, allowing them to become severed from their parent.
	 * @param id
	 * @param con
	 * @throws SQLException
	 * @return number of entries removed
	 */
	private static synchronized int deleteNode(int id, Connection con) throws SQLException {
		int result = 0;
		PreparedStatement deleteStatement = con.prepareStatement(DELETE_STRING);
		deleteStatement.setInt(1, id);
		result = deleteStatement.executeUpdate();
		deleteStatement.close();
		return result;
	}

	/**
	 * Looks up the database ID for an arry of strings representing nodes that constitute a path.
	 * The path must be absolute and start from the root. Returns null if any node of the
	 * path can't be found, and -1 for an empty path.
     * @param strings array of strings forming the pathname to locate (from the root),
     * with a single entry for each non-delimiter section of the pathname
	 * @param con connection to database through which lookup will be performed
	 * @throws SQLException
	 * @return Integer database id number for the endpoint of the path
	 */
	private static synchronized Integer lookupId(String[] strings, Connection con) throws SQLException {
        PreparedStatement queryStatement = con.prepareStatement(QUERY_STRING);
        Integer result = new Integer(-1);
        ResultSet results = null;
        int lastId = ROOT_PARENT_ID; //start with the root node
    	for(int ii=0; ii<strings.length; ii++) {
    		queryStatement.setString(1, strings[ii]);
    		queryStatement.setInt(2, lastId);
    		results = queryStatement.executeQuery();
    	  	if (results.next()) {
    		    int id = results.getInt(1);
    		    result = new Integer(id);
    		    lastId = id;
        	} else {
	  	    	result = null;
	  	    	break;
    	  	}
    	}
	    if(results!=null) results.close();
        queryStatement.close();
        return result;
	}

    /**
     * Utility method to iterate a path & return a string array of components.
     * Separates components by PATH_DELIMITER.
     * @param path
     * @return String[] array of non-delimiter substrings of the path
     */
    public static String[] splitPath(String path) {
    	StringTokenizer st = new StringTokenizer(path, PATH_DELIMITER);
    	ArrayList list = new ArrayList();
    	while(st.hasMoreTokens()) {
    		String token = st.nextToken();
    		int len = token.length();
    		if(len>0) {
    			if (!token.equals(PATH_DELIMITER)) {
    				list.add(token);
    			}
    		}
    	}
    	String[] result = (String[])list.toArray(new String[0]);
		return result;
	}


    /**
     * Looks up the database ID for the path represented by the indicated
     * array of components without creating anything. If the path is absent
     * or the lookup throws, returns (-1).
     * @param strings array of strings forming the pathname to locate (from the root)
     * @return Integer id number of the node denoted by the path, or -1 if absent or on error
     */
    public static Integer getIdOrNegative(String[] strings) {
    	Integer result = null;
    	Connection con = null;
		try {
			con = ConnectionSource.getConnection();
	    	result = lookupId(strings, con);
		} catch (SQLException e) {
			e.printStackTrace();
			result = -1;
		}
    	return result == null ? -1 : result;
    }
}
