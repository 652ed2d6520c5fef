package com.jp.protection.gui.dialogs;

import com.jp.protection.gui.dialogs.panes.LicenseLocationWizardPane;
import com.jp.protection.pub.pro.integration.IssueResolverSupport;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.utils.LicenseUtils;

import dev.entities.Customer;
import dev.gui.ResourceUtils;
import dev.gui.UIUtils;
import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * The licensing wizard of a product: the user gets a License from the vendor's licensing service (an evaluation
 * or extended evaluation License, or, with the PRO wizard, the License of a serial number) or chooses a License
 * file. The License is stored through the LicenseReader, which accepts only a License of the product.
 */
public class LicensingWizard extends BasicLicenseWizard {
  public static final String SERIAL_NUMBER_PANE = "EnterSerialNumberWizardPane"; //$NON-NLS-1$

  public LicensingWizard(Component anOwner) {
    super(anOwner);
    // fHomePane is initialized as a field before this constructor body runs, and its constructor
    // gives the buttons their names. init needs those names for its resource keys, such as
    // "rbtnEvaluation_Text".
    init();
  }

  private void init() {
    setTitle(res.getString("License_Wizard")); //$NON-NLS-1$
    setWizardIcon(WIZARD_ICON);
    for (JRadioButton button : new JRadioButton[] {rbtnEvaluation, rbtnExtEvaluation, rbtnSerialNumber, rbtnChooseLicense}) {
      button.setText(res.getString(button.getName() + "_Text")); //$NON-NLS-1$
      // Each selection change makes the home pane update, so its navigation follows the chosen
      // option.
      button.addActionListener(fHomePane);
      fButtonGroup.add(button);
    }
    addWizardPane(fHomePane);
    addWizardPane(new LicenseLocationWizardPane());
    addWizardPane(createInternetConnectionWizardPane());
    fProgressPane.setName("LicensingProgressWizardPane"); //$NON-NLS-1$
    fProgressPane.addOperation(fRequestOperation);
    addWizardPane(fProgressPane);
    UIUtils.applyComponentOrientation(this);
  }

  /**
   * @param aRequestExtEvaluation whether an extended evaluation License is offered
   */
  public void setRequestExtEvaluation(boolean aRequestExtEvaluation) {
    fRequestExtEvaluation = aRequestExtEvaluation;
  }

  /**
   * @param aRequestEvalEnabled whether an evaluation License may be requested
   */
  public void setRequestEvalEnabled(boolean aRequestEvalEnabled) {
    fRequestEvalEnabled = aRequestEvalEnabled;
  }

  /**
   * Sets the issue told on the first pane.
   */
  public void setIssue(String aName, String aDescription) {
    fHomePane.pnlWizardHeader.setNameText(aName);
    fHomePane.pnlWizardHeader.setDescriptionText(aDescription);
  }

  /**
   * Shows the options that the product and the registered licensing service allow, the first one selected.
   */
  protected void updateOptions() {
    // The online options need a registered licensing provider. Choosing a License file is always
    // offered.
    boolean online = LicensingFacadeProvider.hasProviders();
    rbtnEvaluation.setVisible(online && fRequestEvalEnabled);
    rbtnExtEvaluation.setVisible(online && fRequestExtEvaluation);
    // The serial number option appears only when a pane named SERIAL_NUMBER_PANE has been added.
    rbtnSerialNumber.setVisible(online && getWizardPane(SERIAL_NUMBER_PANE) != null);
    // The extended evaluation is preferred over the plain one. rbtnChooseLicense is never hidden
    // here, so the loop always selects a button.
    for (JRadioButton button : new JRadioButton[] {rbtnExtEvaluation, rbtnEvaluation, rbtnSerialNumber, rbtnChooseLicense}) {
      if (button.isVisible()) {
        button.setSelected(true);
        break;
      }
    }
  }

  public boolean executeModal() {
    // Options are refreshed on every run so setters called after construction take effect, and the
    // wizard restarts at the home pane.
    updateOptions();
    setActiveWizardPane(fHomePane);
    return super.executeModal();
  }

  /**
   * Goes to the progress pane when a pane that asks for a License finishes.
   */
  protected int doFinish() {
    if (fActiveWizardPane instanceof LicenseLocationWizardPane) {
      return super.doFinish();
    }
    // On success, the finishing pane is remembered so a failed request returns to it. Returning 0
    // keeps the wizard open; processRequestResult closes it.
    if (fActiveWizardPane.finish() == 1) {
      fFinishWizardPane = fActiveWizardPane;
      fProgressPane.setBackPaneName(fActiveWizardPane.getName());
      setActiveWizardPane(fProgressPane);
    }
    return 0;
  }

  /**
   * Asks the licensing service for the License chosen on the first pane and stores it through the
   * IssueResolverSupport; the user is told when this fails.
   *
   * @return whether a License was stored
   */
  public boolean requestLicense() {
    // This runs on the progress pane's worker thread, not on the event dispatch thread.
    fRequestOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
    IssueResolverSupport support = new IssueResolverSupport(getProductInfo(), getCustomer()) {
      protected void error(String aMessage) {
        // Every error is prefixed with the "unable to get license" text; a null message adds no
        // second line.
        LicensingWizard.this.error(res.getString("Unable_to_get_license") + (aMessage != null ? "\n" + aMessage : "")); //$NON-NLS-1$
      }
    };
    boolean result = requestLicense(support);
    fRequestOperation.setStatus(result ? ProgressWizardPane.Operation.STATUS_DONE : ProgressWizardPane.Operation.STATUS_FAILED);
    return result;
  }

