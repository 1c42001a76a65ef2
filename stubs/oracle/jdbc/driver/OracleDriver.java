/*
 * Stand-in for Oracle Database and its JDBC driver, which can't be had here. It is compiled onto
 * the test and run class path only, never into the main jar. Each jdbc:oracle:thin: URL is handed
 * on to H2 in its Oracle mode, in memory, one database per SID that lasts for the process; the
 * first connection to a new database creates the BOOK table from BOOK.sql of the main code.
 * Column type names are reported under Oracle's names; everything else passes to H2 unchanged.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

public class OracleDriver implements Driver {

	private static final String URL_PREFIX = "jdbc:oracle:thin:";
	private static final Set<String> databases = new HashSet<String>();

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(URL_PREFIX);
	}

	public synchronized Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		// "@host:port:SID" or "@//host:port/SID": the SID is the last part
		String sid = url.replaceAll(".*[:/]", "");
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:" + sid + ";MODE=Oracle;DB_CLOSE_DELAY=-1", info);
		if (databases.add(sid)) {
			Statement statement = connection.createStatement();
			statement.execute("RUNSCRIPT FROM 'classpath:/BOOK.sql'");
			statement.close();
		}
		return (Connection) wrap(Connection.class, connection);
	}

	/**
	 * Passes every call to the target. Column type names come back under Oracle's names, and the
	 * java.sql objects it hands out (statements, result sets, their metadata) are wrapped the same way.
	 */
	private static Object wrap(Class<?> type, final Object target) {
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				Object result;
				try {
					result = method.invoke(target, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				if (method.getName().equals("getColumnTypeName")) {
					return oracleTypeName((String) result);
				}
				Class<?> returnType = method.getReturnType();
				if (result != null && returnType.isInterface() && returnType.getName().startsWith("java.sql.")) {
					return wrap(returnType, result);
				}
				return result;
			}
		});
	}

	private static String oracleTypeName(String typeName) {
		if ("CHARACTER VARYING".equals(typeName)) {
			return "VARCHAR2";
		} else if ("NUMERIC".equals(typeName) || "DECFLOAT".equals(typeName)) {
			return "NUMBER";
		}
		return typeName;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

}
