package dev.gui;

/**
 * Reads and writes a named property of an object.
 */
public interface ValueAccessor {

	Object getValue(Object object, String property) throws Exception;

	/**
	 * type is the setter's parameter type. ReflectivePropertyAccessor uses the getter's return
	 * type when it is null.
	 */
	void setValue(Object object, String property, Object value, Class type) throws Exception;
}
