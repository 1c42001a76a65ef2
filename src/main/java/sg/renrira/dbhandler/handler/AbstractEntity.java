/*
 * Holds one row as a map from field to value and turns it into a parameterized INSERT. The same
 * pass records which value binds to each placeholder. Subclasses write through setValue and read
 * through getValue. When the exact key holds no value, getValue falls back to a case-insensitive
 * name match and then to a default. The position map filled by prepareSQL is what the handler
 * binds.
 */
package sg.renrira.dbhandler.handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AbstractEntity {
    private String storeName;    
    private Map<FieldName, Object> valueMap;
    private Map<Integer, Object> positionValueMap;  

    public AbstractEntity(String storeName) {
        this.storeName = storeName; 
        prepare();
    }
    
    private void prepare() {
    	valueMap = Collections.synchronizedMap(new HashMap<FieldName, Object>());
    	positionValueMap = Collections.synchronizedMap(new HashMap<Integer, Object>());
    }

    public Map<FieldName, Object> getValueMap() {
        return valueMap;
    }
    
    public Map<Integer, Object> getPosValueMap() {
        return positionValueMap;
    }
    
    public String getStoreName() {
    	return storeName;
    }
    
    protected void setValue(FieldName fieldName, Object value) {
        getValueMap().put(fieldName, value);
    }

    /**
     * A stored null counts the same as a missing key, so the lookup falls through to the name scan
     * and can end at the default.
     */
    protected Object getValue(FieldName fieldName, Object defaultValue) {
        Object value = getValueMap().get(fieldName);
        if(value == null) {
        	return getValueByName(fieldName, defaultValue);
        }
        
        return value;
    }
    
    /**
     * Scans every key and compares getName() while ignoring case, so "name" finds a field stored
     * as "NAME". If several keys match, the first in map order wins.
     */
    protected Object getValueByName(FieldName fieldName, Object defaultValue) {
        for (FieldName key : getValueMap().keySet()) {
            if (fieldName.getName().equalsIgnoreCase(key.getName())) {
                return getValueMap().get(key);
            }
        }
        
        return defaultValue;
    }

    public void clear() {
    	getValueMap().clear();
    	getPosValueMap().clear();
    }

    /**
     * Example: fields A and B give "INSERT INTO store (A, B) VALUES (?, ?)", with positions 1 and
     * 2 bound to their values in key order. An empty map returns null.
     */
    public String prepareSQL() {
        StringBuilder sqlBuilder = new StringBuilder();

        sqlBuilder.append("INSERT INTO ").append(getStoreName());
        if (getValueMap() != null && !getValueMap().isEmpty()) {

            sqlBuilder.append(" (");

            Set<FieldName> keySet = getValueMap().keySet();
            int size = keySet.size();
            int position = 1;
            for (Iterator<FieldName> iterator = keySet.iterator(); iterator.hasNext();) {
                FieldName key = iterator.next();
                // The last key closes the column list and writes all the placeholders at once.
                if (position == size) {
                    sqlBuilder.append(key.getName()).append(") VALUES (");
                    for (int i = 1; i <= size; i++) {
                        if (i == size) {
                        	sqlBuilder.append("?)");
                        } else {
                        	sqlBuilder.append("?, ");
                        }
                    }
                } else {
                	sqlBuilder.append(key.getName()).append(", ");
                }
                Object value = getValueMap().get(key);
                getPosValueMap().put(position, value);                
                position++;
            }
            
            return sqlBuilder.toString();
        }
        
        return null;
    }  
}
