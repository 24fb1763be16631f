package com.lorsano.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Hands out connections to the directory database, a MySQL-compatible server
 * (MariaDB) reached through the MariaDB JDBC driver. The tables are made by
 * schema.sql beside this class's package in the resources.
 * The system properties lorsano.db.url, lorsano.db.user and lorsano.db.password
 * override the defaults, a database "lorsano" on this machine.
 */
public class ConnectionSource {
	private static Logger log = Logger.getLogger(ConnectionSource.class);

	static {
		// loading the driver registers it with DriverManager
		try {
			Class.forName("org.mariadb.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			log.error("no JDBC driver", e);
		}
	}

	public static Connection getConnection() throws SQLException {
		return DriverManager.getConnection(
			System.getProperty("lorsano.db.url", "jdbc:mariadb://localhost:3306/lorsano"),
			System.getProperty("lorsano.db.user", "lorsano"),
			System.getProperty("lorsano.db.password", "lorsano"));
	}
}
