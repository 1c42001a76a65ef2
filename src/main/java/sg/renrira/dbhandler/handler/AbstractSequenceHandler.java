/*
 * Runs one query and returns the first column of its first row as text. It returns null for a null
 * or closed connection, for null or blank SQL, or when there are no rows.
 */
package sg.renrira.dbhandler.handler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class AbstractSequenceHandler {
	protected static String next(Connection conn, String sql) throws Exception {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			if (conn == null || conn.isClosed()) {
				return null;
			} else if (sql == null || sql.trim().equalsIgnoreCase("")) {
				return null;
			}

			preparedStatement = conn.prepareStatement(sql);
			resultSet = preparedStatement.executeQuery();
			if (!resultSet.next()) {
				return null;
			}
			return resultSet.getString(1);
		} catch (Exception e) {
			// Any failure is rethrown as a plain Exception with the original as its cause.
			throw new Exception(e);
		} finally {
			if (preparedStatement != null && !preparedStatement.isClosed()) {
				preparedStatement.close();
			}
			if (resultSet != null && !resultSet.isClosed()) {
				resultSet.close();
			}
		}
	}
}
