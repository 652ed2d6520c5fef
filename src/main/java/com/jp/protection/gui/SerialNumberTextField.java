package com.jp.protection.gui;

import javax.swing.JTextField;

/**
 * A field for a serial number: groups of letters and digits joined by dashes, such as <code>AB12-CD34-EF56</code>.
 */
public class SerialNumberTextField extends JTextField {
  public SerialNumberTextField() {
    super(24);
  }

  /**
   * @return the serial number, or <code>null</code> if the text is not one
   */
  public String getSerialNumber() {
    String text = getText().trim();
    // The regex allows no leading, trailing or doubled dash. The minimum length counts the dashes:
    // "A-B" (3) is rejected and "AB-C" (4) is accepted.
    return text.length() >= MIN_LENGTH && text.matches("[A-Za-z0-9]+(-[A-Za-z0-9]+)*") ? text : null; //$NON-NLS-1$
  }

  public void setSerialNumber(String aSerialNumber) {
    setText(aSerialNumber);
  }

  protected static final int MIN_LENGTH = 4;
}
