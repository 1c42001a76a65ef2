/*
 * Builds a new DTO by reflection and fills it from an entity's value map through its public
 * single-argument setters. Each setter is matched to a column by name. Column names drop their
 * underscores, and setter names drop "set" and are upper-cased, so LAST_UPDATE_DATE and
 * setLastUpdateDate both become LASTUPDATEDATE. How a value is passed depends on the setter's
 * parameter type, and setters of any other type are skipped.
 */
package sg.renrira.dbhandler.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import sg.renrira.dbhandler.handler.AbstractEntity;
import sg.renrira.dbhandler.handler.FieldName;

/**
 * AbstractEntity -> DTO (filled through its single-argument setters)
 * 
 */
public class HandlerUtil {
	public static Object entity2bean(AbstractEntity dbEntity, Class<?> dtoClass)
			throws InstantiationException, IllegalAccessException,
			NoSuchMethodException, SecurityException,
			IllegalArgumentException, InvocationTargetException {

		Map<FieldName, Object> valueMap = dbEntity.getValueMap();

		Set<FieldName> keySet = valueMap.keySet();

		Map<String, FieldName> keyMap = new HashMap<String, FieldName>();

		Iterator<FieldName> iterator = keySet.iterator();

		// field names without underscores, matched against upper-cased setter names
		while (iterator.hasNext()) {
			FieldName fieldName = iterator.next();
			// Keys use the bare column name, not the full name. If two columns reduce to the same
			// key, the one met later replaces the earlier one.
			keyMap.put(fieldName.getName().replaceAll("_", ""), fieldName);
		}

		Object dtoObject = dtoClass.newInstance();

		Method[] methods = dtoClass.getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			Class<?>[] paramType = method.getParameterTypes();
			if (paramType.length == 1 && method.getName().startsWith("set")) {
				String paramName = method.getName().replaceFirst("set", "").toUpperCase();
				// This branch is taken when the parameter is String or a supertype of it, such as
				// Object, so it is checked before Double and Date.
				if (paramType[0].isAssignableFrom(String.class)) {
					Object value = valueMap.get(keyMap.get(paramName));
					if (value instanceof Date) {
						// A Date headed for a String-typed setter is formatted first. All other
						// values are passed as they are.
						method.invoke(dtoObject, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value));
					} else {
						method.invoke(dtoObject, value);
					}
				} else if (paramType[0].isAssignableFrom(Double.class)) {
					// The value is passed without conversion, so a value in the map that is not a
					// Double makes invoke throw IllegalArgumentException.
					method.invoke(dtoObject, valueMap.get(keyMap.get(paramName)));
				} else if (paramType[0].isAssignableFrom(Date.class)) {
					Object dateObject = valueMap.get(keyMap.get(paramName));
					if (dateObject != null) {
						method.invoke(dtoObject, dateObject);
					} else {
						// Using a typed variable makes invoke receive one null argument rather
						// than a null varargs array.
						Date nullDate = null;
						method.invoke(dtoObject, nullDate);
					}
				}
			}
		}

		return dtoObject;
	}
}
