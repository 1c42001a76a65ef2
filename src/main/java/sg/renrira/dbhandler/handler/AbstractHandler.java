package sg.renrira.dbhandler.handler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;

import sg.renrira.dbhandler.conf.DBDateType;

public abstract class AbstractHandler {
	private Connection connection;
	
	public AbstractHandler(Connection connection) {
		this.connection = connection;
	}
	
	/**
	 * Called once per result row and must return a new entity each time, since each one is stored
	 * in the result array.
	 */
	protected abstract AbstractEntity createEntity();
	
	private String replaceQuestionMark(String sql, String value) {
		// the value is inserted literally, so '$' and '\' must not be read as group references
		return sql.replaceFirst("\\?", Matcher.quoteReplacement("'"+value+"'"));
	}
	
	private String replaceQuestionMarkForInteger(String sql, Integer value) {
		return sql.replaceFirst("\\?", String.valueOf(value));
	}
	
	private String replaceQuestionMarkForDouble(String sql, Double value) {
		return sql.replaceFirst("\\?", String.valueOf(value));
	}
	
	/**
	 * Only the logged copy of the SQL gets this text. The pattern gives 14 digits with seconds
	 * precision.
	 */
	private String replaceQuestionMarkForDate(String sql, Date value) {
		return sql.replaceFirst("\\?", "TO_TIMESTAMP('"+
								new SimpleDateFormat("yyyyMMddHHmmss").format(value)+
								"','YYYYMMDDHH24MISSFF3"+
								"')");
	}
	
	/**
	 * Binds each position to the statement and also builds a literal copy of the SQL for printing.
	 * It walks 1 to the highest key. A null value, or a missing position, is bound as NULL. A value
	 * that is not String, Integer, Double or Date is neither bound nor substituted.
	 */
	private String valueMapping(PreparedStatement ps, String sql, Map<Integer, Object> posValueMap) throws SQLException, ParseException {
		String actualSQL = sql;
		int maxPos = 1;
		for(Iterator<Integer> iterator = posValueMap.keySet().iterator(); iterator.hasNext();) {
			int tempPos = iterator.next();
			if(tempPos > maxPos) {
				maxPos = tempPos;
			}
		}
		
		for (int i = 1; i <= maxPos; i++) {
			Object value = posValueMap.get(i);
			if (value instanceof String) {
				String value_db = (String) value;
				ps.setString(i, value_db);
				actualSQL = replaceQuestionMark(actualSQL, value_db);
			} else if (value instanceof Integer) {
				Integer value_db = (Integer) value;
				ps.setInt(i, value_db);
				actualSQL = replaceQuestionMarkForInteger(actualSQL, value_db);
			} else if (value instanceof Double) {
				Double value_db = (Double) value;
				ps.setDouble(i, value_db);
				actualSQL = replaceQuestionMarkForDouble(actualSQL, value_db);
			} else if (value instanceof Date) {
				Timestamp value_db = new Timestamp(((Date) value).getTime());
				ps.setTimestamp(i, value_db);
				actualSQL = replaceQuestionMarkForDate(actualSQL, (Date) value);
			} else if (value == null) {
				ps.setNull(i, Types.VARCHAR);
				actualSQL = actualSQL.replaceFirst("\\?", "NULL");
			}
		}
		
		return actualSQL;
	}
	
