package com.jp.protection.pub;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Checks the License that its LicenseReader reads: a License must be for the reader's product (else it is
 * invalid) and not expired. Fires the results to its listeners and calls the LicenseHostIssueResolver for the issues found;
 * when an issue is resolved the License is read and checked again.
 *
 * @see com.jp.protection.pub.pro.LicenseHostPro
 */
public class LicenseHost {
  /**
   * Days before the expire date from which {@link LicenseHostListener#licenseAboutToExpire} is reported
   */
  public static final int DAYS_ABOUT_TO_EXPIRE = 14;

  /**
   * Caps the resolutions tried in one checkLicense call, so a resolver that keeps reporting
   * success cannot loop forever; at most four checks run.
   */
  protected static final int MAX_RESOLUTIONS = 3;

  /**
   * @param aListener receives the events of this host and, if it is a LicenseReaderListener, those of the reader
   */
  public LicenseHost(LicenseReader aLicenseReader, LicenseHostListener aListener) {
    fLicenseReader = aLicenseReader;
    if (aListener != null) {
      addLicenseHostListener(aListener);
      // A listener of both kinds, such as a LicenseListener, also receives the reader's events
      // without a second registration.
      if (aListener instanceof LicenseReaderListener)
        aLicenseReader.addLicenseReaderListener((LicenseReaderListener) aListener);
    }
  }

  public LicenseReader getLicenseReader() {
    return fLicenseReader;
  }

  /**
   * @return the checked License
   */
  public License getLicense() {
    return getLicense(true);
  }

  /**
   * @param aCheck whether the License is checked (and its issues resolved), or only read
   * @return the License, or <code>null</code> if there is none
   */
  public License getLicense(boolean aCheck) {
    License license = fLicenseReader.getLicense(aCheck);
    // A License read without checking keeps the state of its last check.
    return aCheck && license != null ? checkLicense(license) : license;
  }

  /**
   * Reads and checks the License.
   *
   * @return whether the License is accepted
   */
  public boolean checkLicense() {
    License license = getLicense(true);
    return license != null && license.getLicenseState() == License.STATE_OK;
  }

  /**
   * Checks the License and resolves its issues.
   *
   * @return the License last checked: the given one, or the one stored by a resolver
   */
  protected License checkLicense(License aLicense) {
    License license = aLicense;
    for (int i = 0; ; i++) {
      int state = checkLicenseImpl(license);
      // The state is set before any event fires, so listeners and isProductFeatureSupported
      // already see it.
      setLicenseState(license, state);
      if (state == License.STATE_OK)
        fireLicenseOk(license);
      // After a resolution the License is reread without the reader's resolver; the reader returns
      // the License the host's resolver stored.
      License resolved = state != License.STATE_OK && i < MAX_RESOLUTIONS && resolveLicenseIssue(license, state) ?
          fLicenseReader.getLicense(false) : null;
      // licenseAccepted fires once per call, for the last License checked, after all resolutions.
      if (resolved == null) {
        fireLicenseAccepted(license, state == License.STATE_OK);
        return license;
      }
      license = resolved;
    }
  }

  /**
   * Runs the checks and fires their events.
   *
   * @return the License state
   */
  protected int checkLicenseImpl(License aLicense) {
    String productID = fLicenseReader.getProductID();
    // Without a product ID, a License for any product passes this check.
    if (productID != null && !productID.equals(aLicense.getProduct())) {
      fireLicenseInvalid(aLicense);
      return License.STATE_INVALID;
    }
    Date expireDate = aLicense.getLicenseExpireDate();
    if (expireDate != null) {
      // the expire date is the last day of use
      int daysLeft = getDaysBetween(new Date(), new Date(expireDate.getTime() + TimeUnit.DAYS.toMillis(1)));
      // Worked example: 36 hours before the end of the expire day gives 1 day left; 10 hours
      // before gives 0, still usable; 1 hour after gives -1, expired.
      if (daysLeft < 0) {
        fireLicenseExpired(aLicense);
        return License.STATE_EXPIRED;
      }
      if (daysLeft <= DAYS_ABOUT_TO_EXPIRE)
        fireLicenseAboutToExpire(aLicense, daysLeft);
    }
    return License.STATE_OK;
  }

  /**
   * @return whole days from the first date to the second, negative if the second is earlier
   */
  protected static int getDaysBetween(Date aFrom, Date aTo) {
    // floorDiv rounds toward negative infinity, so any time past the end counts as -1 and never as
    // 0.
    return (int) Math.floorDiv(aTo.getTime() - aFrom.getTime(), TimeUnit.DAYS.toMillis(1));
  }

  /**
   * @return whether the issue is resolved
   */
  protected boolean resolveLicenseIssue(License aLicense, int aState) {
    if (fLicenseHostIssueResolver == null)
      return false;
    switch (aState) {
      case License.STATE_INVALID:
        return fLicenseHostIssueResolver.resolveLicenseInvalid(this);
      case License.STATE_EXPIRED:
        return fLicenseHostIssueResolver.resolveLicenseExpired(this);
      default:
        return false;
    }
  }

  protected void setLicenseState(License aLicense, int aState) {
    // Other License implementations keep their own state.
    if (aLicense instanceof LicenseImpl)
      ((LicenseImpl) aLicense).setLicenseState(aState);
  }

  /**
   * Checks a feature of the current License.
   *
   * @param aCase one of the <code>License.CASE_*</code> values
   */
  public boolean checkFeature(String aFeature, int aCase) {
    // Reads without checking or resolving, so the answer rests on the last check's state;
    // featureChecked gets a null License when there is none.
    License license = fLicenseReader.getLicense(false);
    boolean result = license != null && license.isProductFeatureSupported(aFeature, aCase);
    for (LicenseHostListener listener : fLicenseHostListeners)
      listener.featureChecked(this, license, aFeature, result);
    return result;
  }

  public void setLicenseHostIssueResolver(LicenseHostIssueResolver aLicenseHostIssueResolver) {
    fLicenseHostIssueResolver = aLicenseHostIssueResolver;
  }

  public void addLicenseHostListener(LicenseHostListener aListener) {
    // A listener added twice still gets each event once; the copy-on-write list lets listeners add
    // or remove themselves while an event fires.
    fLicenseHostListeners.addIfAbsent(aListener);
  }

  public void removeLicenseHostListener(LicenseHostListener aListener) {
    fLicenseHostListeners.remove(aListener);
  }

  protected void fireLicenseAccepted(License aLicense, boolean isAccepted) {
    for (LicenseHostListener listener : fLicenseHostListeners)
      listener.licenseAccepted(this, aLicense, isAccepted);
  }

  protected void fireLicenseOk(License aLicense) {
    for (LicenseHostListener listener : fLicenseHostListeners)
      listener.licenseOk(this, aLicense);
  }

  protected void fireLicenseInvalid(License aLicense) {
    for (LicenseHostListener listener : fLicenseHostListeners)
      listener.licenseInvalid(this, aLicense);
  }

  protected void fireLicenseExpired(License aLicense) {
    for (LicenseHostListener listener : fLicenseHostListeners)
      listener.licenseExpired(this, aLicense);
  }

  protected void fireLicenseAboutToExpire(License aLicense, int aDaysLeft) {
    for (LicenseHostListener listener : fLicenseHostListeners)
      listener.licenseAboutToExpire(this, aLicense, aDaysLeft);
  }

  protected LicenseReader fLicenseReader;
  protected LicenseHostIssueResolver fLicenseHostIssueResolver;
  protected CopyOnWriteArrayList<LicenseHostListener> fLicenseHostListeners = new CopyOnWriteArrayList<LicenseHostListener>();
}
