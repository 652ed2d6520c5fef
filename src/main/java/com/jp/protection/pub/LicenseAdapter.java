package com.jp.protection.pub;

/**
* Adapter for LicenseListener interface
*
* @see LicenseListener
 */
public class LicenseAdapter implements LicenseListener
{
    /**
     * Verbose stays false, so every callback prints nothing until setVerbose(true).
     */
    public LicenseAdapter()
    {
    }

    /**
     * Constructor
     *
     * @param aVerbose Flag, which controls whether or not information is printed to <code>System.out</code>
     *                 and <code>System.err</code>
     */
    public LicenseAdapter(boolean aVerbose)
    {
        fVerbose = aVerbose;
    }

    public boolean isVerbose()
    {
        return fVerbose;
    }

    public void setVerbose(boolean aVerbose)
    {
        fVerbose = aVerbose;
    }

    protected void error(String aMessage)
    {
        // Problems go to System.err and informational events to System.out, and only when verbose
        // is on. Subclasses override individual callbacks and keep the rest as no-op logging.
        if (isVerbose())
            System.err.println(aMessage);
    }

    protected void message(String aMessage)
    {
        if (isVerbose())
            System.out.println(aMessage);
    }

    /**
     * Reports that License was accepted
     *
     * @param aSource    LicenseHost which performed License check
     * @param aLicense   License accepted
     * @param isAccepted Flag indicating whether or not License was accepted
     */
    public void licenseAccepted(LicenseHost aSource, License aLicense, boolean isAccepted)
    {
        // The message is built before the verbose check, so a null license throws even when output
        // is off. The same applies to every callback that reads the license number.
        message("License is accepted: " + aLicense.getLicenseNumber());
    }

    /**
     * Reports that License is missing from specified location
     */
    public void licenseMissing(LicenseReader aSource, String aLicenseLocation)
    {
        error("License is missing: " + aLicenseLocation);
    }

    /**
     * Reports that License is corrupted
     */
    public void licenseCorrupted(LicenseReader aSource, String aLicenseLocation)
    {
        error("License is corrupted: " + aLicenseLocation);
    }

    public void licenseAvailable(LicenseReader aSource, String aLicenseLocation)
    {
        message("License is available: " + aLicenseLocation);
    }

    public void licenseRemoved(LicenseReader aSource, String aLicenseLocation)
    {
        message("License was removed: " + aLicenseLocation);
    }

    public void licenseUpdated(LicenseReader aSource, String aLicenseLocation)
    {
        message("License was updated: " + aLicenseLocation);
    }

    /**
     * Reports that License expired
     */
    public void licenseExpired(LicenseHost aSource, License aLicense)
    {
        error("License is expired: " + aLicense.getLicenseNumber());
    }

    /**
     * Reports that License is OK
     */
    public void licenseOk(LicenseHost aSource, License aLicense)
    {
        message("License is OK: " + aLicense.getLicenseNumber());
    }

    /**
     * Reports that License is invalid
     */
    public void licenseInvalid(LicenseHost aSource, License aLicense)
    {
        error("License is invalid: " + aLicense.getLicenseNumber());
    }

    /**
     * Reports that License feature was checked
     */
    public void featureChecked(LicenseHost aSource, License aLicense, String aFeature, boolean isEnabled)
    {
        // The output looks like "Feature checked: X[true]".
        message("Feature checked: " + aFeature + '[' + isEnabled + ']');
    }

    /**
     * Reports that License is about to expire
     */
    public void licenseAboutToExpire(LicenseHost aSource, License aLicense, int aDaysLeft)
    {
        // For example, 5 days left produces "... in 5 day(s)".
        message("License is about to expire: " + aLicense.getLicenseNumber() + " in " + aDaysLeft + " day(s)");
    }

    /**
     * Reports that License is about to reach its use limit
     */
    public void licenseUseLimitAboutReach(LicenseHost aSource, License aLicense, int aUseLeft)
    {
        message("License is about to expire: " + aLicense.getLicenseNumber() + " after " + aUseLeft + " usage(s)");
    }

    /**
     * Reports License lock violation
     */
    public void licenseLockViolation(LicenseHost aSource, License aLicense)
    {
        error("License lock violation: " + aLicense.getLicenseNumber());
    }

    /**
     * Reports that number of copies of the License in use exceeded the allowed number
     */
    public void numberCopiesViolation(LicenseHost aSource, License aLicense, int aNumberInUse)
    {
        error("Number of copies violation: " + aLicense.getLicenseNumber() + " Actual copies number: " + aNumberInUse);
    }

    /**
     * Reports that License is not activated
     */
    public void licenseNotActivated(LicenseHost aSource, License aLicense)
    {
        error("License is not activated: " + aLicense.getLicenseNumber());
    }

    /**
     * Reports that License needs to be activated within the given number of days
     */
    public void licenseNeedActivation(LicenseHost aSource, License aLicense, int aDaysLeft)
    {
        message("License need to be activated: " + aLicense.getLicenseNumber() + " in " + aDaysLeft + " day(s)");
    }

    /**
     * Reports that License is about to be read
     */
    public void licenseAboutToRead(LicenseReader aSource, String aProductID)
    {
        message("License about to read: " + aProductID);
    }

    /**
     * Reports that License needs to be locked within the given number of days
     */
    public void licenseNeedLock(LicenseHost aSource, License aLicense, int aDaysLeft)
    {
        message("License need to be locked: " + aLicense.getLicenseNumber() + " in " + aDaysLeft + " day(s)");
    }

    /**
     * Reports that License is not locked
     */
    public void licenseNotLocked(LicenseHost aSource, License aLicense, String aReason)
    {
        String message = "License is not locked: " + aLicense.getLicenseNumber();
        // The reason is appended only when one is given, as in "License is not locked: N. Reason:
        // R".
        if (aReason != null)
            message += ". Reason: " + aReason;
        error(message);
    }

    /**
     * Reports that License lock expired
     */
    public void licenseLockExpired(LicenseHost aSource, License aLicense, String aReason)
    {
        String message = "License lock expired: " + aLicense.getLicenseNumber();
        if (aReason != null)
            message += ". Reason: " + aReason;
        error(message);
    }

    /**
     * Reports that License lock was revoked
     */
    public void licenseLockRevoked(LicenseHost aSource, License aLicense, String aReason)
    {
        String message = "License lock revoked: " + aLicense.getLicenseNumber();
        if (aReason != null)
            message += ". Reason: " + aReason;
        error(message);
    }

    protected boolean fVerbose = false;
}
