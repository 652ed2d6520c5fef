package com.jp.protection.pub.pro.lserver;

import java.util.Map;

/**
 * Creates the licensing services of one licensing server.
 */
public interface LicensingServiceProvider
  {

    /**
     * BasicLicensingServiceProvider may return a wrapper; pass that same object back to
     * releaseLicensingService.
     */
    public LicensingService createLicensingService(Map anAttributes);

    public void releaseLicensingService(LicensingService aLicensingService);

    /**
     * Releases all licensing services that are still open.
     */
    public void release();
  }
