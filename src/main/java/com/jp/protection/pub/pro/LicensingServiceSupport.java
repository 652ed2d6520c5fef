package com.jp.protection.pub.pro;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseAdapter;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import java.util.Map;

/**
 * Talks to the licensing server of a LicenseHostPro's License (<code>pr.lsaddr</code>, else the system property
 * of that name): obtains a License, and locks the License while it is in use. As a listener of the host it gives
 * the lock back when the License is not accepted.
 * The licensing service comes from the default provider of {@link LicensingServiceProviderFactory}.
 */
public class LicensingServiceSupport extends LicenseAdapter {
  /**
   * Registers itself with the host, so release must be called to unregister it.
   */
  public LicensingServiceSupport(LicenseHostPro aLicenseHost) {
    fLicenseHost = aLicenseHost;
    aLicenseHost.addLicenseHostListener(this);
  }

  public String getLicensingServerAddress() {
    License license = fLicenseHost.getLicenseReader().getLicense(false);
    String result = license != null ? license.getLicensingServerAddress() : null;
    // The License's own address takes precedence over the system property.
    return result != null ? result : System.getProperty(License.PROPERTY_LICENSING_SERVER_ADDRESS);
  }

  public synchronized LicensingService getLicensingService() {
    // Created once, on first use. The address is read only then, so a new address takes effect
    // only after release.
    if (fLicensingService == null) {
      String address = getLicensingServerAddress();
      if (address == null)
        throw new IllegalStateException("Licensing Server address is not specified");
      fLicensingServiceProvider = LicensingServiceProviderFactory.getInstance().createProvider(address, null);
      fLicensingService = fLicensingServiceProvider.createLicensingService(null);
    }
    return fLicensingService;
  }

  /**
   * Asks the licensing server for a License of the product.
   *
   * @return whether the server answered with success; the License it gave is {@link #getObtainedLicenseBytes()}
   */
  public boolean obtainLicense(LicensingService aLicensingService, ProductInfo aProductInfo, Map anAttributes) {
    LicenseDataImpl.RequestImpl request = createRequest(fLicenseHost.getLicenseReader().getLicense(false));
    request.setProduct(aProductInfo.getID());
    LicensingServiceResult.LicenseResult result = aLicensingService.getLicense(request, anAttributes);
    // A null result counts as failure and clears any License obtained earlier.
    boolean success = result != null && result.getResult() == RESULT_OK;
    fObtainedLicenseBytes = success ? result.getLicenseBytes() : null;
    return success;
  }

  public byte[] getObtainedLicenseBytes() {
    return fObtainedLicenseBytes;
  }

  /**
   * Locks the License on the licensing server, unless this support holds its lock already.
   *
   * @return <code>null</code> if the License is locked, else why not
   */
  public synchronized String lockLicense(License aLicense) {
    // Holding a ticket means the License is locked, so repeated checks do not ask the server
    // again.
    if (fTicket != null)
      return null;
    try {
      LicensingServiceResult result = getLicensingService().lockLicense(createRequest(aLicense), null);
      if (result.getResult() == RESULT_OK) {
        fTicket = result.getTicket();
        return null;
      }
      // Falls back to the error code when the server gives no message.
      return result.getMessage() != null ? result.getMessage() : "Refused: " + result.getErrorCode();
    } catch (RuntimeException ex) {
      // A failing service call becomes a reason, so checkLock can still grant the lock grace
      // period.
      return ex.getMessage();
    }
  }

  public synchronized void unlockLicense() {
    if (fTicket != null) {
      // The ticket is cleared before the call, so a failing unlock is never retried with the same
      // ticket.
      String ticket = fTicket;
      fTicket = null;
      getLicensingService().unlockLicense(ticket, null);
    }
  }

  /**
   * Gives the lock back when the License is not accepted.
   */
  public void licenseAccepted(LicenseHost aSource, License aLicense, boolean isAccepted) {
    if (!isAccepted)
      unlockLicense();
  }

  protected LicenseDataImpl.RequestImpl createRequest(License aLicense) {
    LicenseDataImpl.RequestImpl result = new LicenseDataImpl.RequestImpl();
    // Defaults to one copy. Without a License, nothing else is set.
    result.setNumberCopies(1);
    if (aLicense != null) {
      result.setLicenseNumber(aLicense.getLicenseNumber());
      result.setProduct(aLicense.getProduct());
      result.setUserLicensingModel(aLicense.getUserLicensingModel());
      result.setNumberCopies(aLicense.getNumberCopies());
      result.setLicenseOptions(aLicense.getLicenseOptions());
      result.setUsageLimit(aLicense.getUsageLimit());
      result.setMemoryLimit(aLicense.getMemoryLimit());
      result.setCPULimit(aLicense.getCPULimit());
      result.setLockPeriod(aLicense.getLockPeriod());
      result.setCheckoutPeriod(aLicense.getCheckoutPeriod());
    }
    return result;
  }

  /**
   * Gives the lock back and releases the licensing service.
   */
  public synchronized void release() {
    // Unregistered first, so the host no longer notifies this support.
    fLicenseHost.removeLicenseHostListener(this);
    try {
      unlockLicense();
    } finally {
      // The provider is released even if unlocking throws. The service is created again on next
      // use.
      if (fLicensingServiceProvider != null)
        fLicensingServiceProvider.release();
      fLicensingServiceProvider = null;
      fLicensingService = null;
    }
  }

  protected static final int RESULT_OK = 1;

  protected LicenseHostPro fLicenseHost;
  protected LicensingServiceProvider fLicensingServiceProvider;
  protected LicensingService fLicensingService;
  protected String fTicket;
  protected byte[] fObtainedLicenseBytes;
}
