package com.jp.protection.pub.pro.lserver;

import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the licensing service provider types; creates providers of the default type,
 * "RMI" (RmiLicensingServiceProvider) unless another type is registered as the default.
 */
public class LicensingServiceProviderFactory
  {
    private static final LicensingServiceProviderFactory sInstance = new LicensingServiceProviderFactory();

    protected Map fProviderClasses = new HashMap();
    protected Map fProviderAttributes = new HashMap();
    protected String fDefaultType;

    protected LicensingServiceProviderFactory()
      {
        // RMI is registered first as the default; a later registration with isDefault true
        // replaces it.
        registerProvider("RMI", RmiLicensingServiceProvider.class, null, true);
      }

    public static LicensingServiceProviderFactory getInstance()
      {
        return sInstance;
      }

    /**
     * Registers a provider type.
     *
     * @param aProviderClass a subclass of BasicLicensingServiceProvider with a public no-arg constructor.
     * @param anAttributes attributes given to each provider of this type, or null.
     */
    public synchronized void registerProvider(String aType, Class aProviderClass, Map anAttributes, boolean isDefault)
      {
        if (!BasicLicensingServiceProvider.class.isAssignableFrom(aProviderClass))
          {
            throw new IllegalArgumentException(aProviderClass.getName());
          }
        fProviderClasses.put(aType, aProviderClass);
        fProviderAttributes.put(aType, anAttributes);
        // The first registered type becomes the default even without isDefault. Registering a type
        // again replaces its class and attributes.
        if (isDefault || fDefaultType == null)
          {
            fDefaultType = aType;
          }
      }

    /**
     * Creates a provider of the default type for the licensing server at the address.
     *
     * @param anAddress "host[:port]".
     * @param anAttributes attributes sent with each new licensing service, or null.
     */
    public synchronized LicensingServiceProvider createProvider(String anAddress, Map anAttributes)
      {
        Class providerClass = (Class)fProviderClasses.get(fDefaultType);
        if (providerClass == null)
          {
            throw new IllegalStateException("No licensing service provider registered");
          }
        BasicLicensingServiceProvider result;
        try
          {
            // Needs a no-arg constructor; any failure is rethrown as a RuntimeException.
            result = (BasicLicensingServiceProvider)providerClass.getDeclaredConstructor().newInstance();
          }
        catch (Exception ex)
          {
            throw new RuntimeException(ex);
          }
        result.init(anAddress, (Map)fProviderAttributes.get(fDefaultType));
        // Caller attributes are added last and win on shared keys: type {a=1} with caller {a=2,
        // b=3} gives {a=2, b=3}.
        result.init(anAddress, anAttributes);
        return result;
      }
  }
