/*
 * Holds the path of a License file in a text field, which the user types into or fills from a file
 * chooser. Each edit to the text calls update(), so the wizard re-checks canFinish, which holds
 * once the trimmed path is not blank. On Finish the wizard calls readLicense to get the whole file
 * as bytes and stores them. A read failure is shown to the user and yields null, so the wizard
 * stays open.
 */
package com.jp.protection.gui.dialogs.panes;

import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The pane where the user chooses a License file; the wizard stores it on Finish.
 */
public class LicenseLocationWizardPane extends WizardPane implements ActionListener, DocumentListener {
  static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.Res"); //$NON-NLS-1$
  public static final String NAME = "LicenseLocationWizardPane"; //$NON-NLS-1$

  public LicenseLocationWizardPane() {
    // The wizard's home pane reaches this pane by returning this name from next(), so the name and
    // the constant must stay equal.
    setName(NAME);
    setLayout(new GridBagLayout());
    pnlWizardHeader.setNameText(res.getString("LicenseLocationPane_Name")); //$NON-NLS-1$
    pnlWizardHeader.setDescriptionText(res.getString("LicenseLocationPane_Descr")); //$NON-NLS-1$
    lblLicenseFile.setText(res.getString("lblLicenseFile_Text")); //$NON-NLS-1$
    lblLicenseFile.setLabelFor(edtLicenseFile);
    btnBrowse.setText(res.getString("btnBrowse_Text")); //$NON-NLS-1$
    btnBrowse.addActionListener(this);
    // Listening to the document, not to actions, catches typing, pasting and setLicenseFile alike.
    edtLicenseFile.getDocument().addDocumentListener(this);
    add(pnlWizardHeader, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(lblLicenseFile, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                               GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
    add(edtLicenseFile, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
                                               GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));
    add(btnBrowse, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                          GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
    add(new JPanel(), new GridBagConstraints(0, 2, 3, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                             GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  public File getLicenseFile() {
    // Blank or whitespace-only text counts as no file, e.g. "  " gives null and so disables
    // Finish.
    String path = edtLicenseFile.getText().trim();
    return path.length() > 0 ? new File(path) : null;
  }

  public void setLicenseFile(File aLicenseFile) {
    // Passing null empties the field.
    edtLicenseFile.setText(aLicenseFile != null ? aLicenseFile.getPath() : null);
  }

  /**
   * @return the bytes of the chosen License file, or <code>null</code> if it cannot be read (the user is told)
   */
  public byte[] readLicense() {
    try {
      // The whole file is read into memory in one call.
      return Files.readAllBytes(getLicenseFile().toPath());
    } catch (IOException ex) {
      // Returning null makes the wizard's doFinish return 0, so the user can fix the path and
      // retry.
      error(res.getString("Unable_to_read") + "\n" + ex.getMessage()); //$NON-NLS-1$
      return null;
    }
  }

  public boolean canFinish() {
    return getLicenseFile() != null;
  }

  public void actionPerformed(ActionEvent e) {
    // The chooser opens at the current path, or at the user's default directory when the field is
    // blank.
    JFileChooser fileChooser = new JFileChooser(getLicenseFile());
    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      // Setting the text fires the document events below, which refresh the wizard.
      setLicenseFile(fileChooser.getSelectedFile());
    }
  }

  /**
   * All three document events go to update() so that Finish follows every change to the text.
   */
  public void insertUpdate(DocumentEvent e) {
    update();
  }

  public void removeUpdate(DocumentEvent e) {
    update();
  }

  public void changedUpdate(DocumentEvent e) {
    update();
  }

  protected WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  protected JLabel lblLicenseFile = new JLabel();
  protected JTextField edtLicenseFile = new JTextField(20);
  protected JButton btnBrowse = new JButton();
}
