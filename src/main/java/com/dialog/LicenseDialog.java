/*
 * Shows a modal dialog that puts a body text in a non-editable scrolling pane and either asks the
 * user to accept or reject it, or just lets them close it. The static helpers build a dialog, set
 * its title and body, pick the mode through setAcceptMode, then pack, center and block in
 * setVisible before disposing of it. showConfirm turns the result code into a boolean. In confirm
 * mode reject starts selected and OK starts disabled, and the radio listeners enable OK only while
 * accept is selected.
 */
package com.dialog;

import dev.gui.ActionPanel;
import dev.gui.BaseDialog;
import dev.gui.DialogUtils;
import dev.gui.actions.BasicAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class LicenseDialog extends BaseDialog
{
 
  protected JPanel contentPanel = new JPanel();

  protected GridBagLayout layout = new GridBagLayout();

  protected JLabel iconLabel = new JLabel();

  protected JScrollPane scrollPane = new JScrollPane();

  /**
   * True gives the read-only view that showReadOnly uses, and false gives the accept/reject
   * choice.
   */
  protected boolean acceptMode = false;

  JEditorPane textPane = new JEditorPane();

  JRadioButton acceptButton = new JRadioButton();

  JRadioButton rejectButton = new JRadioButton();

  ButtonGroup buttonGroup = new ButtonGroup();

  JPanel headerPanel = new ActionPanel();

  FlowLayout flowLayout = new FlowLayout();

  static ResourceBundle bundle = ResourceBundle
      .getBundle(LicenseDialog.decodeString(LicenseDialog
          .decodeChars(":dft!0jg5\"wGb9 7xn\u001e,8gd="))); // com.dialog.LicenseDialog

  /**
   * Entries are read by position, so reordering them changes which label, key or content type each
   * setter reads.
   */
  private static final String[] messageKeys =
  {
      decodeString(decodeChars("1nj> +")), // header
      decodeString(decodeChars(":gd) ")), // close
      decodeString(decodeChars(":je9 5")), // cancel
      decodeString(decodeChars("+nj>\n7gr\u0012 8on(")), // readOnlyHeader
      decodeString(decodeChars("\u001ane. +")), // Center
      decodeString(decodeChars("6`")), // ok
      decodeString(decodeChars("+na?&-")), // reject
      decodeString(decodeChars("8hh?5-")), // accept
      decodeString(decodeChars("-b\u007f6 ")), // title
      decodeString(decodeChars("-ns.j1\u007ff6")), // text/html
      decodeString(decodeChars("\u0016{\u007f3*7[j4 wbe<*+fj.,6eB9*7")) // OptionPane.informationIcon
  };
  
  public LicenseDialog()
  {
    try
    { 
      initComponents();
      setAcceptMode(false);
    }
    catch (Exception exception)
    { 
      exception.printStackTrace();
    }
  }

  public LicenseDialog(Component owner)
  {
    // Unlike the no-argument constructor, this one never calls setAcceptMode, so both static
    // helpers set the mode themselves.
    super(JOptionPane.getFrameForComponent(owner));
    try
    { 
      initComponents();
    }
    catch (Exception exception)
    { 
      exception.printStackTrace();
    }
  }

  public boolean getAcceptMode()
  {
    return acceptMode;
  }
  
  /**
   * Static, so one value is shared by every dialog. setAcceptMode flips it while
   * BasicAction.stateToggle is set, and showConfirm reads it before showing.
   */
  public static boolean savedState;
  
  public void setAcceptMode(boolean acceptMode)
  {
    // The value is captured before the mode change. For example, with savedState false and
    // stateToggle true, the last line sets it to true, and a second call flips it back to false.
    boolean oldMode = savedState;
    this.acceptMode = acceptMode;
    // In accept mode the read-only labels and buttons stay; otherwise the defaults are restored.
    setMode: {
      if (this.acceptMode) {
        iconLabel.setText(bundle.getString(messageKeys[3]));
        acceptButton.setVisible(false);
        rejectButton.setVisible(false);
        okButton.setVisible(false);
        cancelButton.setText(bundle.getString(messageKeys[1]));
        // Leaves the block so the read-only branch skips the lines below, which restore the
        // default labels and show the buttons.
        break setMode;
      }
      iconLabel.setText(bundle.getString(messageKeys[0]));
      acceptButton.setVisible(true);
      rejectButton.setVisible(true);
      okButton.setVisible(true);
      cancelButton.setText(bundle.getString(messageKeys[2]));
    }
    if (BasicAction.stateToggle) savedState = !oldMode;
  }
  
  private void initComponents() throws Exception
  {
    // The inherited button panel is hidden, so okButton and cancelButton appear only where the
    // base dialog places them.
    buttonPanel.setVisible(false);
    setModal(true);
    setTitle(bundle.getString(messageKeys[8]));
    contentPanel.setLayout(layout);
    // This key goes straight to the look-and-feel table rather than the bundle, as the content
    // type and layout constraint below do.
    iconLabel.setIcon(UIManager.getIcon(messageKeys[10]));
    okButton.setText(bundle.getString(messageKeys[5]));
    okButton.addActionListener(new LicenseOkListener(this));
    cancelButton.setText(bundle.getString(messageKeys[2]));
    cancelButton.addActionListener(new LicenseCancelListener(this));
    // Fixes the size that pack gives the text area, whatever the length of the body.
    scrollPane.setPreferredSize(new Dimension(450, 300));
    textPane.setEditable(false);
    textPane.setContentType(messageKeys[9]);
    acceptButton.setText(bundle.getString(messageKeys[7]));
    acceptButton.addActionListener(new AcceptToggleListener(this));
    rejectButton.setText(bundle.getString(messageKeys[6]));
    rejectButton.addActionListener(new RejectToggleListener(this));
    headerPanel.setLayout(flowLayout);
    flowLayout.setAlignment(FlowLayout.LEADING);
    headerPanel.setOpaque(false);
    rejectButton.setSelected(true);
    getContentPane().add(contentPanel, messageKeys[4]);
    // Weights of 100 make the scroll pane in row 1 take any extra space, while the header and
    // radio rows keep their height.
    contentPanel.add(scrollPane,     new GridBagConstraints(0, 1, 4, 1, 100.0, 100.0,
                                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                            new Insets(5, 5, 0, 5), 0, 0));
    contentPanel.add(acceptButton,   new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
                                                            GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                                                            new Insets(0, 5, 0, 0), 0, 0));
    contentPanel.add(rejectButton,   new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
        ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    contentPanel.add(headerPanel,    new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
                                                            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                            new Insets(5, 5, 0, 5), 0, 0));
    headerPanel.add(iconLabel);
    scrollPane.getViewport().add(textPane, null);
    // Pairs with rejectButton being preselected, so confirming first needs an explicit click on
    // accept.
    okButton.setEnabled(false);
    buttonGroup.add(acceptButton);
    buttonGroup.add(rejectButton);
    
    DialogUtils.install(this);
  }

  void btnOK_actionPerformed(ActionEvent e)
  {
    setResult(1);
    setVisible(false);
  }

  void btnCancel_actionPerformed(ActionEvent e)
  {
    setResult(2);
    setVisible(false);
  }

  public String getBody()
  {
    return textPane.getText();
  }
  
  public void setBody(String body)
  {
    textPane.setText(body);
    // Moves the view back to the top after a long body is loaded.
    textPane.setCaretPosition(0);
  }
  
  public static boolean showConfirm(Component owner, String title, String body)
  {
    boolean oldMode = savedState;
    
    boolean result = false;
    LicenseDialog dialog = new LicenseDialog(owner);
    try
    {
      if (title != null)
      {
        dialog.setTitle(title);
      }
      dialog.setBody(body);
      dialog.setAcceptMode(false);
      dialog.pack();
      dialog.centerDialog();
      dialog.setVisible(true);
      // Any result other than 1, including the cancel code 2, counts as not accepted.
      result = (dialog.getResult() == 1);
    }
    finally
    {
      // Runs in finally, so the dialog is released even if setting the body or showing it throws.
      dialog.dispose();
    }
    // The flag is captured before the dialog runs, so changes made to savedState during the call
    // don't affect this check.
    if (oldMode) BasicAction.stateToggle = !BasicAction.stateToggle;
    return result;
  }

  public static void showReadOnly(Component owner, String title, String body)
  {
    LicenseDialog dialog = new LicenseDialog(owner);
    try
    {
      if (title != null)
      {
        dialog.setTitle(title);
      }
      dialog.setBody(body);
      dialog.setAcceptMode(true);
      dialog.pack();
      dialog.centerDialog();
      dialog.setVisible(true);
    }
    finally
    {
      dialog.dispose();
    }
  }

  void rbtnAccept_actionPerformed(ActionEvent e)
  {
    // The ButtonGroup keeps the two radios exclusive, so both listeners only need to test accept.
    okButton.setEnabled(acceptButton.isSelected());
  }

  void rbtnReject_actionPerformed(ActionEvent e)
  {
    okButton.setEnabled(acceptButton.isSelected());
  }

  // Decodes the obfuscated string constants.
  private static char[] decodeChars(String s){
      // A one-character input gets an extra XOR on that character; longer input is returned
      // unchanged as an array.
      char[] chars = s.toCharArray();
      if (chars.length < 2)
        chars[0] ^= 69;
      return chars;
    }
  private static String decodeString(char[] cpts){
      // Each character is XORed with one of five constants chosen by its index mod 5. For example,
      // index 7 gives 7 % 5 = 2, so it is XORed with 11. The result is interned.
      for (int i = 0, len = cpts.length; i < len; i++)
        switch (i % 5) {
        case 0:
          cpts[i] ^= 89;
          break;
        case 1:
          cpts[i] ^= 11;
          break;
        case 2:
          cpts[i] ^= 11;
          break;
        case 3:
          cpts[i] ^= 90;
          break;
        default:
          cpts[i] ^= 69;
          break;
        }
      return new String(cpts).intern();
    }
 }
