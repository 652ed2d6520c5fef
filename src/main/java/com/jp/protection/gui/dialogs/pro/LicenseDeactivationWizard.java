package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.gui.dialogs.pro.panes.LicenseDeactivationProgressPane;
import com.jp.protection.gui.dialogs.pro.panes.LicenseDeactivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.NotifyVendorDeactivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.OfflineDeactivationWizardPane;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.gui.ResourceUtils;
import dev.gui.UIUtils;
import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.WizardPane;
import dev.lang.NestedException;

import java.awt.Component;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Represents a wizard for deactivating licenses
 *
 */
public class LicenseDeactivationWizard extends BasicLicenseWizard {
    public InternetConnectionWizardPane getInternetConnectionWizardPane() {
        return fInternetConnectionWizardPane;
    }

    public LicenseDeactivationWizardPane getLicenseDeactivationWizardPane() {
        return fLicenseDeactivationWizardPane;
    }

    public NotifyVendorDeactivationWizardPane getNotifyVendorDeactivationWizardPane() {
        return fNotifyVendorDeactivationWizardPane;
    }

    public OfflineDeactivationWizardPane getOfflineDeactivationWizardPane() {
        return fOfflineDeactivationWizardPane;
    }
    /**
     * Creates an instance
     * @param anOwner parent component
     */
    public LicenseDeactivationWizard(Component anOwner) {
        super(anOwner);
        // fDeactivateOperation and the other field initializers have run by now, so init can add
        // it to the progress pane.
        init();
    }

    /**
     * Creates an instance
     */
    public LicenseDeactivationWizard() {
        this(null);
    }

    /**
     * Resources strings holder
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.Res"); //$NON-NLS-1$

    /**
     * Icon of the wizard
     */
    protected static final Icon WIZARD_ICON = ResourceUtils.loadImageIcon(LicenseActivationWizard.class,
                                                                          "res/Activation Wizard.png"); //$NON-NLS-1$
    protected LicenseDeactivationWizardPane fLicenseDeactivationWizardPane;
    protected NotifyVendorDeactivationWizardPane fNotifyVendorDeactivationWizardPane;
    protected InternetConnectionWizardPane fInternetConnectionWizardPane;
    protected OfflineDeactivationWizardPane fOfflineDeactivationWizardPane;
    protected LicenseDeactivationProgressPane fLicenseDeactivationProgressPane;
    protected ProgressWizardPane.Operation fDeactivateOperation =
        new ProgressWizardPane.Operation(res.getString("Deactivate_OP_Name"), //$NON-NLS-1$
                                         res.getString("Deactivate_OP_Descr")); //$NON-NLS-1$