	/**
	 * The result array is sized by a separate COUNT query on the same key, run before the rows are
	 * read, and then fitted to the rows read, since another session may change the table between.
	 */
	public AbstractEntity[] query(AbstractSearchKey searchKey) throws SQLException, ParseException, InstantiationException, IllegalAccessException {
		String actualSQL = searchKey.prepareSQL();
		try (PreparedStatement ps = connection.prepareStatement(actualSQL)) {
        
	        if(searchKey.isContainCondition()) {
	        	actualSQL = valueMapping(ps, actualSQL, searchKey.getPosValueMap());
	        }
                
	        ResultSet resultSet = ps.executeQuery();
			ResultSetMetaData metaData = resultSet.getMetaData();
			int columnCount = metaData.getColumnCount();
		
			AbstractEntity[] entities = new AbstractEntity[count(searchKey)];
			int pos = 0;
			while (resultSet.next()) {
				if (pos == entities.length) {
					entities = Arrays.copyOf(entities, pos + 1);
				}
				AbstractEntity entity = createEntity();
				for (int i = 1; i <= columnCount; i++) {
					// Type names are matched case-insensitively. NUMBER columns become Double, or null for
					// SQL NULL, and columns of any other type are not stored in the entity.
					if (metaData.getColumnTypeName(i).equalsIgnoreCase(DBDateType.VARCHAR2.value())) {
						entity.setValue(new FieldName(entity.getStoreName(), metaData.getColumnLabel(i)), resultSet.getString(i));
					} else if (metaData.getColumnTypeName(i).equalsIgnoreCase(DBDateType.NUMBER.value())) {
						double number = resultSet.getDouble(i);
						entity.setValue(new FieldName(entity.getStoreName(), metaData.getColumnLabel(i)), resultSet.wasNull() ? null : number);
					} else if (metaData.getColumnTypeName(i).equalsIgnoreCase(DBDateType.DATE.value()) || 
							   metaData.getColumnTypeName(i).equalsIgnoreCase(DBDateType.TIMESTAMP.value())) {
						Timestamp timestamp = resultSet.getTimestamp(i);
						if (timestamp != null) {
							entity.setValue(new FieldName(entity.getStoreName(), metaData.getColumnLabel(i)), new Date(timestamp.getTime()));
						} else {
							entity.setValue(new FieldName(entity.getStoreName(), metaData.getColumnLabel(i)), null);
						}
					}
				}
				entities[pos] = entity;
				pos++;
			}
		
			System.out.println(actualSQL);
			return Arrays.copyOf(entities, pos);
		}
	}
	
	public int count(AbstractSearchKey searchKey) throws SQLException, ParseException {
		// Only the first * is replaced, turning "SELECT *" into "SELECT COUNT(*)", and the ORDER BY
		// is cut, since a count has no order. prepareSQL() rebuilds the positions, so the
		// conditions bind the same way as in the query.
		String actualSQL = searchKey.prepareSQL().replaceFirst("\\*", "COUNT(*)").replaceFirst(" ORDER BY .*$", "");
		try (PreparedStatement ps = connection.prepareStatement(actualSQL)) {

			if(searchKey.isContainCondition()) {
	        	actualSQL = valueMapping(ps, actualSQL, searchKey.getPosValueMap());
	        }
        
			ResultSet resultSet = ps.executeQuery();
		    int count = 0;
			if (resultSet.next()) {
				count = resultSet.getInt(1);
			}
		
			System.out.println(actualSQL);
			return count;
		}
	}
	
	public void create(AbstractEntity entity) throws SQLException, ParseException {
		String actualSQL = entity.prepareSQL();
		try (PreparedStatement ps = connection.prepareStatement(actualSQL)) {
        
	        // Binds every position prepareSQL() just filled, with no isContainCondition check.
	        actualSQL = valueMapping(ps, actualSQL, entity.getPosValueMap());
        
			ps.execute();

			System.out.println(actualSQL);
		}
	}
	
	public void update(AbstractAlterKey alterKey) throws SQLException, ParseException {
		String actualSQL = alterKey.prepareUpdateSQL();
		try (PreparedStatement ps = connection.prepareStatement(actualSQL)) {
        
	        actualSQL = valueMapping(ps, actualSQL, alterKey.getPosValueMap());
        
			ps.execute();

			System.out.println(actualSQL);
		}
	}

	public void delete(AbstractAlterKey alterKey) throws SQLException, ParseException {
		String actualSQL = alterKey.prepareDeleteSQL();
		try (PreparedStatement ps = connection.prepareStatement(actualSQL)) {
        
	        actualSQL = valueMapping(ps, actualSQL, alterKey.getPosValueMap());
        
			ps.execute();

			System.out.println(actualSQL);
		}
	}
}
