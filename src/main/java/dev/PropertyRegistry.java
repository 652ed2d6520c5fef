package dev;

import java.util.HashMap;
import java.util.Map;

/**
 * The types of bean properties, for the views that show them (such as the column classes of a BeanTableModel).
 */
public class PropertyRegistry {

	/**
	 * The one shared registry; getInstance always returns this same object.
	 */
	private static final PropertyRegistry INSTANCE = new PropertyRegistry();

	protected final Map<String, Class> types = new HashMap<String, Class>();

	public static PropertyRegistry getInstance() {
		return INSTANCE;
	}

	public synchronized void register(Class beanClass, String property, Class type) {
		// The key is the class name, a dot and the property, e.g. "dev.entities.Customer.email";
		// registering it again replaces the type.
		types.put(beanClass.getName() + '.' + property, type);
	}

	/**
	 * @return the registered type of the property, or null
	 */
	public synchronized Class getType(Class beanClass, String property) {
		// The exact class name is looked up, so a type registered for a superclass is not found
		// for its subclasses.
		return types.get(beanClass.getName() + '.' + property);
	}
}