    /**
     * Initializes wizard instance
     */
    private void init() {
        setTitle(res.getString("License_Deactivation")); //$NON-NLS-1$
        setWizardIcon(WIZARD_ICON);

        fLicenseDeactivationWizardPane = new LicenseDeactivationWizardPane();
        // Pane links are by name, so this string must match the name of the notify-vendor pane.
        fLicenseDeactivationWizardPane.setNextPaneName("LicenseDeactivationWizardNotifyVendorPane");
        addWizardPane(fLicenseDeactivationWizardPane);

        fNotifyVendorDeactivationWizardPane = new NotifyVendorDeactivationWizardPane();
        addWizardPane(fNotifyVendorDeactivationWizardPane);

        fInternetConnectionWizardPane = createInternetConnectionWizardPane();
        addWizardPane(fInternetConnectionWizardPane);

        fOfflineDeactivationWizardPane = new OfflineDeactivationWizardPane();
        addWizardPane(fOfflineDeactivationWizardPane);

        fLicenseDeactivationProgressPane = new LicenseDeactivationProgressPane();
        addWizardPane(fLicenseDeactivationProgressPane);

        // Only init and deactivate are tracked here; deactivation has no save operation.
        fLicenseDeactivationProgressPane.addOperation(fInitOperation);
        fLicenseDeactivationProgressPane.addOperation(fDeactivateOperation);

        // setOptions pushes the mask into both the deactivation pane and the notify-vendor pane,
        // so it must come after both are created.
        setOptions(DEFAULT_OPTIONS);

        UIUtils.applyComponentOrientation(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProductInfo(ProductInfo aProductInfo) {
        super.setProductInfo(aProductInfo);
        // aProductInfo must not be null, since getShortName is called on it.
        setTitle(aProductInfo.getShortName() + " - " + res.getString("License_Deactivation")); //$NON-NLS-1$
        fOfflineDeactivationWizardPane.setProductInfo(aProductInfo);
    }

    /**
     * Returns license host
     * @return license host
     */
    public LicenseHostPro getLicenseHost() {
        return fLicenseHost;
    }

    /**
     * Sets license host
     * @param aLicenseHost license host
     */
    public void setLicenseHost(LicenseHostPro aLicenseHost) {
        fLicenseHost = aLicenseHost;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public LicenseReader getLicenseReader() {
        return fLicenseHost != null ? fLicenseHost.getLicenseReader() : super.getLicenseReader();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean executeModal() {
        setActiveWizardPane(fLicenseDeactivationWizardPane);
        return super.executeModal();
    }

    /**
     * Deactivate online
     */
    public final static int OPTION_DEACTIVATE_ONLINE = 1;

    /**
     * Deactivate offline
     */
    public final static int OPTION_DEACTIVATE_OFFLINE = 2;

    /**
     * Notify vendor if deactivation fails
     */
    public final static int OPTION_NOTIFY_VENDOR_ON_FAIL = 4;

    /**
     * Default deactivate options
     */
    public final static int DEFAULT_OPTIONS = OPTION_DEACTIVATE_ONLINE |
                                              OPTION_DEACTIVATE_OFFLINE;

    /**
     * Returns flag specifying which deactivate options should be exposed to the end user
     * @return flag specifying which deactivate options should be exposed to the end user
     */
    public int getOptions() {
        return fOptions;
    }

    /**
     * Sets flag specifying which deactivate options should be exposed to the end user
     * @param aOptions flag specifying which deactivate options should be exposed to the end user
     */
    public void setOptions(int aOptions) {
        // aOptions is a bit mask of the OPTION_* values. For example, DEFAULT_OPTIONS |
        // OPTION_NOTIFY_VENDOR_ON_FAIL = 1 | 2 | 4 = 7, while the default is 3.
        fOptions = aOptions;
        // Both panes receive the same mask, so they always agree with fOptions.
        fLicenseDeactivationWizardPane.setOptions(fOptions);
        fNotifyVendorDeactivationWizardPane.setOptions(fOptions);
    }

    /**
     * Returns deactivation key
     * @return deactivation key
     */
    public String getDeactivationKey() {
        return fDeactivationKey;
    }

    /**
     * Sets deactivation key
     * @param aDeactivationKey deactivation key
     */
    public void setDeactivationKey(String aDeactivationKey) {
        fDeactivationKey = aDeactivationKey;
    }

    protected int fOptions = DEFAULT_OPTIONS;
    /**
     * Unless setDeactivationKey is called, the localized "NA" text is what deactivateOnline sends
     * as the key.
     */
    protected String fDeactivationKey = res.getString("NA"); //$NON-NLS-1$

    /**
     * Message indicating that the vendor could not be notified about deactivation
     */
    protected final static String MSG_UNABLE_TO_DEACTIVATE = res.getString("Unable_to_notify"); //$NON-NLS-1$

    /**
     * Message indicating that it is possible to try again
     */
    protected final static String MSG_TRY_AGAIN = res.getString("Try_again"); //$NON-NLS-1$

    /**
     * Message indicating that the vendor could not be notified about deactivation. Try again.
     */
    protected final static String MSG_UNABLE_TO_DEACTIVATE_TRY_AGAIN = MSG_UNABLE_TO_DEACTIVATE + "\n" + MSG_TRY_AGAIN; //$NON-NLS-1$
    protected LicenseHostPro fLicenseHost;
    protected String
        fLogin,
        fPassword;

    /**
     * Returns login
     * @return login
     */
    public String getLogin() {
        return fLogin;
    }

    /**
     * Sets login
     * @param aLogin login
     */
    public void setLogin(String aLogin) {
        fLogin = aLogin;
    }

    /**
     * Returns password
     * @return password
     */
    public String getPassword() {
        return fPassword;
    }

    /**
     * Sets password
     * @param aPassword password
     */
    public void setPassword(String aPassword) {
        fPassword = aPassword;
    }

    /**
     * Represents result of deactivation request
     */
    protected LicensingFacadeResult fDeactivationResult;

    /**
     * Return last deactivation result
     * @return last deactivation result
     */
    public LicensingFacadeResult getDeactivationResult() {
        return fDeactivationResult;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected int doFinish() {
        boolean result = false;
        // On these two panes Finish does not close the wizard. The pane's own finish runs, then
        // the progress pane takes over, and 0 keeps the dialog open.
        if (!(fActiveWizardPane instanceof NotifyVendorDeactivationWizardPane) &&
            !(fActiveWizardPane instanceof InternetConnectionWizardPane)) {
            result = super.doFinish() == 1;
        } else {
            result = fActiveWizardPane.finish() == 1;
            if (result) {
                // This is remembered so a failed deactivation returns the user to this pane.
                fFinishWizardPane = fActiveWizardPane;
                setActiveWizardPane(fLicenseDeactivationProgressPane);
                result = false;
            }
        }
        return result ? 1 : 0;
    }

    /**
     * Wizard pane to return to if deactivation does not succeed
     */
    protected WizardPane fFinishWizardPane;

    /**
     * Should be called after deactivation process is completed. Processes result of deactivation process.
     */
    public void processDeactivationResult() {
        LicensingFacadeResult result = getDeactivationResult();
        // Result code 1 ends the modal run with result 1; anything else, or no result, goes back
        // to the remembered pane.
        if (result != null && result.getResult() == 1) {
            setModalResult(1);
            setVisible(false);
        } else {
            if (fFinishWizardPane != null) {
                setActiveWizardPane(fFinishWizardPane);
            }
        }
    }

    /**
     * Performs online deactivation
     */
    public void deactivateOnline() {
        try {
            LicensingFacade licensingFacade = getLicensingFacade();
            License license = getLicenseHost().getLicense();
            // The operation status tracks the request. On any throwable it is marked failed and
            // the throwable is rethrown to the outer handlers, which report it.
            fDeactivateOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
            try {
                // This needs fLicenseHost to be set; the same host also supplies the license for
                // prepareArguments.
                fDeactivationResult = licensingFacade.deactivateLicense(fLicenseHost.getLicenseReader().getLicenseBytes(),
                                                                        getDeactivationKey(),
                                                                        fLogin,
                                                                        fPassword,
                                                                        prepareArguments(license));
                fDeactivateOperation.setStatus(ProgressWizardPane.Operation.STATUS_DONE);
            } catch (Throwable ex) {
                fDeactivateOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
                throw ex;
            }
            if (fDeactivationResult != null) {
                if (fDeactivationResult.getResult() != 1) {
                    // A non-success reply is shown with the server's own message.
                    error(fDeactivationResult.getMessage());
                }
            } else {
                error(MSG_UNABLE_TO_DEACTIVATE_TRY_AGAIN);
            }
        } catch (NestedException ne) {
            error(ne);
            // Both java.net and java.rmi connection failures get the exception message plus a
            // try-again hint. Other nested failures get only the generic text.
            if (ne.getNestedException() instanceof ConnectException ||
                ne.getNestedException() instanceof java.rmi.ConnectException) {
                error(MSG_UNABLE_TO_DEACTIVATE + "\n" + ne.getMessage() + "\n" + MSG_TRY_AGAIN);
            } else {
                error(MSG_UNABLE_TO_DEACTIVATE_TRY_AGAIN);
            }
        } catch (Throwable ex) {
            error(ex);
            error(MSG_UNABLE_TO_DEACTIVATE_TRY_AGAIN);
        }
    }

    /**
     * Prepares arguments for license
     * @param aLicense license (not {@code null})
     * @return arguments for license
     */
    protected Map prepareArguments(License aLicense) {
        Map result = new HashMap();
        // A usage limit below 0 leaves the map empty. With a limit of 0 or more, the remaining use
        // count goes under "$useCountLeft$".
        if (aLicense.getUsageLimit() > -1) {
            result.put("$useCountLeft$", new Integer(getLicenseHost().getUseCountLeft(aLicense)));
        }
        return result;
    }

    /**
     * Deactivate fail
     */
    public static final int DEACTIVATE_FAIL = 0;

    /**
     * Deactivated locally
     */
    public static final int DEACTIVATE_LOCAL = 1;

    /**
     * Deactivated locally and vendor servers were notified
     */
    public static final int DEACTIVATE_LOCAL_VENDOR = 2;

    /**
     * Runs the deactivation wizard
     * @return one of the DEACTIVATE_* results
     */
    public int execute() {
        int result = DEACTIVATE_FAIL;
        // If the host says the license cannot be deactivated, the wizard is never shown; the user
        // gets a message and the result is DEACTIVATE_FAIL.
        if (fLicenseHost.canDeactivateLicense()) {
            // The modal result stands for the vendor side, and a license state of 5 is taken as
            // deactivated locally. Both give DEACTIVATE_LOCAL_VENDOR and local only gives
            // DEACTIVATE_LOCAL. Vendor only, or neither, stays DEACTIVATE_FAIL.
            boolean
                vendorDeactivated = executeModal(),
                localDeactivated = fLicenseHost.getLicense(false).getLicenseState() == 5;
            if (vendorDeactivated && localDeactivated) {
                result = DEACTIVATE_LOCAL_VENDOR;
            } else if (localDeactivated) {
                result = DEACTIVATE_LOCAL;
            }
        } else {
            error(this, res.getString("No_Need_Deactivate")); //$NON-NLS-1$
        }
        return result;
    }
}
