/*
 * Looks up, inserts and deletes users by name through prepared statements, each call taking a
 * connection from ConnectionSource and closing it when done. All three methods are static
 * synchronized, so they share one class lock. insertUser calls selectUserId first and only inserts
 * when no id comes back. When FeedDetails.flowFlag is set, the lookup reports only whether a row
 * matched, and insertUser returns that result without inserting.
 */
package com.lorsano.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

abstract class UserQueries{

    /**
     * Returned by selectUserId when the query yields no row; insertUser takes it as the signal to
     * insert.
     */
    public static final int UNKNOWN_USER = -1;
    /**
     * Returned by insertUser when the lookup found an existing id, so no insert ran.
     */
    public static final int USER_EXISTS = -2;

    private static final String INSERT_STRING;

    private static final String SELECT_STRING;

    private static final String DELETE_STRING;

    /**
     * Returns the executeUpdate row count after an insert, or USER_EXISTS. For example, if
     * selectUserId gives 7, result stays -2, so -2 comes back, not 7. Holding the class lock
     * across the lookup and the insert keeps other calls into this class from running between
     * them.
     */
    public static synchronized int insertUser(final String name) throws SQLException{
        int result = USER_EXISTS;
        int user_id = selectUserId(name);
        // With the flag set, user_id holds selectUserId's 1/0 match result and is returned
        // unchanged.
        if(!FeedDetails.flowFlag){
            if(user_id == UNKNOWN_USER){
                final Connection connection = ConnectionSource.getConnection();
                final PreparedStatement pstm = connection.prepareStatement(INSERT_STRING);
                pstm.setString(1, name);
                result = pstm.executeUpdate();
                pstm.close();
                connection.close();
            }
            user_id = result;
        }
        return user_id;
    }

    /**
     * Returns the number of rows the delete removed, so 0 means no user had that name.
     */
    public static synchronized int deleteUser(final String name) throws SQLException{
        final Connection connection = ConnectionSource.getConnection();
        final PreparedStatement pstm = connection.prepareStatement(DELETE_STRING);
        pstm.setString(1, name);
        final int result = pstm.executeUpdate();
        pstm.close();
        connection.close();
        return result;
    }

    public static synchronized int selectUserId(final String name) throws SQLException{
        final Connection connection = ConnectionSource.getConnection();
        final PreparedStatement pstm = connection.prepareStatement(SELECT_STRING);
        pstm.setString(1, name);
        final ResultSet rs = pstm.executeQuery();
        final boolean next = rs.next();
        // Under the flag the method returns 1 or 0 here, without reading the id column.
        if(FeedDetails.flowFlag){
            return next ? 1 : 0;
        }
        final int id;
        // Only the first matching row is read, and the id comes from its first column.
        if (next) {
            id = rs.getInt(1);
        }else{
            id = UNKNOWN_USER;
        }
        rs.close();
        pstm.close();
        connection.close();
        return id;
    }

    static{
        // Each query string is built by XORing every char with a key that cycles over five
        // positions (45, 94, 48, 77, 41) and then interning the result. For index 7, 7 % 5 = 2
        // selects key 48.
        final char[] charArray = "".toCharArray();
        for(int i = 0, j = charArray.length; i < j; ++i){
            charArray[i] ^= i % 5 == 0 ? 45 : (i % 5 == 0 ? 45 : (i % 5 == 1 ? 94 : (i % 5 == 2 ? 48 : (i % 5 == 3 ? 77 : 41))));
        }
        DELETE_STRING = new String(charArray).intern();
        final char[] charArray2 = "".toCharArray();
        for(int l = 0, m = charArray2.length; l < m; ++l){
            charArray2[l] ^= l % 5 == 0 ? 45 : (l % 5 == 0 ? 45 : (l % 5 == 1 ? 94 : (l % 5 == 2 ? 48 : (l % 5 == 3 ? 77 : 41))));
        }
        SELECT_STRING = new String(charArray2).intern();
        final char[] charArray3 = "".toCharArray();
        for(int n = 0, j2 = charArray3.length; n < j2; ++n){
            charArray3[n] ^= n % 5 == 0 ? 45 : (n % 5 == 0 ? 45 : (n % 5 == 1 ? 94 : (n % 5 == 2 ? 48 : (n % 5 == 3 ? 77 : 41))));
        }
        INSERT_STRING = new String(charArray3).intern();
    }

}
