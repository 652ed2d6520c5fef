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
    decode("\u00106{{s?9ogs?"), decode("\u0094<}}vq\u0019o\u007fs?4o"), decode("\u0010<~r|81"), decode("\u0010<{v`81"), decode("\u0010=ya{21r3A0=sr"), decode("\u0010>x|`#1"), decode("\u0010>{|~0"), decode("\u0010>{f{=<}"), decode("\u0010>hzu$1<r|5p^r`3%xr"), decode("\u0010\"{v|%9rr"), // Afghanistan, Åland Islands, Albania, Algeria, American Samoa, Andorra, Angola, Anguilla, Antigua and Barbuda, Argentina
    decode("\u0010\"qv|81"), decode("\u0010\"iqs"), decode("\u0010%og`0<ur"), decode("\u0010%og`81"), decode("\u0010*yap09vr|"), decode("\u00131tr\u007f0#"), decode("\u00131tas8>"), decode("\u00131rt~04y`z"), decode("\u00131nqs5?o"), decode("\u00135pr`$#"), // Armenia, Aruba, Australia, Austria, Azerbaijan, Bahamas, Bahrain, Bangladesh, Barbados, Belarus
    decode("\u00135pt{$="), decode("\u00135pzh4"), decode("\u00135rz|"), decode("\u00135n~g51"), decode("\u00138igs?"), decode("\u0013?pzd81"), decode("\u0013?o}{0p}}vq\u0018yah47se{?1"), decode("\u0013?h`e0>}"), decode("\u0013\"}i{="), decode("\u0013\"ug{\"8<E{#7u}2\u0018#pr|5#"), // Belgium, Belize, Benin, Bermuda, Bhutan, Bolivia, Bosnia and Herzegovina, Botswana, Brazil, British Virgin Islands
    decode("\u0013\"i}w8"), decode("\u0013%pts#9}"), decode("\u0013%nx{?1<Us\"?"), decode("\u0013%nf|59"), decode("\u00121qq}59}"), decode("\u00121qv`>?r"), decode("\u00121rrv0"), decode("\u00121lv2\u00075nww"), decode("\u00121e~s?pU`~0>x`"), decode("\u00125rg`0<<Rt#9\u007fr|q\u0002ycg3<up"), // Brunei, Bulgaria, Burkina Faso, Burundi, Cambodia, Cameroon, Canada, Cape Verde, Cayman Islands, Central African Republic
    decode("\u00128}w"), decode("\u00128u\u007fw"), decode("\u00128u}s"), decode("\u00128nza%=}`2\u0018#pr|5"), decode("\u0012?\u007f|aqxWvw=9rt;q\u0019o\u007fs?4o"), decode("\u0012?p|\u007f39}"), decode("\u0012?q|`>#"), decode("\u0012?rt}"), decode("\u0012?rt}}pXv\u007f>3nrf83<Aw!%~\u007f{2psu2%8y"), decode("\u0012?sx2\u0018#pr|5#"), // Chad, Chile, China, Christmas Island, Cocos (Keeling) Islands, Colombia, Comoros, Congo, Congo, Democratic Republic of the, Cook Islands
    decode("\u0012?ogsq\u0002ups"), decode("\u0012\u00a4hv25wUe}8\"y"), decode("\u0012\"srf81"), decode("\u0012%~r"), decode("\u0012)lag\""), decode("\u0012*ypz81"), decode("\u00155r~s#;"), decode("\u0015:uq}$$u"), decode("\u0015?qz|83}"), decode("\u0015?qz|83}}2\u00035lfp=9\u007f"), // Costa Rica, Côte d'Ivoire, Croatia, Cuba, Cyprus, Czechia, Denmark, Djibouti, Dominica, Dominican Republic
    decode("\u00143irv>\""), decode("\u00147ecf"), decode("\u0014<<@s=&}w}#"), decode("\u0014!irf>\"ur~q\u0017iz|41"), decode("\u0014\"ug`41"), decode("\u0014#h||81"), decode("\u0014#krf8>u"), decode("\u0014$tz}!9}"), decode("\u00171px~0>x3[\"<}}v\""), decode("\u00171n|wq\u0019o\u007fs?4o"), // Ecuador, Egypt, El Salvador, Equatorial Guinea, Eritrea, Estonia, Eswatini, Ethiopia, Falkland Islands, Faroe Islands
    decode("\u00179vz"), decode("\u00179r\u007fs?4"), decode("\u0017\"}}q4"), decode("\u0017\"y}q9p[f{0>}"), decode("\u0017\"y}q9pL|~(>y`{0"), decode("\u00161~||"), decode("\u00161qq{0"), decode("\u00165sau81"), decode("\u00165n~s?)"), decode("\u00168}}s"), // Fiji, Finland, France, French Guiana, French Polynesia, Gabon, Gambia, Georgia, Germany, Ghana
    decode("\u00169~as=$}a"), decode("\u0016\"yvq4"), decode("\u0016\"yv|=1rw"), decode("\u0016\"y}s51"), decode("\u0016%}ww=?icw"), decode("\u0016%}~"), decode("\u0016%}gw<1pr"), decode("\u0016%ya|\"5e"), decode("\u0016%u}w0"), decode("\u0016%u}w0}^za\"1i"), // Gibraltar, Greece, Greenland, Grenada, Guadeloupe, Guam, Guatemala, Guernsey, Guinea, Guinea-Bissau
    decode("\u0016%er|0"), decode("\u00191ug{"), decode("\u0019?rwg#1o"), decode("\u0019?rt2\u001a?rt"), decode("\u0019%rts#)"), decode("\u00183y\u007fs?4"), decode("\u0018>xzs"), decode("\u0018>x||4#ur"), decode("\u0018\"}}"), decode("\u0018\"}b"), // Guyana, Haiti, Honduras, Hong Kong, Hungary, Iceland, India, Indonesia, Iran, Iraq
    decode("\u0018\"y\u007fs?4"), decode("\u0018#pv2>6<^s?"), decode("\u0018#nrw="), decode("\u0018$}\u007fk"), decode("\u001b1qr{21"), decode("\u001b1lr|"), decode("\u001b5n`w("), decode("\u001b?nws?"), decode("\u001a1fry9#hr|"), decode("\u001a5rjs"), // Ireland, Isle of Man, Israel, Italy, Jamaica, Japan, Jersey, Jordan, Kazakhstan, Kenya
    decode("\u001a9nzp0$u"), decode("\u001a%kr{%"), decode("\u001a)ntk+#hr|"), decode("\u001d1s`"), decode("\u001d1he{0"), decode("\u001d5~r|>>"), decode("\u001d5o|f9?"), decode("\u001d9~v`81"), decode("\u001d9~js"), decode("\u001d9ypz%5r`f49r"), // Kiribati, Kuwait, Kyrgyzstan, Laos, Latvia, Lebanon, Lesotho, Liberia, Libya, Liechtenstein
    decode("\u001d9h{g0>ur"), decode("\u001d%dv\u007f3?iau"), decode("\u001c1\u007fr}"), decode("\u001c1xru0#\u007fr`"), decode("\u001c1pre8"), decode("\u001c1prk\"9}"), decode("\u001c1pw{'5o"), decode("\u001c1pz"), decode("\u001c1pgs"), decode("\u001c1n`z0<p3[\"<}}v\""), // Lithuania, Luxembourg, Macao, Madagascar, Malawi, Malaysia, Maldives, Mali, Malta, Marshall Islands
    decode("\u001c1ng{?9mfw"), decode("\u001c1ia{%1rzs"), decode("\u001c1ia{%9i`"), decode("\u001c1e|f%5"), decode("\u001c5dzq>"), decode("\u001c9\u007fa}?5ozs"), decode("\u001c?pw}'1"), decode("\u001c?rrq>"), decode("\u001c?rt}=9}"), decode("\u001c?rgw?5{a}"), // Martinique, Mauritania, Mauritius, Mayotte, Mexico, Micronesia, Moldova, Monaco, Mongolia, Montenegro
    decode("\u001c?rga4\"nrf"), decode("\u001c?n|q2?"), decode("\u001c?fr\u007f39mfw"), decode("\u001c)}}\u007f0\""), decode("\u001f1qzp81"), decode("\u001f1iag"), decode("\u001f5lr~"), decode("\u001f5h{w#<}}v\""), decode("\u001f5k3Q0<yw}?9}"), decode("\u001f5k3H41pr|5"), // Montserrat, Morocco, Mozambique, Myanmar, Namibia, Nauru, Nepal, Netherlands, New Caledonia, New Zealand
    decode("\u001f9\u007fr`07ir"), decode("\u001f9{v`"), decode("\u001f9{v`81"), decode("\u001f9iv"), decode("\u001f?nu}=;<Za=1rw"), decode("\u001f?ngz4\"r3_0\"ur|0pU`~0>x`"), decode("\u001f?ngzq\u001bsaw0"), decode("\u001f?ngzq\u001d}pw5?rzs"), decode("\u001f?nds("), decode("\u001e=}}"), // Nicaragua, Niger, Nigeria, Niue, Norfolk Island, Northern Mariana Islands, North Korea, North Macedonia, Norway, Oman
    decode("\u00011wza%1r"), decode("\u00011prg"), decode("\u00011pva%9rzs?pHv`#9h|`85o"), decode("\u00011rr\u007f0"), decode("\u00011lfsq\u001eyd2\u0016%u}w0"), decode("\u00011nru$1e"), decode("\u00015nf"), decode("\u00018u\u007f{! u}w\""), decode("\u00019hps8\"r3[\"<}}v\""), decode("\u0001?pr|5"), // Pakistan, Palau, Palestinian Territories, Panama, Papua New Guinea, Paraguay, Peru, Philippines, Pitcairn Islands, Poland
    decode("\u0001?ngg61p"), decode("\u0001%yaf>pNzq>"), decode("\u00001hr`"), decode("\u0003\u00b9i}{>>"), decode("\u0003?qr|81"), decode("\u0003%o`{0"), decode("\u0003'}}v0"), decode("\u00021u}fq\u0018y\u007fw?1"), decode("\u00021u}fq\u001bugf\"p}}vq\u001eye{\""), decode("\u00021u}fq\u001cip{0"), // Portugal, Puerto Rico, Qatar, Réunion, Romania, Russia, Rwanda, Saint Helena, Saint Kitts and Nevis, Saint Lucia
    decode("\u00021u}fq\u0000uv`#5<r|5pQzc$5p||"), decode("\u00021u}fq\u0006u}q4>h3s?4<gz4p[aw?1xz|4#"), decode("\u00021q|s"), decode("\u00021r3_0\"u}}"), decode("\u0002\u00b3s3F>=\u00f53s?4<C`\u00bc>\u007fzb4"), decode("\u00021iw{q\u0011nrp81"), decode("\u00025rvu0<"), decode("\u00025nq{0"), decode("\u00025epz4<pva"), decode("\u00029ya`0pPv}?5"), // Saint Pierre and Miquelon, Saint Vincent and the Grenadines, Samoa, San Marino, São Tomé and Príncipe, Saudi Arabia, Senegal, Serbia, Seychelles, Sierra Leone
    decode("\u00029rts!?nv"), decode("\u0002<ses:9}"), decode("\u0002<sew?9}"), decode("\u0002?p|\u007f>><Za=1rwa"), decode("\u0002?qr~81"), decode("\u0002?igzq\u0011za{21"), decode("\u0002?igzq\u001bsaw0"), decode("\u0002?igzq\u0003iws?"), decode("\u0002 }z|"), decode("\u0002\"u3^0>wr"), // Singapore, Slovakia, Slovenia, Solomon Islands, Somalia, South Africa, South Korea, South Sudan, Spain, Sri Lanka
    decode("\u0002%xr|"), decode("\u0002%nz|0=y"), decode("\u0002&}\u007fp0\"x3s?4<Ys?pQrk4>"), decode("\u0002'yww?"), decode("\u0002'ugh4\"pr|5"), decode("\u0002)nzs"), decode("\u00051uds?"), decode("\u00051vzy8#hr|"), decode("\u00051ris?9}"), decode("\u00058}z~0>x"), // Sudan, Suriname, Svalbard and Jan Mayen, Sweden, Switzerland, Syria, Taiwan, Tajikistan, Tanzania, Thailand
    decode("\u00059q|`|\u001cy`f4"), decode("\u0005?{|"), decode("\u0005?wv~0%"), decode("\u0005?rts"), decode("\u0005\"u}{51x3s?4<G}31{|"), decode("\u0005%rza81"), decode("\u0005%nxw("), decode("\u0005%nx\u007f4>u`f0>"), decode("\u0005%nxaq1rw2\u00121up}\"pU`~0>x`"), decode("\u0005%jr~$"), // Timor-Leste, Togo, Tokelau, Tonga, Trinidad and Tobago, Tunisia, Turkey, Turkmenistan, Turks and Caicos Islands, Tuvalu
    decode("\u0004~O=2\u00079nt{?pU`~0>x`"), decode("\u00047}}v0"), decode("\u0004;nr{?5"), decode("\u0004>ugw5p]as3pY~{#1hva"), decode("\u0004>ugw5pWz|64s~"), decode("\u0004>ugw5pOgs%5o"), decode("\u0004\"itg0)"), decode("\u0004*~vy8#hr|"), decode("\u00071rfs%%"), decode("\u00071hzq0><P{%)"), // U.S. Virgin Islands, Uganda, Ukraine, United Arab Emirates, United Kingdom, United States, Uruguay, Uzbekistan, Vanuatu, Vatican City
    decode("\u00075rvh$5pr"), decode("\u00079yg|0="), decode("\u00061p\u007f{\"p}}vq\u0016igg?1"), decode("\u00065ogw#><@s91nr"), decode("\u00085qv|"), decode("\u000b1qq{0"), decode("\u000b9qqs3'y")}; // Venezuela, Vietnam, Wallis and Futuna, Western Sahara, Yemen, Zambia, Zimbabwe
  
  protected static final HashMap countryNamesByCode=new HashMap();
  
  static final long serialVersionUID=-7054700239358755289L;
  
  static {
    registerCountry(Locale.US, decode("\u0004>ugw5pOgs%5o")); // United States
    registerCountry(Locale.UK, decode("\u0004>ugw5pWz|64s~")); // United Kingdom
    registerCountry(Locale.GERMANY, decode("\u00165n~s?)")); // Germany
    registerCountry(Locale.FRANCE, decode("\u0017\"}}q4")); // France
    registerCountry(Locale.ITALY, decode("\u0018$}\u007fk")); // Italy
    registerCountry(Locale.JAPAN, decode("\u001b1lr|")); // Japan
    registerCountry(Locale.CANADA, decode("\u00121rrv0")); // Canada
  }
  
  public CountryCombobox() {
    super(countryNames);
    setEditable(false);
    setSelectedItem(getDefaultCountry());
  }
    
  public static void registerCountry(final Locale locale, final String countryName) {
    countryNamesByCode.put(locale.getCountry(), countryName);
  }
  
  public String getDefaultCountry() {
    return (String)countryNamesByCode.get(Locale.getDefault().getCountry());
  }
  
  public String getSelectedCountry() {
    return (String)getSelectedItem();
  }
  
  public void selectCountry(final String countryName) {
    setSelectedItem(countryName);
    if (!StringUtils.equals((String)getSelectedItem(), countryName)) {
      // Fall back to treating the value as a country code
      final String nameByCode=(String)countryNamesByCode.get(countryName);
      if (nameByCode != null) setSelectedItem(nameByCode);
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
