package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.gui.dialogs.panes.LicenseLocationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.LicenseActivationProgressPane;
import com.jp.protection.gui.dialogs.pro.panes.LicenseActivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.OfflineActivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.OnlineActivationWizardPane;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.entities.Customer;
import dev.gui.ResourceUtils;
import dev.gui.UIUtils;
import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.MessageWizardPane;
import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.WizardPane;
import dev.lang.NestedException;

import java.awt.Component;
import java.net.ConnectException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Represents a wizard for activating licenses
 *
 */
public class LicenseActivationWizard extends BasicLicenseWizard {
    /**
     * Creates an instance
     * @param anOwner parent component
     */
    public LicenseActivationWizard(Component anOwner) {
        super(anOwner);
        // Field initializers such as fActivateOperation have run by now, so init can add them to
        // the progress pane.
        init();
        ((JPanel) getContentPane()).putClientProperty("topicID", "activation_assistant");
    }

    /**
     * Creates an instance
     */
    public LicenseActivationWizard() {
        this(null);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void setProductInfo(ProductInfo aProductInfo) {
        super.setProductInfo(aProductInfo);
        // aProductInfo must not be null, since getShortName is called on it. The title set here
        // replaces the plain one from init.
        setTitle(aProductInfo.getShortName() + " - " + res.getString("License_Activation")); //$NON-NLS-1$
        // init handed this pane the product info known at construction time, so it is passed again
        // here to keep the two in step.
        fOfflineActivationWizardPane.setProductInfo(aProductInfo);
    }

    public LicenseLocationWizardPane getLicenseLocationWizardPane() {
        return fLicenseLocationWizardPane;
    }

    public LicenseActivationWizardPane getLicenseActivationWizardPane() {
        return fLicenseActivationWizardPane;
    }

    public OfflineActivationWizardPane getOfflineActivationWizardPane() {
        return fOfflineActivationWizardPane;
    }

    public OnlineActivationWizardPane getOnlineActivationWizardPane() {
        return fOnlineActivationWizardPane;
    }

    public InternetConnectionWizardPane getInternetConnectionWizardPane() {
        return fInternetConnectionWizardPane;
    }
    /**
     * Resource strings holder
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.Res"); //$NON-NLS-1$
    protected LicenseLocationWizardPane fLicenseLocationWizardPane;
    protected LicenseActivationWizardPane fLicenseActivationWizardPane;
    protected OfflineActivationWizardPane fOfflineActivationWizardPane;
    protected OnlineActivationWizardPane fOnlineActivationWizardPane;
    protected InternetConnectionWizardPane fInternetConnectionWizardPane;
    protected MessageWizardPane fMessageWizardPane;
    protected ProgressWizardPane.Operation fActivateOperation =
        new ProgressWizardPane.Operation(res.getString("Activating_OP_Name"), //$NON-NLS-1$
                                         res.getString("Activating_OP_Descr")); //$NON-NLS-1$
    protected LicenseActivationProgressPane fLicenseActivationProgressPane;

    /**
     * Icon of the wizard
     */
    protected static final Icon WIZARD_ICON = ResourceUtils.loadImageIcon(LicenseActivationWizard.class,
                                                                          "res/Activation Wizard.png"); //$NON-NLS-1$

    /**
     * Initializes wizard instance
     */
    private void init() {
        setTitle(res.getString("License_Activation")); //$NON-NLS-1$
        setWizardIcon(WIZARD_ICON);

        fLicenseActivationWizardPane = new LicenseActivationWizardPane();
        addWizardPane(fLicenseActivationWizardPane);

        fLicenseLocationWizardPane = new LicenseLocationWizardPane();
        addWizardPane(fLicenseLocationWizardPane);

        fOfflineActivationWizardPane = new OfflineActivationWizardPane();
        fOfflineActivationWizardPane.setProductInfo(getProductInfo());
        // Pane links are by name, so this string must match the name of the pane to go to next.
        fOfflineActivationWizardPane.setNextPaneName("LicenseLocationWizardPane");
        addWizardPane(fOfflineActivationWizardPane);

        fOnlineActivationWizardPane = new OnlineActivationWizardPane();
        fOnlineActivationWizardPane.setNextPaneName("InternetConnectionWizardPane");
        addWizardPane(fOnlineActivationWizardPane);

        fInternetConnectionWizardPane = createInternetConnectionWizardPane();
        addWizardPane(fInternetConnectionWizardPane);

        fMessageWizardPane = new MessageWizardPane();
        addWizardPane(fMessageWizardPane);

        fLicenseActivationProgressPane = new LicenseActivationProgressPane();
        addWizardPane(fLicenseActivationProgressPane);

        // Operations appear in the progress pane in the order added: init, then activate, then
        // save.
        fLicenseActivationProgressPane.addOperation(fInitOperation);
        fLicenseActivationProgressPane.addOperation(fActivateOperation);
        fLicenseActivationProgressPane.addOperation(fSaveLicenseOperation);

        UIUtils.applyComponentOrientation(this);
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
        // With no host set, the reader of the base wizard is used.
        return fLicenseHost != null ? fLicenseHost.getLicenseReader() : super.getLicenseReader();
    }

    /**
     * Return last activation result
     * @return last activation result
     */
    public LicensingFacadeResult getActivationResult() {
        return fActivateResult;
    }

    /**
     * Returns license bytes
     * @return license bytes
     */
    protected byte[] getLicenseBytes() {
        // This needs fLicenseHost to be set; with no host it throws NullPointerException.
        return fLicenseHost.getLicenseReader().getLicenseBytes();
    }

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
     * Performs activation request
     * @return <code>true</code> if activation request was successful
     */
    public boolean activateLicense() {
        return activateLicense(true);
    }

    /**
     * Performs activation request
     * @param isShowMessages flag specifying whether to show or not messages
     * @return <code>true</code> if activation request was successful
     */
    public boolean activateLicense(boolean isShowMessages) {
        boolean result = false;
        // The previous result is cleared so a failed attempt is never read as the outcome of an
        // earlier one by processActivationResult.
        fActivateResult = null;
        byte[] licenseBytes = null;
        try {
            Customer customer = fOnlineActivationWizardPane.getCustomer();
            LicensingFacade licensingFacade = getLicensingFacade();

            // The operation status tracks the request. On any throwable it is marked failed and
            // the throwable is rethrown to the outer handlers, which report it.
            fActivateOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
            try {
                fActivateResult = licensingFacade.activateLicense(getLicenseBytes(), customer,
                                                                  getLicenseHost().getActivationKey(),
                                                                  fLogin, fPassword, null);
                fActivateOperation.setStatus(ProgressWizardPane.Operation.STATUS_DONE);
            } catch (Throwable ex) {
                fActivateOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
                throw ex;
            }
            if (fActivateResult != null) {
                // A result code of 1 is success, here and in processActivationResult. Only then
                // are the returned license bytes taken for saving.
                if (fActivateResult.getResult() == 1) {
                    licenseBytes = fActivateResult.getLicenseBytes();
                } else {
                    if (isShowMessages) {
                        error(MSG_UNABLE_TO_ACTIVATE + "\n" + fActivateResult.getMessage());
                    }
                }
            } else {
                error(MSG_UNABLE_TO_ACTIVATE_TRY_AGAIN);
            }
        } catch (NestedException ne) {
            // error(ne) is called whatever isShowMessages says; only the user messages below
            // depend on the flag.
            error(ne);
            if (isShowMessages) {
                // Both java.net and java.rmi connection failures get the exception message plus a
                // try-again hint. Other nested failures get only the generic text.
                if (ne.getNestedException() instanceof ConnectException ||
                    ne.getNestedException() instanceof java.rmi.ConnectException) {
                    error(MSG_UNABLE_TO_ACTIVATE + "\n" + ne.getMessage() + "\n" + MSG_TRY_AGAIN);
                } else {
                    error(MSG_UNABLE_TO_ACTIVATE_TRY_AGAIN);
                }
            }
        } catch (Throwable ex) {
            error(ex);
            if (isShowMessages) {
                error(MSG_UNABLE_TO_ACTIVATE_TRY_AGAIN);
            }
        }
        // Nothing is saved unless the server returned license bytes. A success without bytes
        // therefore returns false here, and processActivationResult shows the message pane for it.
        if (licenseBytes != null) {
            result = saveLicense(licenseBytes);
        }
        return result;
    }

    /**
     * Stores new license
     * @param licenseBytes new license bytes
     * @return <code>true</code> if license is stored successfully 
     */
    @Override
    protected boolean saveLicense(byte[] licenseBytes) {
        // A failed save clears the activation result, so processActivationResult treats the
        // attempt as failed and goes back to the pane finish was pressed on.
        boolean result = super.saveLicense(licenseBytes);
        if (!result) {
            fActivateResult = null;
        }
        return result;
    }

    /**
     * Message indicating that license could not be activated
     */
    protected final static String MSG_UNABLE_TO_ACTIVATE = res.getString("Unable_to_activate"); //$NON-NLS-1$

    /**
     * Message indicating that it is possible to try again
     */
    protected final static String MSG_TRY_AGAIN = res.getString("Try_again"); //$NON-NLS-1$

    /**
     * Message indicating that license could not be activated. Try again.
     */
    protected final static String MSG_UNABLE_TO_ACTIVATE_TRY_AGAIN = MSG_UNABLE_TO_ACTIVATE + "\n" + MSG_TRY_AGAIN; //$NON-NLS-1$

    /** 
     * {@inheritDoc}
     */
    @Override
    protected int doFinish() {
        boolean result = false;
        // On these three panes Finish does not close the wizard. The pane's own finish runs, then
        // the progress pane takes over, and 0 keeps the dialog open.
        if (!(fActiveWizardPane instanceof LicenseActivationWizardPane) &&
            !(fActiveWizardPane instanceof OnlineActivationWizardPane) &&
            !(fActiveWizardPane instanceof InternetConnectionWizardPane)) {
            result = super.doFinish() == 1;
        } else {
            result = fActiveWizardPane.finish() == 1;
            if (result) {
                // This is remembered so a failed activation returns the user to this pane.
                fFinishWizardPane = fActiveWizardPane;
                // Back from the progress pane leads to the pane finish was pressed on.
                fLicenseActivationProgressPane.setBackPaneName(fActiveWizardPane.getName());
                setActiveWizardPane(fLicenseActivationProgressPane);
                result = false;
            }
        }
        return result ? 1 : 0;
    }

    /**
     * Wizard pane to return to if activation does not succeed
     */
    protected WizardPane fFinishWizardPane;

    /**
     * Should be called after activation process is completed. Processes result of activation process.
     */
    public void processActivationResult() {
        LicensingFacadeResult result = getActivationResult();
        if (result != null && result.getResult() == 1) {
            // If the server reports success but sends no license bytes, there is nothing to store,
            // so the message pane explains the result instead of closing.
            if (result.getLicenseBytes() == null) {
                initMessagePane(fMessageWizardPane, result);
                fMessageWizardPane.setBackPaneName(fActiveWizardPane.getBackPaneName());
                setActiveWizardPane(fMessageWizardPane);
            } else {
                // Only a successful activation with license bytes ends the modal run, with result
                // 1.
                setModalResult(1);
                setVisible(false);
            }
        } else {
            if (fFinishWizardPane != null) {
                setActiveWizardPane(fFinishWizardPane);
            }
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean executeModal() {
        // Every run starts at the first pane, even when the wizard is reused.
        setActiveWizardPane(fLicenseActivationWizardPane);
        return super.executeModal();
    }

    /**
     * Activate options
     */
    public static final int
        OPTION_ACTIVATE_ONLINE = 1,
        OPTION_ACTIVATE_OFFLINE = 2,
        OPTION_CHOOSE_LICENSE = 4;

    /**
     * Default activate options
     */
    public static final int DEFAULT_OPTIONS = OPTION_ACTIVATE_ONLINE | OPTION_ACTIVATE_OFFLINE | OPTION_CHOOSE_LICENSE;

    /**
     * Returns flag specifying which activate options should be exposed to the end user
     * @return flag specifying which activate options should be exposed to the end user
     */
    public int getOptions() {
        return fLicenseActivationWizardPane.getOptions();
    }

    /**
     * Sets flag specifying which activate options should be exposed to the end user
     * @param anOptions flag specifying which activate options should be exposed to the end user
     */
    public void setOptions(int anOptions) {
        // anOptions is a bit mask of the OPTION_* values, for example OPTION_ACTIVATE_ONLINE |
        // OPTION_CHOOSE_LICENSE = 5; DEFAULT_OPTIONS is 1 | 2 | 4 = 7.
        fLicenseActivationWizardPane.setOptions(anOptions);
    }

    /**
     * Returns activation request description (for offline activation)
     * @return activation request description (for offline activation)
     */
    public String getIssueDescription() {
        return fLicenseActivationWizardPane.getIssueDescription();
    }

    /**
     * Sets activation request description (for offline activation)
     * @param aDescription activation request description (for offline activation)
     */
    public void setIssueDescription(String aDescription) {
        fLicenseActivationWizardPane.setIssueDescription(aDescription);
    }

    /**
     * Returns activation request name (for offline activation)
     * @return activation request name (for offline activation)
     */
    public String getIssueName() {
        return fLicenseActivationWizardPane.getIssueName();
    }

    /**
     * Sets activation request name (for offline activation)
     * @param aName activation request name (for offline activation)
     */
    public void setIssueName(String aName) {
        fLicenseActivationWizardPane.setIssueName(aName);
    }

    /**
     * This must be set before activation, because getLicenseBytes and the activation key both come
     * from it.
     */
    protected LicenseHostPro fLicenseHost;
    protected LicensingFacadeResult fActivateResult;
    /**
     * These are passed as they are to the licensing facade, null included.
     */
    protected String
        fLogin,
        fPassword;
}
