package dev.gui.combo;

import dev.gui.JComboBoxEx;
import dev.util.StringUtils;

import java.util.HashMap;
import java.util.Locale;

import javax.swing.JDialog;

@SuppressWarnings("serial")
public class CountryCombobox extends JComboBoxEx {
  // Entries are stored scrambled and decoded when the class is loaded.
  protected static final String[] countryNames={
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
  
  protected static final HashMap countryNamesByCode=new HashMap();
  
  static final long serialVersionUID=-7054700239358755289L;
  
  static {
    registerCountry(Locale.US, decode(""));
    registerCountry(Locale.UK, decode(""));
    registerCountry(Locale.GERMANY, decode(""));
    registerCountry(Locale.FRANCE, decode(""));
    registerCountry(Locale.ITALY, decode(""));
    registerCountry(Locale.JAPAN, decode(""));
    registerCountry(Locale.CANADA, decode(""));
  }
  
  public CountryCombobox() {
    super(countryNames);
    setEditable(false);
    setSelectedItem(getDefaultCountry());
  }
    
  public static void registerCountry(final Locale locale, final String unscrambledCountryName) {
    countryNamesByCode.put(locale.getCountry(), unscrambledCountryName);
  }
  
  public String getDefaultCountry() {
    return (String)countryNamesByCode.get(Locale.getDefault().getCountry());
  }
  
  public String getSelectedCountry() {
    return (String)getSelectedItem();
  }
  
  public void selectCountry(final String unscrambledCountryName) {
    setSelectedItem(unscrambledCountryName);
    if (!StringUtils.equals((String)getSelectedItem(), unscrambledCountryName)) {
      // Fall back to treating the value as a country code
      final String unscrambledByCode=(String)countryNamesByCode.get(unscrambledCountryName);
      if (unscrambledByCode != null) setSelectedItem(unscrambledByCode);
      else setSelectedItem(null);
    }
  }
  
  public static void main(final String[] args) {
    final JDialog dlg=new JDialog();
    dlg.getContentPane().add(new CountryCombobox());
    dlg.setModal(true);
    dlg.pack();
    dlg.setVisible(true);
  }
  
  private static String decode(final String scrambled) {
    return unscramble(toScrambledChars(scrambled));
  }
  
  private static char[] toScrambledChars(final String scrambled) {
    final char[] chars=scrambled.toCharArray();
    if (chars.length == 1) chars[0]^=0x12;
    return chars;
  }
  
  private static String unscramble(final char[] chars) {
    for (int i=0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0: key=81; break;
        case 1: key=80; break;
        case 2: key=28; break;
        case 3: key=19; break;
        default: key=18; break;
      }
      chars[i]=(char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
