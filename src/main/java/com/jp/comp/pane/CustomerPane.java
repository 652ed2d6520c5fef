/*
 * Lays out twelve labelled fields in a grid of label and field column pairs and moves data between
 * them and a Customer: toForm fills the fields, and fromForm writes the trimmed text back with
 * blank fields as null. checkValid tests the required names and email, the email's domain through
 * UrlUtils, and the confirmation copy. It stops at the first failure, shows the message and puts
 * the focus on that field. Each field keeps its label as a client property so that messages and
 * visibility changes can reach it.
 */
package com.jp.comp.pane;

import dev.UrlUtils;
import dev.entities.Customer;
import dev.gui.combo.CountryCombobox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A form for the contact data of a customer. When it is required, the first and last name and the email must
 * be given; an email that is given must look like one and, when confirmation is asked, be typed twice.
 */
public class CustomerPane extends JPanel {
  public CustomerPane() {
    // The fields declared at the end of the class are initialized before this body runs, so
    // addField already sees them.
    super(new GridBagLayout());
    // Columns 0 and 2 hold labels and columns 1 and 3 their fields, which gives two label and
    // field pairs per row.
    addField("First name:", edtFirstName, 0, 0);
    addField("Last name:", edtLastName, 2, 0);
    addField("Title:", edtTitle, 0, 1);
    addField("Company:", edtCompany, 2, 1);
    addField("Email:", edtEmail, 0, 2);
    addField("Phone:", edtPhone, 2, 2);
    addField("Confirm email:", edtConfirmEmail, 0, 3);
    addField("Address:", edtAddress, 0, 4);
    addField("City:", edtCity, 2, 4);
    addField("Zip:", edtZip, 0, 5);
    addField("State:", edtState, 2, 5);
    addField("Country:", cmbCountry, 0, 6);
    // The confirmation row starts hidden, and checkValid then skips the comparison until
    // setConfirmEmail(true).
    setConfirmEmail(false);
  }

  protected void addField(String aLabel, JComponent aField, int aColumn, int aRow) {
    JLabel label = new JLabel(aLabel);
    label.setLabelFor(aField);
    // Storing the label under LABEL lets checkValid build "First name: is required." and lets
    // setConfirmEmail hide the label with its field.
    aField.putClientProperty(LABEL, label);
    add(label, new GridBagConstraints(aColumn, aRow, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                      GridBagConstraints.NONE, new Insets(3, 5, 0, 5), 0, 0));
    // Only the country combo spans three columns, filling the rest of its row.
    add(aField, new GridBagConstraints(aColumn + 1, aRow, aField == cmbCountry ? 3 : 1, 1, 1.0, 0.0,
                                       GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                                       new Insets(3, 0, 0, 5), 0, 0));
  }

  public void setRequired(boolean aRequired) {
    fRequired = aRequired;
  }

  public boolean isConfirmEmail() {
    return edtConfirmEmail.isVisible();
  }

  public void setConfirmEmail(boolean aConfirmEmail) {
    // The label is hidden along with the field, so no orphan "Confirm email:" text stays behind.
    edtConfirmEmail.setVisible(aConfirmEmail);
    ((JComponent) edtConfirmEmail.getClientProperty(LABEL)).setVisible(aConfirmEmail);
  }

  /**
   * @return whether the form's values are acceptable; otherwise the user is told why and the field gets the focus
   */
  public boolean checkValid() {
    if (fRequired) {
      // Checked in this order, so with all three blank the message names the first name.
      for (JTextField field : new JTextField[] {edtFirstName, edtLastName, edtEmail}) {
        if (getText(field) == null) {
          return invalid(field, ((JLabel) field.getClientProperty(LABEL)).getText() + " is required.");
        }
      }
    }
    String email = getText(edtEmail);
    // UrlUtils is asked only for a non-blank email, and any non-null result is shown as the error
    // text.
    String emailError = email != null ? UrlUtils.validateDomain(email) : null;
    if (emailError != null) {
      return invalid(edtEmail, emailError);
    }
    // Both sides are trimmed, so "a@b" and " a@b " match, while a blank confirmation (null) never
    // equals a given email.
    if (isConfirmEmail() && email != null && !email.equals(getText(edtConfirmEmail))) {
      return invalid(edtConfirmEmail, "The email addresses differ.");
    }
    return true;
  }

  protected boolean invalid(JComponent aField, String aMessage) {
    JOptionPane.showMessageDialog(this, aMessage, null, JOptionPane.ERROR_MESSAGE);
    aField.requestFocusInWindow();
    return false;
  }

  public void fromForm(Customer aCustomer) {
    aCustomer.setFirstName(getText(edtFirstName));
    aCustomer.setLastName(getText(edtLastName));
    aCustomer.setTitle(getText(edtTitle));
    aCustomer.setCompany(getText(edtCompany));
    aCustomer.setPhone(getText(edtPhone));
    aCustomer.setEmail(getText(edtEmail));
    aCustomer.setAddress(getText(edtAddress));
    aCustomer.setCity(getText(edtCity));
    aCustomer.setZip(getText(edtZip));
    aCustomer.setState(getText(edtState));
    aCustomer.setCountry(cmbCountry.getSelectedCountry());
  }

  public void toForm(Customer aCustomer) {
    edtFirstName.setText(aCustomer.getFirstName());
    edtLastName.setText(aCustomer.getLastName());
    edtTitle.setText(aCustomer.getTitle());
    edtCompany.setText(aCustomer.getCompany());
    edtPhone.setText(aCustomer.getPhone());
    edtEmail.setText(aCustomer.getEmail());
    // Filling the confirmation from the same value lets an unchanged, loaded customer pass
    // checkValid.
    edtConfirmEmail.setText(aCustomer.getEmail());
    edtAddress.setText(aCustomer.getAddress());
    edtCity.setText(aCustomer.getCity());
    edtZip.setText(aCustomer.getZip());
    edtState.setText(aCustomer.getState());
    // A null country leaves the combo's current selection as it is.
    if (aCustomer.getCountry() != null) {
      cmbCountry.selectCountry(aCustomer.getCountry());
    }
  }

  /**
   * Gives the focus to the first field.
   */
  public void requestFocus() {
    // Overrides the panel's own focus request so that focus goes to the first field instead.
    edtFirstName.requestFocus();
  }

  protected static String getText(JTextField aField) {
    // Whitespace-only text counts as empty, so "  " gives null just like "".
    String text = aField.getText().trim();
    return text.length() > 0 ? text : null;
  }

  protected static final String LABEL = "label";
  /**
   * Starts true, so the names and email are required until setRequired(false).
   */
  protected boolean fRequired = true;
  protected JTextField edtFirstName = new JTextField(12);
  protected JTextField edtLastName = new JTextField(12);
  protected JTextField edtTitle = new JTextField(12);
  protected JTextField edtCompany = new JTextField(12);
  protected JTextField edtPhone = new JTextField(12);
  protected JTextField edtEmail = new JTextField(12);
  protected JTextField edtConfirmEmail = new JTextField(12);
  protected JTextField edtAddress = new JTextField(12);
  protected JTextField edtCity = new JTextField(12);
  protected JTextField edtZip = new JTextField(12);
  protected JTextField edtState = new JTextField(12);
  protected CountryCombobox cmbCountry = new CountryCombobox();
}
