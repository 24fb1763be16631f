/*
 * Writes feed changes and search terms to the database and reads back changes newer than a given
 * time. The public methods get a connection from ConnectionSource and close it when done. The SQL
 * text and the time zone name are built at class load by passing constant character arrays through
 * toXorChars and then xorDecode. Every method is static synchronized on the class, so inserts and
 * queries run one at a time. The private insert helpers run inside addChange and addSearch, which
 * already hold that lock. Reading changes also sets FeedDetails.flag when NewCanalNode.toggled is
 * on.
 */
package com.lorsano.database;

import com.lorsano.newtreemodel.NewCanalNode;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.TimeZone;

public abstract class ChangesList {

	private static final String DATE_QUERY_STRING = xorDecode(toXorChars(""));
	private static final String INSERT_STRING = xorDecode(toXorChars(""+
		""+ //$NON-NLS-1$
		""+ //$NON-NLS-1$
		""+ //$NON-NLS-1$
		""+ //$NON-NLS-1$
		""));
	private static final String INSERT_SEARCH_STRING = xorDecode(toXorChars(""+
		""+ //$NON-NLS-1$
		""+ //$NON-NLS-1$
		""+ //$NON-NLS-1$
		""+ //$NON-NLS-1$
		""));
	/**
	 * The offset of this zone is added to the current time when stamping a change and to the query
	 * date in getChangesSince.
	 */
	public static final TimeZone tz =
		TimeZone.getTimeZone(xorDecode(toXorChars("")));

	public static synchronized int addChange (
		int fkey, boolean wasAdded, String heritage
	) throws SQLException {

		Connection conn = ConnectionSource.getConnection();
		java.util.Date utilDate = new java.util.Date();
		// TimeZone.getOffset returns milliseconds, daylight saving included, so a zone one hour
		// ahead adds 3600000 to the stored time.
		int offset = tz.getOffset(utilDate.getTime());
		Change ch = new Change (
			fkey,
			wasAdded,
			new Date(System.currentTimeMillis()+offset),
			0,
			heritage
		);
		int n;
		// The finally block closes the connection even if the insert throws.
		try {
			n = insertChange(conn, ch);
		} finally {
			conn.close();
		}
		return n;
	}

	public static synchronized int addSearch (String search)
	throws SQLException {

		Connection conn = ConnectionSource.getConnection();
		int n = insertSearch(conn, new Change(search));
		conn.close();
		return n;
	}

	private static synchronized int insertChange (Connection conn, Change change)
	throws SQLException {

		PreparedStatement insertStatement;
		insertStatement = conn.prepareStatement(INSERT_STRING);
		// Indexes 1 to 5 must match the placeholders in INSERT_STRING, and index 4 is always bound
		// to 0, whatever formerParentNodeId holds.
		insertStatement.setInt(1, change.fkey);
		insertStatement.setBoolean(2, change.wasAdded);
		// java.sql.Date wraps full milliseconds, so the Timestamp keeps the shifted time of day as
		// well as the date.
		insertStatement.setTimestamp(3,
			new Timestamp(change.timestamp.getTime()));
		insertStatement.setInt(4, 0);
		insertStatement.setString(5, change.heritage);
		int n = insertStatement.executeUpdate();
		insertStatement.close();
		return n;
	}

	private static synchronized int insertSearch(Connection conn, Change change)
	throws SQLException {

		PreparedStatement insertStatement;
		insertStatement = conn.prepareStatement(INSERT_SEARCH_STRING);
		insertStatement.setString(1, change.search);
		int n = insertStatement.executeUpdate();
		insertStatement.close();
		return n;
	}

	public static synchronized Change[] getChangesSince (long since)
	throws SQLException {

		java.util.Date utilDate = new java.util.Date();
		int offset = tz.getOffset(utilDate.getTime());
		Connection conn = ConnectionSource.getConnection();
		ArrayList<Change> changes = new ArrayList();
		PreparedStatement stmt =
			conn.prepareStatement(DATE_QUERY_STRING);
		// The since value is shifted by the same zone offset as stored times before it is bound.
		stmt.setDate(
			1,
			new Date(since + offset)
		);
		ResultSet rs = stmt.executeQuery();
		while (rs.next()) {
			// Column 4 is not read, so returned changes always have formerParentNodeId 0.
			changes.add(
				new Change(
					rs.getInt(1),
					rs.getBoolean(2),
					rs.getDate(3),
					0,
					rs.getString(5)
				)
			);
		}
		rs.close();
		stmt.close();
		conn.close();
		Change[] result = changes.toArray(new Change[0]);
		// A shared flag is set as a side effect and is not cleared here.
		if (NewCanalNode.toggled) {
			FeedDetails.flag = true;
		}
		return result;
	}

	private static char[] toXorChars (String s) {

		char[] chars = s.toCharArray();
		// Only a single-character string is XORed with 'E' first; longer strings pass through
		// unchanged.
		if (chars.length == 1) chars[0] ^= 'E';
		return chars;
	}

	// XOR-decodes a string constant with a repeating five-value key
	private static String xorDecode (char[] chars) {

		for (int j=0; j < chars.length; j++) {

			char c = chars[j];
			// The key is chosen by position mod 5, so positions 0, 5 and 10 use 28 and position 1
			// uses 103. XORing twice with the same key restores the original.
			switch (j % 5) {

			case 0:
				c ^= 28;
				break;

			case 1:
				c ^= 103;
				break;

			case 2:
				c ^= 50;
				break;

			case 3:
				c ^= 61;
				break;

			default:
				c ^= 69;
				break;
			}
			chars[j] = c;
		}
		return new String(chars).intern();
	}
}
