/*
 * Pairs each comparison operator's SQL symbol with a display name, and builds a static map from
 * symbol to display name once when the enum loads.
 */
package sg.renrira.dbhandler.conf;

import java.util.HashMap;
import java.util.Map;

public enum CompareCode {
	EQUAL("=", "EQUAL"),
	GREATER(">", "GREATER"),
	GREATER_EQUAL(">=", "GREATER_EQUAL"),
	LESS("<", "LESS"),
	LESS_EQUAL("<=", "LESS_EQUAL");
	
    private static Map<String, String> values_map = new HashMap<String, String>();
    static{
        for(CompareCode value : values()) {
            values_map.put(value.value(), value.disp());
        }
    }
	
	private String _value;
	private String _disp;
	
	CompareCode(String value, String disp) {
		_value = value;		
		_disp = disp;
	}
	
	public String value() { 
		return _value;
	}
	
	public String disp() {
		return _disp;
	}
	
	public static boolean contains(String value) {
		return values_map.containsKey(value);
	}
	
    /**
     * The lookup is by SQL symbol such as ">=", not by constant name, and an unknown symbol gives
     * null.
     */
    public static String getDisp(String key){
        return values_map.get(key);
    }
	
}
