/*
 * A runnable example that opens an unpooled Oracle connection and builds a BookSearchKey with id
 * and name conditions and two orderings. It then prints the SQL the key produces, runs the query
 * through BookHandler and prints the result. Last, it closes the connection.
 */
package sg.renrira.dbhandler.test;

import java.sql.Connection;
import java.sql.SQLException;

import sg.renrira.dbhandler.util.DBUtils;

public class Test {

	public static void main(String[] args) throws Exception {
		// 获得连接
		Connection connection = getConnection();

		// 实例化Handler
		BookHandler handler = new BookHandler(connection);

		BookSearchKey searchKey = new BookSearchKey();
		searchKey.setBookId("1234");
		searchKey.setBookName("Java");
		searchKey.setBookIdOrder(true);
		searchKey.setBookNameOrder(false);

		// 显示组装的查询语句
		System.out.println(searchKey.prepareSQL());

		// 查询
		System.out.println(handler.query(searchKey));

		// 释放连接
		DBUtils.closeConnection(connection);
	}
	
	static Connection getConnection() throws ClassNotFoundException, SQLException {
		// The driver class and connection settings are fixed in code. If the driver fails to load
		// or the login fails, the exception leaves main before a handler is created.
		return DBUtils.getNoPoolConnection("oracle.jdbc.driver.OracleDriver", "jdbc:oracle:thin:@localhost:1521:orcl", "dbuser", "PASSWORD");
	}

}
