/*
 * Declares the calls a client makes to a licensing server. Requests and lock checks take a
 * LicenseData.Request, while confirm, unlock and checkout take a ticket from a lock. Every call
 * also passes an attribute map.
 */
package com.jp.protection.pub.pro.lserver;

import java.util.Map;

/**
 * Licensing service of a licensing server: obtains, locks and releases licences.
 */
public interface LicensingService
  {

    public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request aRequest, Map anAttributes);

    public LicensingServiceResult lockLicense(LicenseData.Request aRequest, Map anAttributes);

    public LicensingServiceResult canLockLicense(LicenseData.Request aRequest, Map anAttributes);

    public LicensingServiceResult confirmLicenseLock(String aTicket, Map anAttributes);

    public LicensingServiceResult unlockLicense(String aTicket, Map anAttributes);

    public LicensingServiceResult.CheckoutResult checkoutLicense(String aTicket, Map anAttributes);
  }
