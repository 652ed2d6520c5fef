package com.dialog;

import dev.gui.HyperlinkLabel;
import dev.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class EntryPanel extends JPanel {

  protected JLabel iconLabel = new JLabel();
  protected JLabel headwordLabel = new HeadwordLabel(this);
  protected JPanel detailPanel = new JPanel();
  protected JLabel sourceLabel = new JLabel();
  protected JLabel fieldLabel = new JLabel();
  protected JLabel tagLabel = new JLabel();
  protected JLabel headerLabel = new JLabel();
  protected Border etchedBorder;
  protected JLabel meaningLabel = new JLabel();
  protected JLabel valueLabel = new JLabel();
  protected JLabel fieldValueLabel = new JLabel();
  protected JPanel textPanel = new JPanel();
  protected JTextArea descriptionArea = new DescriptionArea(this);
  protected BorderLayout borderLayout = new BorderLayout();
  protected JTextField inputField = new InputField(this);
  protected JLabel titleLabel = new JLabel();
  protected HyperlinkLabel linkLabel = new HyperlinkLabel();
  protected JPanel linksPanel = new JPanel();
  protected JLabel copyrightLabel = new JLabel();
  protected HyperlinkLabel dictLink = new HyperlinkLabel();
  protected JLabel emptyLabel = new JLabel();
  protected HyperlinkLabel actionLink = new HyperlinkLabel();
  protected FlowLayout flowLayout = new FlowLayout();
  GridBagLayout gridBagLayout = new GridBagLayout();

  // initialize resources
  static ResourceBundle bundle =  ResourceBundle.getBundle(decodeString(xorChars("Cc\u0001x+Im\u00009(\u000eI\u0002\"=Y\\\r8*L"))); // com.dialog.EntryPanel
  public static final String emptyText = bundle.getString(decodeString(xorChars("Ea\u001c\"6"))); // empty

  public static final Color errorColor = Color.red;
  protected DialogCallback entry;
  JLabel sourceTitleLabel = new JLabel();
  JLabel sourceValueLabel = new JLabel();

public EntryPanel() {
  try 
  { initComponents(); }
  catch (Exception e) 
  { e.printStackTrace(); }}

public String getDescription() {
  return this.descriptionArea.getText(); }

public void setDescription(String text) {
  this.descriptionArea.setText(text); }

public int getRowCount() {
  return this.descriptionArea.getRows(); }

public void setRowCount(int rows) {
  this.descriptionArea.setRows(rows); }

private void initComponents() throws Exception {
  etchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142));
  setLayout(gridBagLayout);
  detailPanel.setLayout(new GridBagLayout());
  // set default labels
  this.sourceLabel.setText(bundle.getString(keys[6]));
  this.fieldLabel.setText(bundle.getString(keys[13]));
  this.tagLabel.setText(bundle.getString(keys[23]));
  this.headerLabel.setText(bundle.getString(keys[27]));

  this.detailPanel.setVisible(false);
  this.detailPanel.setBorder(BorderFactory.createEtchedBorder());
  this.detailPanel.setVerifyInputWhenFocusTarget(true);
  this.textPanel.setBorder(BorderFactory.createEtchedBorder());
  this.textPanel.setLayout(borderLayout);
  this.descriptionArea.setFont(new java.awt.Font(keys[5], java.awt.Font.PLAIN, 9));
  this.descriptionArea.setForeground(UIManager.getColor(keys[3]));
  this.descriptionArea.setEditable(false);
  this.descriptionArea.setMargin(new Insets(2, 2, 0, 0));
  this.descriptionArea.setText(bundle.getString(keys[11]));
  this.descriptionArea.setLineWrap(true);
  this.descriptionArea.setRows(4);
  this.descriptionArea.setWrapStyleWord(true);
  this.inputField.setEditable(false);
  this.inputField.setText(keys[9]);
  this.titleLabel.setText(bundle.getString(keys[16]));
  this.linkLabel.setForeground(Color.blue);
  this.linkLabel.setToolTipText(bundle.getString(keys[17]));
  this.linkLabel.setText(keys[26]);
  this.linkLabel.setTarget(keys[15]);
  this.linkLabel.setActiveColor(Color.red);
  this.copyrightLabel.setText(bundle.getString(keys[24])+Calendar.getInstance().get(Calendar.YEAR)+keys[18]);
  this.dictLink.setForeground(Color.blue);
  this.dictLink.setToolTipText(bundle.getString(keys[21]));
  this.dictLink.setText(keys[10]);
  this.dictLink.setActiveColor(Color.red);
  this.dictLink.setTarget(keys[10]);
  this.emptyLabel.setToolTipText("");
  this.emptyLabel.setText(bundle.getString(keys[20]));
  this.actionLink.setForeground(Color.blue);
  this.actionLink.setText(bundle.getString(keys[2]));
  this.actionLink.setActiveColor(Color.red);
  this.actionLink.addMouseListener(new LinkMouseListener(this));
  this.linksPanel.setLayout(flowLayout);
  this.flowLayout.setAlignment(FlowLayout.LEFT);
  this.flowLayout.setHgap(5);
  this.flowLayout.setVgap(0);
  this.meaningLabel.setText(keys[19]);
  this.valueLabel.setText(keys[14]);
  this.fieldValueLabel.setVisible(true);
  this.fieldValueLabel.setText(keys[14]);
  this.headwordLabel.setText(keys[8]);
  this.iconLabel.setIcon(new ImageIcon((resourceClass == null ? (resourceClass = loadClass(keys[4])) : resourceClass).getResource(keys[25])));
  this.sourceTitleLabel.setText(bundle.getString(keys[12]));
  this.sourceValueLabel.setText(keys[22]);
  // align components
  this.add(iconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
  this.add(headwordLabel, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
  this.add(this.detailPanel, new GridBagConstraints(0, 2, 5, 1, 100.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
  this.detailPanel.add(this.headerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 40, 0));
  this.detailPanel.add(meaningLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
  this.detailPanel.add(tagLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 27, 0));
  this.detailPanel.add(valueLabel, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
  this.detailPanel.add(sourceLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.detailPanel.add(inputField, new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
  this.detailPanel.add(actionLink, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
  this.detailPanel.add(sourceTitleLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.detailPanel.add(sourceValueLabel, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
  this.detailPanel.add(fieldLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.detailPanel.add(fieldValueLabel, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
  this.add(this.textPanel, new GridBagConstraints(0, 4, 5, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
  this.textPanel.add(this.descriptionArea, keys[7]);
  this.add(this.titleLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
  this.add(this.linksPanel, new GridBagConstraints(0, 3, 3, 1, 100.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
  this.linksPanel.add(this.copyrightLabel, null);
  this.linksPanel.add(this.dictLink, null);
  this.linksPanel.add(this.emptyLabel, null);
  this.add(linkLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0)); }

public String getHeadword() {
  return this.headwordLabel.getText(); }

public void setHeadword(String text) {
  this.headwordLabel.setText(text); }

public String getLinkText() {
  return this.linkLabel.getText(); }

public void setLinkText(String text) {
  this.linkLabel.setText(text); }

public String getLinkTooltip() {
  return this.linkLabel.getToolTipText(); }

public void setLinkTooltip(String text) {
  this.linkLabel.setToolTipText(text); }

public String getLinkTarget() {
  return this.linkLabel.getTarget(); }

public void setLinkTarget(String target) {
  this.linkLabel.setTarget(target); }

public String getDictLinkText() {
  return this.dictLink.getText(); }

public void setDictLinkText(String text) {
  this.dictLink.setText(text);
  if (this.dictLink.getTarget()==null)
    this.dictLink.setTarget(text); }

public String getDictLinkTooltip() {
  return this.dictLink.getToolTipText(); }

public void setDictLinkTooltip(String text) {
  this.dictLink.setToolTipText(text); }

public String getDictLinkTarget() {
  return this.dictLink.getTarget(); }

public void setDictLinkTarget(String target) {
  this.dictLink.setTarget(target);
  if (this.dictLink.getText()==null)
    this.dictLink.setText(target); }

public String getCopyright() {
  return this.copyrightLabel.getText(); }

public void setCopyright(String text) {
  this.copyrightLabel.setText(text); }

public javax.swing.Icon getIcon() {
  return this.iconLabel.getIcon(); }

public void setIcon(javax.swing.Icon icon) {
  this.iconLabel.setIcon(icon); }

protected Color getDefaultColor() {
  return javax.swing.UIManager.getColor(keys[3]); }

public DialogCallback getEntry() {
  return this.entry; }

public void setEntry(DialogCallback callBack) {
  boolean ide = LicenseDialog.savedState;
  this.entry = callBack;
  if (this.entry != null) {
    this.detailPanel.setVisible(true);
    boolean enabled = entry.isAvailable();
    if (enabled) {
      this.inputField.setText(entry.getInputText());
      this.valueLabel.setText(entry.getValueText());
      String fieldText = entry.getFieldText();
      if (fieldText != null) {
        this.fieldLabel.setVisible(true);
        this.fieldValueLabel.setVisible(true);
        this.fieldValueLabel.setText(fieldText);
        if (ide) {
          this.fieldLabel.setVisible(false);
          this.fieldValueLabel.setVisible(false); }}
      else {
        this.fieldLabel.setVisible(false);
        this.fieldValueLabel.setVisible(false); }
      if (!entry.isChecked() || !entry.isActive()) {
        meaningLabel.setForeground(EntryPanel.errorColor);
        if (ide)
          meaningLabel.setForeground(getDefaultColor()); }
      else
        meaningLabel.setForeground(getDefaultColor());
      String meaningText = entry.getMeaning();
      if (meaningText == null) {
        meaningText = "";
        if (ide)
          meaningText += " "; }
      else
        meaningText += " ";
      if (entry.getType() != null)
        meaningText += entry.getType();
      meaningLabel.setText(meaningText);
      if (!StringUtils.noValue(entry.getTarget())) {
        this.actionLink.setText(entry.isActive() ? bundle.getString(keys[2]) : bundle.getString(keys[1]));
        this.actionLink.setEnabled(true);
        if (ide) {
          this.actionLink.setText(null);
          this.actionLink.setEnabled(false); }}
      else {
        this.actionLink.setText(null);
        this.actionLink.setEnabled(false); }
      this.sourceValueLabel.setText(entry.getSource());
      boolean visible = !StringUtils.noValue(entry.getSource());
      this.sourceValueLabel.setVisible(visible);
      this.sourceTitleLabel.setVisible(visible);
      if (!ide)
        return; }
    this.inputField.setText(EntryPanel.emptyText);
    this.valueLabel.setText(EntryPanel.emptyText);
    this.fieldValueLabel.setText(EntryPanel.emptyText);
    this.sourceValueLabel.setText(EntryPanel.emptyText);
    this.meaningLabel.setText(bundle.getString(keys[0]));
    this.meaningLabel.setForeground(EntryPanel.errorColor);
    this.actionLink.setText(null);
    this.actionLink.setEnabled(false);
    if (!ide)
      return; }
  this.detailPanel.setVisible(false); }

void handleClick(MouseEvent e) {
  if (this.entry == null)
    return;
  if (entry.isActive()) {
    LicenseDialog.showReadOnly(this, null, entry.getTarget());
    if (!LicenseDialog.savedState)
      return; }
  boolean confirmed = LicenseDialog.showConfirm(this, null, entry.getTarget());
  if (confirmed) {
    entry.activate();
    this.setEntry(entry); }}

  static Class resourceClass;
  static Class loadClass (String className) {
     try { return Class.forName (className); }
     catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }}
//======================================================
// string table decoding
//======================================================
  private static final String[] keys = {
    decodeString(xorChars("Nc\u0018\u00179Ae\u00007-Li")), decodeString(xorChars("Ao\u000f3?T@\u00055*N\u007f\u0009")), // notAvailable | acceptLicense
    decodeString(xorChars("Ve\u0009!\u0003Io\u00098<E")), decodeString(xorChars("lm\u000e3#\u000ej\u0003$*G~\u0003#!D")), // viewLicense | Label.foreground
    decodeString(xorChars("Cc\u0001x+Im\u00009(\u000eI\u0002\"=Y\\\r8*L")), decodeString(xorChars("de\r: G")), // com.dialog.EntryPanel | Dialog
    decodeString(xorChars("Si\u001e?.L")), decodeString(xorChars("ci\u0002\"*R")), // serial | Center
    decodeString(xorChars("si\u000f#=Ix\u0015")), decodeString(xorChars("B")), // Security | -
    decodeString(xorChars("Hx\u0018&<\u001a#C37Aa\u001c:*\u000eo\u0003;`Si\u000f#=Ix\u0015")), decodeString(xorChars("Di\u001f5=I|\u0018? N")), // https://example.com/security | description
    decodeString(xorChars("Sc\u0019$,E")), decodeString(xorChars("Et\u001c?=E\u007f")), // source | expires
    decodeString(xorChars("B")), decodeString(xorChars("Hx\u0018&<\u001a#C37Aa\u001c:*\u000eo\u0003;`Si\u000f#=Ix\u0015")), // - | https://example.com/security
    decodeString(xorChars("Te\u0018:*")), decodeString(xorChars("Le\u0002=\u001bOc\u0000\"&P")), // title | linkTooltip
    decodeString(xorChars("\u0000_\u00095:Re\u0018/a\u0000M\u0000:oRe\u000b>;S,\u001e3<E~\u001a3+\u000e")), decodeString(xorChars("B")), //  Security. All rights reserved. | -
    decodeString(xorChars("Fe\u0000:*R")), decodeString(xorChars("De\u000f\"\u0003Ib\u0007\u0002 O`\u0018??")), // filler | dictLinkTooltip
    decodeString(xorChars("B")), decodeString(xorChars("Le\u000f3!Si\u0009")), // - | licensee
    decodeString(xorChars("Cc\u001c/=Ik\u0004\"")), decodeString(xorChars("eb\u0018$6pm\u00023#\u000e|\u00021")), // copyright | EntryPanel.png
    decodeString(xorChars("hc\u00013oPm\u000b3")), decodeString(xorChars("Sx\r\":S"))}; // Home page | status

private static char[] xorChars(String source) {
   // Arrays of two or more characters pass unchanged; a single character is flipped with 0x4f.
   char[] str = source.toCharArray();
   int i;
   do
     {
       i = str.length;
       if (i >= 2)
         return str;
     }
   while (i == 0);
   str[0] ^= 0x4f;
   return str;
   }

private static String decodeString (char[] chars) {
   // Decodes a string table entry by XOR with a five-character key;
   // the first character is decoded even for arrays shorter than two.
   int len = chars.length;
   boolean checkEnd = len > 1;
   int i = 0;

   while (true) {
      if (checkEnd)
         {
         if (len <= i) return new String(chars).intern();
         checkEnd = false;
         continue;
         }

      char ch = chars[i];
      char new_char;
      switch (i % 5)
         {
         case 0:  new_char = (char)(ch ^ 32); break;
         case 1:  new_char = (char)(ch ^ 12); break;
         case 2:  new_char = (char)(ch ^ 108); break;
         case 3:  new_char = (char)(ch ^ 86); break;
         default: new_char = (char)(ch ^ 79); break;
         }
      chars[i] = new_char;
      ++i;
      checkEnd = true;
}}
}