  /**
   * Asks for an extended evaluation License exactly when that option is selected.
   */
  protected boolean requestLicense(IssueResolverSupport aSupport) {
    return aSupport.getEvaluationLicense(getLicenseReader(), rbtnExtEvaluation.isSelected());
  }

  /**
   * @return the customer whose data was last given for the product
   */
  protected Customer getCustomer() {
    Customer result = new Customer();
    // The customer data is read from the preferences kept under the product's ID.
    result.fromPreferences(LicenseUtils.getCustomerPreferences(getProductInfo().getID()));
    return result;
  }

  /**
   * Closes the wizard once the License is stored; otherwise returns to the pane where Finish was pressed.
   */
  public void processRequestResult(boolean isStored) {
    // On success, the modal result is set before hiding the dialog. On failure, if no pane
    // finished yet, the wizard stays on the current pane.
    if (isStored) {
      setModalResult(1);
      setVisible(false);
    } else if (fFinishWizardPane != null) {
      setActiveWizardPane(fFinishWizardPane);
    }
  }

  protected static final Icon WIZARD_ICON = ResourceUtils.loadImageIcon(LicensingWizard.class, "pro/res/Activation Wizard.png"); //$NON-NLS-1$
  protected boolean fRequestExtEvaluation;
  protected boolean fRequestEvalEnabled = true;
  protected WizardPane fFinishWizardPane;
  protected JRadioButton rbtnEvaluation = new JRadioButton();
  protected JRadioButton rbtnExtEvaluation = new JRadioButton();
  protected JRadioButton rbtnSerialNumber = new JRadioButton();
  protected JRadioButton rbtnChooseLicense = new JRadioButton();
  protected ButtonGroup fButtonGroup = new ButtonGroup();
  protected ProgressWizardPane.Operation fRequestOperation =
      new ProgressWizardPane.Operation(res.getString("Request_OP_Name"), res.getString("Request_OP_Descr")); //$NON-NLS-1$ //$NON-NLS-2$
  /**
   * This must stay declared after the radio buttons: the HomePane constructor names them, so
   * declaring it earlier would meet null fields.
   */
  protected HomePane fHomePane = new HomePane();

  /**
   * Asks the licensing service on a thread, then processes the result on the event dispatch thread.
   */
  protected ProgressWizardPane fProgressPane = new ProgressWizardPane() {
    {
      pnlWizardHeader.setNameText(res.getString("RequestProgressPane_Name")); //$NON-NLS-1$
      pnlWizardHeader.setDescriptionText(res.getString("RequestProgressPane_Descr")); //$NON-NLS-1$
    }

    public boolean start() {
      super.start();
      // The request runs off the event dispatch thread so the dialog stays responsive; its result
      // is handed back to Swing through invokeLater.
      new Thread() {
        public void run() {
          final boolean stored = requestLicense();
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              processRequestResult(stored);
            }
          });
        }
      }.start();
      return true;
    }

    protected String getCancelPrompt() {
      return null;
    }
  };

  /**
   * The first pane: how to get the License.
   */
  protected class HomePane extends WizardPane implements ActionListener {
    HomePane() {
      setName("LicensingWizardPane"); //$NON-NLS-1$
      setLayout(new GridBagLayout());
      rbtnEvaluation.setName("rbtnEvaluation"); //$NON-NLS-1$
      rbtnExtEvaluation.setName("rbtnExtEvaluation"); //$NON-NLS-1$
      rbtnSerialNumber.setName("rbtnSerialNumber"); //$NON-NLS-1$
      rbtnChooseLicense.setName("rbtnChooseLicense"); //$NON-NLS-1$
      pnlWizardHeader.setNameText(res.getString("LicensingWizardPane_Name")); //$NON-NLS-1$
      pnlWizardHeader.setDescriptionText(res.getString("LicensingWizardPane_Descr")); //$NON-NLS-1$
      add(pnlWizardHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      // The buttons occupy rows 1 to 4; only the first gets a top gap of 15 pixels under the
      // header.
      JRadioButton[] buttons = {rbtnEvaluation, rbtnExtEvaluation, rbtnSerialNumber, rbtnChooseLicense};
      for (int i = 0; i < buttons.length; i++) {
        add(buttons[i], new GridBagConstraints(0, i + 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                               GridBagConstraints.NONE, new Insets(i == 0 ? 15 : 0, 5, 0, 0), 0, 0));
      }
      // An empty panel at row 10 takes all the extra height, which keeps the buttons at the top.
      add(new JPanel(), new GridBagConstraints(0, 10, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    public boolean canNext() {
      return true;
    }

    public String next() {
      // Both evaluation options go to the Internet connection pane; the selected button decides
      // the request later.
      return rbtnSerialNumber.isSelected() ? SERIAL_NUMBER_PANE :
             rbtnChooseLicense.isSelected() ? LicenseLocationWizardPane.NAME : InternetConnectionWizardPane.NAME;
    }

    public void actionPerformed(ActionEvent e) {
      update();
    }

    protected WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  }
}
