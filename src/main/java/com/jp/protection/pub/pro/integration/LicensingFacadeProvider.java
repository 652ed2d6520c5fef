package com.jp.protection.pub.pro.integration;

import com.jp.protection.pub.pro.integration.ws.LicensingFacadeWS;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Gives a LicensingFacade. The providers registered here are where the issue resolvers and wizards get
 * their LicensingFacade. When none is registered and the system property <code>protection.facadeURL</code>
 * is set, the web service at that URL is the provider.
 */
public abstract class LicensingFacadeProvider {
  public abstract LicensingFacade getLicensingFacade();

  public boolean isHTTPS() {
    return false;
  }

  public static void registerProvider(LicensingFacadeProvider aProvider) {
    // addIfAbsent compares with equals, so registering the same provider twice keeps one entry.
    fProviders.addIfAbsent(aProvider);
  }

  public static void unregisterProvider(LicensingFacadeProvider aProvider) {
    fProviders.remove(aProvider);
  }

  public static boolean hasProviders() {
    return getDefaultProvider() != null;
  }

  /**
   * @return the provider registered first, or <code>null</code>
   */
  public static LicensingFacadeProvider getDefaultProvider() {
    String facadeURL = System.getProperty("protection.facadeURL");
    // The property is consulted only while the list is empty. Once its provider is registered,
    // later calls reuse it.
    if (fProviders.isEmpty() && facadeURL != null) {
      try {
        registerProvider(new LicensingFacadeWS.Provider(new URL(facadeURL)));
      }
      catch (MalformedURLException ex) {
        // While the list stays empty, a malformed property value throws on every call,
        // hasProviders included.
        throw new IllegalArgumentException(ex.getMessage());
      }
    }
    // Registration order decides: the first provider is the default.
    return fProviders.isEmpty() ? null : fProviders.get(0);
  }

  /**
   * Copy-on-write lets lookups read the list without locking.
   */
  private static final CopyOnWriteArrayList<LicensingFacadeProvider> fProviders = new CopyOnWriteArrayList<LicensingFacadeProvider>();
}
