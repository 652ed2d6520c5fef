package com.dialog;

import dev.gui.AbstractDialog;
import dev.gui.DialogOwner;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MessageDialog extends AbstractDialog
{
 
  protected JButton okButton = new JButton();

  protected EntryPanel messageLabel = new EntryPanel();

  protected JPanel buttonPanel = new JPanel();

  static ResourceBundle bundle = ResourceBundle
      .getBundle(MessageDialog.decodeString(MessageDialog
          .decodeChars("08\n-i:6\u000blj}\u001a\u0002p~20\u0002Gd2;\u0008d"))); // com.dialog.MessageDialog

  private static final String[] bundleKeys =
  {
      decodeString(decodeChars("'>\u0013oh")), // title
      decodeString(decodeChars("<<")) // ok
  };

  @Override
public AccessibleContext getAccessibleContext()
  {
    return messageLabel.getAccessibleContext();
  }

  public String getMessage()
  {
    return messageLabel.getCopyright();
  }
  
  public Icon getIcon()
  {
    return messageLabel.getIcon();
  }

  public void setIcon(Icon icon)
  {
    messageLabel.setIcon(icon);
  }

  
  public void setMessage(String message)
  {
    messageLabel.setCopyright(message);
  }

  public boolean areFocusTraversalKeysSet(int id)
  {
    return messageLabel.areFocusTraversalKeysSet(id);
  }

  public void setHeading(String text)
  {
    messageLabel.setLinkText(text);
  }

  public void setFooter(String text)
  {
    messageLabel.setLinkTooltip(text);
  }

  public void setNote(String text)
  {
    messageLabel.setLinkTarget(text);
  }

  public void setCallback(DialogCallback entry)
  {
    messageLabel.setEntry(entry);
  }

  public void setLineLimit(int lines)
  {
    messageLabel.setRowCount(lines);
  }

  public void setTooltip(String text)
  {
    messageLabel.setDescription(text);
  }

  public void setSubtitle(String text)
  {
    messageLabel.setHeadword(text);
  }

  public void setExtra(String text)
  {
    messageLabel.setDictLinkText(text);
  }

  public void setCaption(String text)
  {
    messageLabel.setDictLinkTooltip(text);
  }

  public void setHint(String text)
  {
    messageLabel.setDictLinkTarget(text);
  }

public String getBody()
  {
    return messageLabel.getLinkText();
  }

public String getFooter()
  {
    return messageLabel.getLinkTooltip();
  }

public String getNote()
  {
    return messageLabel.getLinkTarget();
  }

public DialogCallback getCallback()
  {
    return messageLabel.getEntry();
  }

public int getLineLimit()
  {
    return messageLabel.getRowCount();
  }

public String getTooltip()
  {
    return messageLabel.getDescription();
  }

public String getHeading()
  {
    return messageLabel.getLinkText();
  }

public String getSubtitle()
  {
    return messageLabel.getHeadword();
  }

public String getExtra()
  {
    return messageLabel.getDictLinkText();
  }

public String getCaption()
  {
    return messageLabel.getDictLinkTooltip();
  }
  
  public MessageDialog()
  {
    this((Frame)null);
  }
  
  public MessageDialog(Component owner) 
  {
    this(JOptionPane.getFrameForComponent(owner));
  }
  
  public MessageDialog(Frame owner)
  {
    super(owner);
    try
    { 
      initComponents();
    }
    catch (Exception exception)
    { 
      exception.printStackTrace();
    }
  }

  public MessageDialog(Dialog owner)
  {
    super(owner);
    try
    { 
      initComponents();
    }
    catch (Exception exception)
    { 
      exception.printStackTrace();
    }
  }

  
  private void initComponents() throws Exception
  { 
    setTitle(bundle.getString(bundleKeys[0]));
    setResizable(false);
    setModal(true);
    okButton.setText(bundle.getString(bundleKeys[1]));
    okButton.addActionListener(new MessageOkListener(this));
    buttonPanel.setLayout(new GridBagLayout()); 
    getContentPane().add(buttonPanel);

    buttonPanel.add(messageLabel,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,
            new Insets(0,0,0,0),0,0));
    buttonPanel.add(okButton,    new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
            new Insets(0,0,5,0),0,0));

    okButton.setDefaultCapable(true);
    getRootPane().setDefaultButton(okButton);
    okButton.requestFocus();
  }

  public static void showMessage(Component owner)
  {
    showMessage(owner,null);
  }
  
  public static void showMessage(Component owner, DialogCallback callback)
  {
    MessageDialog dialog = new MessageDialog(owner);
    showDialog(dialog,callback);
  }
  
  public static void showDialog(MessageDialog dialog, DialogCallback callback)
  {
    try 
    {
      dialog.setCallback(callback);
      dialog.pack();
      Dimension d = dialog.getPreferredSize();
      if (dialog.getWidth() != d.width)
      {
        dialog.setSize(d);
      }
      dialog.centerDialog();
      dialog.setVisible(true);
    } 
    finally
    {
      dialog.dispose();
    }
  }
  
  void btnOk_actionPerformed(ActionEvent e)
  {
    setResult(1);
    setVisible(false);
  }
  
  @Override
public void setVisible(boolean visible)
  {
    // Here, we intercept calls to our dialog so we can tell the 
    // owner (frame) when the modal dialog shows and hides. 
    Window owner = getOwner();
    if ((owner instanceof DialogOwner) && !owner.isVisible() && visible)
    {
      ((DialogOwner)owner).onDialogShown(getTitle());
    }
    super.setVisible(visible);
    if ((owner instanceof DialogOwner) && owner.isVisible() && !visible)
    {
      ((DialogOwner)owner).onDialogHidden();
    }
  }
  
  // Decodes the obfuscated string constants.
  private static char[] decodeChars(String s){
      char[] chars = s.toCharArray();
      if (chars.length < 2)
        chars[0] ^= 13;
      return chars;
    }
    private static String decodeString(char[] cpts){
      for (int i = 0, len = cpts.length; i < len; i++)
        switch (i % 5) {
        case 0:
          cpts[i] ^= 83;
          break;
        case 1:
          cpts[i] ^= 87;
          break;
        case 2:
          cpts[i] ^= 103;
          break;
        case 3:
          cpts[i] ^= 3;
          break;
        default:
          cpts[i] ^= 13;
          break;
        }
      return new String(cpts).intern();
    }
 }
