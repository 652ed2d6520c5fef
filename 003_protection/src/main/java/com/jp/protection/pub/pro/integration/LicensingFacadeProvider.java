package com.jp.protection.pub.pro.integration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Gives a LicensingFacade. The providers registered here are where the issue resolvers and wizards get
 * their LicensingFacade.
 */
public abstract class LicensingFacadeProvider {
  public abstract LicensingFacade getLicensingFacade();

  public boolean isHTTPS() {
    return false;
  }

  public static void registerProvider(LicensingFacadeProvider aProvider) {
    fProviders.addIfAbsent(aProvider);
  }

  public static void unregisterProvider(LicensingFacadeProvider aProvider) {
    fProviders.remove(aProvider);
  }

  public static boolean hasProviders() {
    return !fProviders.isEmpty();
  }

  /**
   * @return the provider registered first, or <code>null</code>
   */
  public static LicensingFacadeProvider getDefaultProvider() {
    List<LicensingFacadeProvider> providers = fProviders;
    return providers.isEmpty() ? null : providers.get(0);
  }

  private static final CopyOnWriteArrayList<LicensingFacadeProvider> fProviders = new CopyOnWriteArrayList<LicensingFacadeProvider>();
}
