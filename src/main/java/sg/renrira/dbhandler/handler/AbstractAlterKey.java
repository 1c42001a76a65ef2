/*
 * Collects WHERE conditions and SET values for one table and turns them into parameterized UPDATE
 * or DELETE text. Each condition setter stores a field with a comparison symbol and a value, and
 * each update setter stores a SET value. The prepare methods rebuild the position map from 1, SET
 * values first and then conditions, so the map must be read after the prepare call that produced
 * the text. A later put for an equal FieldName replaces the earlier entry.
 */
package sg.renrira.dbhandler.handler;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import sg.renrira.dbhandler.conf.CompareCode;

public abstract class AbstractAlterKey {
	private String storeName;
    /**
     * Each field maps to a two-element array holding the SQL comparison symbol at index 0 and the
     * value to bind at index 1.
     */
    private Map<FieldName, Object[]> conditionMap;
    private Map<FieldName, Object> valueMap;
    /**
     * Maps each 1-based placeholder index to the value bound there. It is refilled by each prepare
     * call.
     */
    private Map<Integer, Object> positionValueMap;
    /**
     * Any condition setter sets this flag, and only clear() resets it.
     */
    private boolean containCondition;

    public AbstractAlterKey(String storeName) {
    	this.storeName = storeName;
    	
    	conditionMap = Collections.synchronizedMap(new HashMap<FieldName, Object[]>());
    	valueMap = Collections.synchronizedMap(new HashMap<FieldName, Object>());
    	positionValueMap = Collections.synchronizedMap(new HashMap<Integer, Object>());
    	containCondition = false;
    }
    
    private String getStoreName() {
    	return storeName;
    }
    
    private Map<FieldName, Object[]> getCondiMap() {
		return conditionMap;
	}
    
    private Map<FieldName, Object> getValueMap() {
		return valueMap;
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

	public void setStringKey(FieldName fieldName, String value) {
    	setContainCondition(true);
	    getCondiMap().put(fieldName, new Object[]{CompareCode.EQUAL.value(), value});
	} 
	
	/**
	 * The symbol is written directly between the column name and the placeholder, so LESS_EQUAL on
	 * AGE becomes "AGE<=?".
	 */
	public void setStringKeyWithCompCode(FieldName fieldName, CompareCode compCode, String value) {
    	setContainCondition(true);
        getCondiMap().put(fieldName, new Object[]{compCode.value(), value});
    } 
	
	public void setIntegerKey(FieldName fieldName, Integer value) {
    	setContainCondition(true);
        getCondiMap().put(fieldName, new Object[]{CompareCode.EQUAL.value(), value});
    } 

	public void setIntegerKeyWithCompCode(FieldName fieldName, CompareCode compCode, Integer value) {
    	setContainCondition(true);
        getCondiMap().put(fieldName, new Object[]{compCode.value(), value});
    } 
	
	public void setDoubleKey(FieldName fieldName, Double value) {
    	setContainCondition(true);
        getCondiMap().put(fieldName, new Object[]{CompareCode.EQUAL.value(), value});
    } 

	public void setDoubleKeyWithCompCode(FieldName fieldName, CompareCode compCode, Double value) {
    	setContainCondition(true);
        getCondiMap().put(fieldName, new Object[]{compCode.value(), value});
    } 
	
	public void setDateKey(FieldName fieldName, Date value) {
    	setContainCondition(true);
        getCondiMap().put(fieldName, new Object[]{CompareCode.EQUAL.value(), value});
    } 

	public void setDateKeyWithCompCode(FieldName fieldName, CompareCode compCode, Date value) {
    	setContainCondition(true);
        getCondiMap().put(fieldName, new Object[]{compCode.value(), value});
    } 
	
	/**
	 * Update values carry no comparison symbol and leave the condition flag unchanged.
	 */
	public void setStringUpdateKey(FieldName fieldName, String value) {
	    getValueMap().put(fieldName, value);
	} 
	
	public void setIntegerUpdateKey(FieldName fieldName, Integer value) {
        getValueMap().put(fieldName, value);
    } 
	
	public void setDoubleUpdateKey(FieldName fieldName, Double value) {
        getValueMap().put(fieldName, value);
    } 
	
	public void setDateUpdateKey(FieldName fieldName, Date value) {
        getValueMap().put(fieldName, value);
    } 
     
    /**
     * Returns the key to its state after construction so it can be reused for another statement.
     */
    public void clear() {
    	getCondiMap().clear();
    	getValueMap().clear();
    	getPosValueMap().clear();
    	setContainCondition(false);
    }
    
    /**
     * With no SET value the result is only "UPDATE store". Example: a value for NAME and the
     * condition ID equal 5 give "UPDATE store SET NAME=? WHERE ID=?", with position 1 bound to the
     * name and position 2 bound to 5.
     */
    public String prepareUpdateSQL() {    
        // Clearing first stops an earlier, longer call from leaving entries at higher positions.
        getPosValueMap().clear();

        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("UPDATE ").append(getStoreName());
        if (getValueMap() != null && !getValueMap().isEmpty()) {
            sqlBuilder.append(" SET");
            Set<FieldName> valueKeySet = getValueMap().keySet();
            // The counter carries on from the SET values into the conditions, so condition
            // placeholders follow the SET placeholders.
            int position = 1;
            // Fields come in HashMap order, not in setter order. The text and the positions are
            // filled in the same pass, so they stay aligned.
            for (Iterator<FieldName> iterator = valueKeySet.iterator(); iterator.hasNext();) {
                FieldName key = iterator.next();
                sqlBuilder.append(" ").append(key.getName()).append("=?,");
                Object value = getValueMap().get(key);
                getPosValueMap().put(position, value);
                position++;
            }
            // Removes the comma left after the last "=?,".
            sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);

            Set<FieldName> condiKeySet = getCondiMap().keySet();
            if (!condiKeySet.isEmpty()) {
                sqlBuilder.append(" WHERE");

                for (Iterator<FieldName> iterator = condiKeySet.iterator(); iterator.hasNext();) {
                    FieldName key = iterator.next();

                    Object[] value = getCondiMap().get(key);
                    sqlBuilder.append(" ").append(key.getName()).append(value[0] + "?").append(" AND");
                    getPosValueMap().put(position, value[1]);
                    position++;
                }

                // Cuts the trailing " AND", which is four characters.
                sqlBuilder.delete(sqlBuilder.length() - 4, sqlBuilder.length());
            }
            
            return sqlBuilder.toString();
        }
        
        return sqlBuilder.toString();
    }
    
    /**
     * With no conditions the result is "DELETE FROM store", which has no WHERE clause.
     */
    public String prepareDeleteSQL() {    
        getPosValueMap().clear();

        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("DELETE FROM ").append(getStoreName());
        if (getCondiMap() != null && !getCondiMap().isEmpty()) {
        	Set<FieldName> condiKeySet = getCondiMap().keySet();
            int position = 1;
            if (!condiKeySet.isEmpty()) {
                sqlBuilder.append(" WHERE");

                for (Iterator<FieldName> iterator = condiKeySet.iterator(); iterator.hasNext();) {
                    FieldName key = iterator.next();

                    Object[] value = getCondiMap().get(key);
                    sqlBuilder.append(" ").append(key.getName()).append(value[0] + "?").append(" AND");
                    getPosValueMap().put(position, value[1]);
                    position++;
                }

                sqlBuilder.delete(sqlBuilder.length() - 4, sqlBuilder.length());
            }
            
            return sqlBuilder.toString();
        }
        
        return sqlBuilder.toString();
    }
}
