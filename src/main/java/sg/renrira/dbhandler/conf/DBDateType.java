/*
 * Lists the column type names that result columns are matched against, each with an empty display
 * text, and keeps a static map from type name to that text.
 */
package sg.renrira.dbhandler.conf;

import java.util.HashMap;
import java.util.Map;

public enum DBDateType {
	VARCHAR2("VARCHAR2", ""),
	NUMBER("NUMBER", ""),
	DATE("DATE", ""),
	TIMESTAMP("TIMESTAMP", "");
	
    private static Map<String, String> values_map = new HashMap<String, String>();
    static{
        for(DBDateType value : values()) {
            values_map.put(value.value(), value.disp());
        }
    }
	
	private String _value;
	private String _disp;
	
	DBDateType(String value, String disp) {
		_value = value;		
		_disp = disp;
	}
	
	public String value() { 
		return _value;
	}
	
	public String disp() {
		return _disp;
	}
	
	/**
	 * The match is exact and case-sensitive, so "NUMBER" is found but "number" is not.
	 */
	public static boolean contains(String value) {
		return values_map.containsKey(value);
	}
	
    public static String getDisp(String key){
        return values_map.get(key);
    }
	
}
