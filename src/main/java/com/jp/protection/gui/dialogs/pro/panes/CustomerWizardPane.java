/*
 * Collects customer details in a wizard step. Saved values are loaded from per-product preferences
 * when the step is activated, and written back when the user moves on or finishes. Activation
 * reads the ProductInfo from the owning BasicLicenseWizard, fills the CustomerPane and the
 * contact-me checkbox, then refreshes the dialog. Next and finish validate the form, copy it into
 * the shared Customer object and persist it. Both paths reach getProductInfo, so the pane must be
 * hosted by a BasicLicenseWizard.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.comp.pane.CustomerPane;
import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.utils.LicenseUtils;

import dev.entities.Customer;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class CustomerWizardPane
    extends WizardPane {
  static ResourceBundle res = ResourceBundle.getBundle(
      "com.jp.protection.gui.dialogs.pro.Res");
  WizardPaneHeader pnlHeader = new WizardPaneHeader();

  public CustomerWizardPane() {
    try {
      // The help topic is set only if jbInit completes; a layout exception is printed and leaves
      // the pane partly built.
      jbInit();
      putClientProperty("topicID", "licensing_assistant");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    setLayout(gridBagLayout1);
    pnlCustomer.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    pnlCustomer.setRequired(false);
    chkContactMe.setVerticalAlignment(SwingConstants.TOP);
    chkContactMe.setVerticalTextPosition(SwingConstants.TOP);
    pnlFill.setMinimumSize(new Dimension(0, 0));
    // The fixed 370-pixel width matches the width forced in getPreferredSize, so the HTML label
    // text wraps within the pane.
    chkContactMe.setPreferredSize(new Dimension(370, 44));
    add(pnlHeader,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 0, 0), 0, 0));
    add(pnlCustomer,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 0, 0), 0, 0));
    add(chkContactMe,
        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                               GridBagConstraints.LINE_START,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(10, 5, 0, 5), 0, 0));
    // The filler in row 3 takes all extra vertical space (weighty 1.0), which keeps the header,
    // form and checkbox packed at the top.
    add(pnlFill,
        new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                               GridBagConstraints.VERTICAL,
                               new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Keeps the layout's preferred height but always reports a width of 370 pixels.
   */
  public Dimension getPreferredSize() {
    Dimension result = super.getPreferredSize();
    result.width = 370;
    return result;
  }

  public String getNameText() {
    return pnlHeader.getNameText();
  }

  public void setNameText(String aName) {
    pnlHeader.setNameText(aName);
  }

  public String getDescriptionText() {
    return pnlHeader.getDescriptionText();
  }

  public void setDescriptionText(String aDescription) {
    pnlHeader.setDescriptionText(aDescription);
  }

  public boolean canFinish() {
    return true;
  }

  /**
   * Returns 1 only when the form validates and its data has been stored; obtainCustomerData
   * repeats the validity check before saving.
   */
  public int finish() {
    int result = 0;
    if (pnlCustomer.checkValid()) {
      if (obtainCustomerData()) {
        result = 1;
      }
    }
    return result;
  }

  public boolean canNext() {
    return true;
  }

  /**
   * Copies the form into fCustomer, adds the contact-me choice, and saves the result to the
   * product's customer preferences. When the form is invalid it returns false and leaves fCustomer
   * untouched.
   */
  protected boolean obtainCustomerData() {
    boolean result = false;
    if (pnlCustomer.checkValid()) {
      pnlCustomer.fromForm(fCustomer);
      fCustomer.setContactMe(chkContactMe.isSelected());
      fCustomer.toPreferences(getPreferences());
      result = true;
    }
    return result;
  }

  /**
   * Validation runs once directly and again inside obtainCustomerData. On success the data is
   * persisted before InternetConnectionWizardPane is named; otherwise -none- is returned.
   */
  public String next() {
    if (pnlCustomer.checkValid() && obtainCustomerData()) {
      return "InternetConnectionWizardPane";
    }
    return "-none-";
  }

  public Customer getCustomer() {
    return fCustomer;
  }

  protected boolean fActivated = false;
  protected CustomerPane pnlCustomer = new CustomerPane();
  /**
   * The one Customer object shared by the form, the preferences and callers of getCustomer. It is
   * filled in place rather than replaced.
   */
  protected Customer fCustomer = new Customer();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JCheckBox chkContactMe = new JCheckBox();
  JPanel pnlFill = new JPanel();

  /**
   * Throws ClassCastException if the owning dialog is not a BasicLicenseWizard.
   */
  protected ProductInfo getProductInfo() {
    return ( (BasicLicenseWizard) getWizardDialog()).getProductInfo();
  }

  /**
   * Built once per class from the resource bundle. Its {0} placeholder receives the product's
   * company name in doActivate.
   */
  protected static final MessageFormat FMT_CONTACT_ME = new MessageFormat(res.
      getString("chkContactMe_Text1"));

  /**
   * Loading is skipped when there is no ProductInfo or its short name is null or empty, which
   * leaves the form as it was. Any exception while loading is printed and swallowed. In every case
   * the pane is marked activated and the dialog is updated afterwards.
   */
  protected void doActivate() {
    ProductInfo productInfo = this.getProductInfo();

    if (productInfo != null) {
      String name = productInfo.getShortName();
      if (name != null && !("").equals(name)) {
        try {
          fCustomer.fromPreferences(getPreferences());
          pnlCustomer.toForm(fCustomer);
          // A null company becomes an empty string, so MessageFormat does not insert the text
          // null.
          String company = (productInfo.getCompany() != null) ?
              productInfo.getCompany() : "";
          // Wrapping the text in html lets the long label wrap across lines inside the fixed-size
          // checkbox.
          chkContactMe.setText("<html>" +
                               FMT_CONTACT_ME.format(new Object[] {company}) +
                               "</html>");
          chkContactMe.setSelected(fCustomer.isContactMe());
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
    fActivated = true;
    fWizardDialog.update();
  }

  protected Preferences getPreferences() {
    return LicenseUtils.getCustomerPreferences(getProductInfo().getID());
  }

  /**
   * Order matters here: the base activation runs first, then the data is loaded, then focus is
   * requested.
   */
  public void activate(String aBackPaneName) {
    super.activate(aBackPaneName);
    doActivate();

    // set focus to the customer pane
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        pnlCustomer.requestFocus();
      }
    });
  }

  /**
   * Returns value of confirmEmail property.
   *
   * @return value of confirmEmail property
   */
  public boolean isConfirmEmail() {
    return pnlCustomer.isConfirmEmail();
  }

  /**
   * Sets value of confirmEmail property.
   *
   * @param aConfirmEmail new value of confirmEmail property
   */
  public void setConfirmEmail(boolean aConfirmEmail) {
    pnlCustomer.setConfirmEmail(aConfirmEmail);
  }

}
