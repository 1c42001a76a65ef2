/*
 * Collects WHERE conditions and one sort column for a table, and builds a parameterized "SELECT *
 * FROM" query from them. Each condition setter stores a field with a comparison symbol and a
 * value. prepareSQL numbers these values from 1 in map order into the position map that the
 * handler binds. The handler's count derives its text from this output, so the leading "SELECT *"
 * and the " ORDER BY " suffix it edits must stay in this form.
 */
package sg.renrira.dbhandler.handler;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import sg.renrira.dbhandler.conf.CompareCode;

public abstract class AbstractSearchKey {
	private String storeName;
    /**
     * Each field maps to its comparison symbol at index 0 and the value to bind at index 1.
     */
    private Map<FieldName, Object[]> valueMap;
    /**
     * Holds at most one entry, because setOrder clears it before each put.
     */
    private Map<FieldName, String> orderMap;
    private Map<Integer, Object> positionValueMap;
    private boolean containOrder;
    private boolean containCondition;

    public AbstractSearchKey(String storeName) {
    	this.storeName = storeName;
    	
    	valueMap = Collections.synchronizedMap(new HashMap<FieldName, Object[]>());
    	orderMap = Collections.synchronizedMap(new HashMap<FieldName, String>());
    	positionValueMap = Collections.synchronizedMap(new HashMap<Integer, Object>());
    	containCondition = false;
    	containOrder = false;
    }
    
    private String getStoreName() {
    	return storeName;
    }
    
    private Map<FieldName, Object[]> getValueMap() {
		return valueMap;
	}
    
    private Map<FieldName, String> getOrderMap() {
		return orderMap;
	}
    
    public Map<Integer, Object> getPosValueMap() {
		return positionValueMap;
	}

	public boolean isContainCondition() {
		return containCondition;
	}
    
    private void setContainCondition(boolean containCondition) {
		this.containCondition = containCondition;
	}
    
    public boolean isContainOrder() {
		return containOrder;
	}
    
    private void setContainOrder(boolean containOrder) {
		this.containOrder = containOrder;
	}

	public void setStringKey(FieldName fieldName, String value) {
    	setContainCondition(true);
	    getValueMap().put(fieldName, new Object[]{CompareCode.EQUAL.value(), value});
	} 
	
	public void setStringKeyWithCompCode(FieldName fieldName, CompareCode compCode, String value) {
    	setContainCondition(true);
        getValueMap().put(fieldName, new Object[]{compCode.value(), value});
    } 
	
	public void setIntegerKey(FieldName fieldName, Integer value) {
    	setContainCondition(true);
        getValueMap().put(fieldName, new Object[]{CompareCode.EQUAL.value(), value});
    } 

	public void setIntegerKeyWithCompCode(FieldName fieldName, CompareCode compCode, Integer value) {
    	setContainCondition(true);
        getValueMap().put(fieldName, new Object[]{compCode.value(), value});
    } 
	
	public void setDoubleKey(FieldName fieldName, Double value) {
    	setContainCondition(true);
        getValueMap().put(fieldName, new Object[]{CompareCode.EQUAL.value(), value});
    } 

	public void setDoubleKeyWithCompCode(FieldName fieldName, CompareCode compCode, Double value) {
    	setContainCondition(true);
        getValueMap().put(fieldName, new Object[]{compCode.value(), value});
    } 
	
	public void setDateKey(FieldName fieldName, Date value) {
    	setContainCondition(true);
        getValueMap().put(fieldName, new Object[]{CompareCode.EQUAL.value(), value});
    } 

	public void setDateKeyWithCompCode(FieldName fieldName, CompareCode compCode, Date value) {
    	setContainCondition(true);
        getValueMap().put(fieldName, new Object[]{compCode.value(), value});
    }

	/**
	 * true sorts ascending and false sorts descending. A null Boolean throws when it is unboxed.
	 */
	public void setOrder(FieldName fieldName, Boolean value) {
		setContainOrder(true);
		
		// Only the latest call takes effect, so results are ordered by a single column.
		getOrderMap().clear();
		if (value)
			getOrderMap().put(fieldName, "ASC");
		else
			getOrderMap().put(fieldName, "DESC");
	}
    
    /**
     * Resets the conditions, the order, the positions and both flags so the key can be reused.
     */
    public void clear() {
    	getValueMap().clear();
    	getOrderMap().clear();
    	getPosValueMap().clear();
    	setContainCondition(false);
    	setContainOrder(false);
    }
    
    /**
     * Example: AGE GREATER 30 with an order on NAME of false gives "SELECT * FROM store WHERE
     * AGE>? ORDER BY NAME DESC", with position 1 bound to 30. With neither conditions nor an
     * order, the result is the bare SELECT.
     */
    public String prepareSQL() {
        StringBuilder sqlBuilder = new StringBuilder();

        sqlBuilder.append("SELECT * FROM ").append(getStoreName());

        if ((getValueMap() != null && !getValueMap().isEmpty()) ||
        	(getOrderMap() != null && !getOrderMap().isEmpty())) {

        	if (getValueMap() != null && !getValueMap().isEmpty())
        		sqlBuilder.append(" WHERE");

            // When only an order is set, this loop runs zero times and no WHERE is written.
            Set<FieldName> keySet = getValueMap().keySet();
            int position = 1;
            for (Iterator<FieldName> iterator = keySet.iterator(); iterator.hasNext();) {
                FieldName key = iterator.next();

                Object[] value = getValueMap().get(key);
                sqlBuilder.append(" ").append(key.getName()).append(value[0] + "?").append(" AND");
                getPosValueMap().put(position, value[1]);
                position++;
            }

            if (getValueMap() != null && !getValueMap().isEmpty()) {
	        	// Drops the trailing " AND". This is skipped when there are no conditions, so the
	        	// table name is not cut.
	        	sqlBuilder.setLength(sqlBuilder.length() - 4);
        	}
            
        	keySet = getOrderMap().keySet();
            for (Iterator<FieldName> iterator = keySet.iterator(); iterator.hasNext();) {
                FieldName key = iterator.next();

                String value = getOrderMap().get(key);
                sqlBuilder.append(" ORDER BY ").append(key.getName()).append(" " + value);
            }
        	
        	return sqlBuilder.toString();
        }
        
        return sqlBuilder.toString();
    }
}
