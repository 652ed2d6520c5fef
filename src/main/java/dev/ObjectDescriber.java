package dev;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes the objects of a class by the values of the fields that its
 * configuration names, e.g. <code>Data[fID=1, fName=x]</code>.
 */
public class ObjectDescriber {
	
	protected Class<?> fType;
	protected List<Field> fFields = new ArrayList<Field>();
	
	public ObjectDescriber(Class<?> type) {
		fType = type;
	}
	
	/**
	 * Sets the fields to describe.
	 * 
	 * @param spec the field names, separated by commas; the fields are
	 *        declared by the class or its superclasses.
	 */
	public void configure(String spec) {
		fFields.clear();
		// Unknown names are skipped silently, and a name given twice adds its field twice.
		for (String name : spec.split(",")) {
			// Searching from the class upward, the most derived declaration of a hidden field name
			// wins.
			for (Class<?> c = fType; c != null; c = c.getSuperclass()) {
				try {
					Field field = c.getDeclaredField(name.trim());
					field.setAccessible(true);
					fFields.add(field);
					break;
				} catch (NoSuchFieldException e) {
					// look in the superclass
				}
			}
		}
	}
	
	/**
	 * Returns the simple class name of the object and the values of the
	 * configured fields.
	 */
	public String describe(Object object) {
		StringBuilder result = new StringBuilder(object.getClass().getSimpleName()).append('[');
		for (Field field : fFields) {
			if (result.charAt(result.length() - 1) != '[')
				result.append(", ");
			try {
				result.append(field.getName()).append('=').append(field.get(object));
			} catch (IllegalAccessException e) {
				// The name and '=' are already written, so an unreadable field shows as "fID=?".
				result.append('?');
			}
		}
		return result.append(']').toString();
	}
}
