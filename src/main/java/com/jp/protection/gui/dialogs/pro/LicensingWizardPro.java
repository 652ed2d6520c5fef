/*
 * Adds a serial-number route to the base licensing wizard. When its serial-number option is
 * selected, the license is requested from IssueResolverSupport with the number typed on the serial
 * number pane. The customer then comes from a second customer pane, unless skipping is set.
 */
package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.LicensingWizard;
import com.jp.protection.gui.dialogs.pro.panes.CustomerWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.SerialNumberWizardPane;
import com.jp.protection.pub.pro.integration.IssueResolverSupport;

import dev.entities.Customer;

import java.awt.Component;
import java.util.ResourceBundle;

/**
 * The licensing wizard of the PRO protection: it also gets the License of a serial number, for the customer
 * whose data the user enters (unless customer data is skipped for serial numbers).
 */
public class LicensingWizardPro extends LicensingWizard {
  static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.Res"); //$NON-NLS-1$
  public static final String SERIAL_NUMBER_CUSTOMER_PANE = "SerialNumberCustomerWizardPane"; //$NON-NLS-1$

  public LicensingWizardPro(Component anOwner) {
    super(anOwner);
    addWizardPane(fSerialNumberWizardPane);
    // A distinct name keeps this customer pane apart from other CustomerWizardPane instances, such
    // as the online activation pane.
    fCustomerWizardPane.setName(SERIAL_NUMBER_CUSTOMER_PANE);
    fCustomerWizardPane.setNameText(res.getString("SerialNumberCustomerPane_Name")); //$NON-NLS-1$
    fCustomerWizardPane.setDescriptionText(res.getString("SerialNumberCustomerPane_Descr")); //$NON-NLS-1$
    addWizardPane(fCustomerWizardPane);
  }

  public boolean isSkipCustomerInfoForSerialNumbers() {
    return fSkipCustomerInfoForSerialNumbers;
  }

  public void setSkipCustomerInfoForSerialNumbers(boolean aSkipCustomerInfoForSerialNumbers) {
    fSkipCustomerInfoForSerialNumbers = aSkipCustomerInfoForSerialNumbers;
  }

  protected boolean requestLicense(IssueResolverSupport aSupport) {
    return rbtnSerialNumber.isSelected() ?
           aSupport.getLicenseBySerialNumber(getLicenseReader(), fSerialNumberWizardPane.getSerialNumber()) :
           super.requestLicense(aSupport);
  }

  /**
   * With skipping set, or with another option selected, the base wizard decides the customer and
   * this pane's entries are not used.
   */
  protected Customer getCustomer() {
    return rbtnSerialNumber.isSelected() && !fSkipCustomerInfoForSerialNumbers ? fCustomerWizardPane.getCustomer() :
           super.getCustomer();
  }

  /**
   * Defaults to false, so serial numbers ask for customer data until a caller sets it.
   */
  protected boolean fSkipCustomerInfoForSerialNumbers;
  protected SerialNumberWizardPane fSerialNumberWizardPane = new SerialNumberWizardPane();
  protected CustomerWizardPane fCustomerWizardPane = new CustomerWizardPane();
}
