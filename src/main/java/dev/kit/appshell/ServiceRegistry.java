package dev.kit.appshell;

import java.util.HashMap;
import java.util.Map;

/**
 * The application's services, each registered under a key class.
 */
public class ServiceRegistry {

    protected final Map<Class<?>, Object> fServices = new HashMap<Class<?>, Object>();

    public void addService(Class<?> key, Object service) {
        // A service added under a key already in use replaces the earlier one.
        fServices.put(key, service);
    }

    /**
     * @return the service registered under the key, or null
     */
    public Object getService(Class<?> key) {
        // The service is not checked against the key class when added, so the result may be of any
        // type.
        return fServices.get(key);
    }
}
