/*
 * Reads and writes bean-style properties by reflection. A property name becomes a method name by
 * adding a prefix and upper-casing its first letter, and the public method is then looked up on
 * the object's class. Resolved methods are cached per class and property, so each lookup happens
 * once. When setValue is given no type, the setter's parameter type is taken from the getter's
 * return type.
 */
package dev.gui;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectivePropertyAccessor implements ValueAccessor {

	/**
	 * Both caches are keyed by Class objects, not by instances, so all objects of one class share
	 * entries.
	 */
	private Map<Object, Map<String, Method>> getCache = new HashMap<Object, Map<String, Method>>();
	private Map<Object, Map<String, Method>> setCache = new HashMap<Object, Map<String, Method>>();
	private static final String[] strings = { decode("b63"), decode("v63"), }; // "set", "get"

	// reverses the XOR encoding of an embedded string
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 17;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 106;
				break;
			default:
				key = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns the live per-class map, creating and storing an empty one on first request. This
	 * method is not synchronized itself; getGetter and getSetter are.
	 */
	public Map<String, Method> getGetters(final Object obj) {
		Map<String, Method> methods = this.getCache.get(obj.getClass()); // the methods are the class's

		if (methods == null) {
			methods = new HashMap<String, Method>();
			this.getCache.put(obj.getClass(), methods);
		}

		return methods;
	}

	public Map<String, Method> getSetters(final Object obj) {
		Map<String, Method> methods = this.setCache.get(obj.getClass()); // the methods are the class's

		if (methods == null) {
			methods = new HashMap<String, Method>();
			this.setCache.put(obj.getClass(), methods);
		}

		return methods;
	}

	private synchronized Method getGetter(final Object object, final String property)
			throws NoSuchMethodException {
		final Map<String, Method> methods = getGetters(object);
		Method method = methods.get(property);

		if (method == null) {
			// For property "size" this looks up the prefix followed by "Size" with no parameters.
			// A missing method throws NoSuchMethodException before anything is cached, and an
			// empty property name fails in substring.
			method = object.getClass().getMethod(
					ReflectivePropertyAccessor.strings[1]
							+ property.substring(0, 1).toUpperCase()
							+ property.substring(1), (Class[]) null);
			methods.put(property, method);
		}

		return method;
	}

	private synchronized Method getSetter(final Object object,
			final String property, final Class type) throws NoSuchMethodException {
		final Map<String, Method> methods = getSetters(object);
		Method method = methods.get(property);

		// The cache key is the property name alone, so a later call with a different type still
		// gets the method found first.
		if (method == null) {
			Class paramType = type;
			// Without an explicit type, a matching getter must exist, because its return type
			// picks the setter overload.
			if (paramType == null) {
				paramType = this.getGetter(object, property).getReturnType();
			}
			method = object.getClass().getMethod(
					ReflectivePropertyAccessor.strings[0]
							+ property.substring(0, 1).toUpperCase()
							+ property.substring(1), paramType);
			methods.put(property, method);
		}

		return method;
	}

	@Override
	public Object getValue(final Object object, final String property)
			throws Exception {
		return this.getGetter(object, property).invoke(object);
	}

	@Override
	public void setValue(final Object object, final String property,
			final Object value, final Class type) throws Exception {
		// The value must fit the setter's parameter type, otherwise invoke throws, and exceptions
		// thrown by the setter arrive wrapped by reflection.
		this.getSetter(object, property, type).invoke(object, value);
	}

}
