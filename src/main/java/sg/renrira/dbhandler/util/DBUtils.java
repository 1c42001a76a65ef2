/*
 * Static helpers that open a JDBC connection through DriverManager and close one.
 */
package sg.renrira.dbhandler.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens and closes plain JDBC connections, with no pool.
 */
public class DBUtils {

	public static Connection getNoPoolConnection(String driverClassName, String url, String user, String password) throws ClassNotFoundException, SQLException {
		// Loading the class runs its static initializer, which is where a JDBC driver registers
		// itself.
		Class.forName(driverClassName);
		return DriverManager.getConnection(url, user, password);
	}

	public static void closeConnection(Connection connection) throws SQLException {
		connection.close();
	}

}
