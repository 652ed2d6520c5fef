package dev.util.rule;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/** Using XML file to contruct rules of single or composite. 由 XML 檔案構成單一或耦合規則。
 *  The parser requires the SAX2 parser API. XML 剖析器須使用 SAX2 剖析 API。
 */
public class RuleParser implements RuleLoader {
  /** XML File XML 檔案 File file. 所依賴的 XML Object。
   */
  protected File file;
  /** XML InputStream XML InputStream InputStream stream. 所依賴的 XML InputStream Object。
   */
  protected InputStream stream;
  /** Whether a parse error was reported boolean errored. 是否發生剖析錯誤。
   */
  protected boolean errored = false;
  /** Error format pattern String. 錯誤格式樣式字串。
   */
  private static final String FORMAT_PATTERN = 
      decode( "\u000eW~tF9\u000em=F!Q|d\u000b,\u001ek \u001bx\u001ek#\u001bb\u0016k\"\u001bk" ); // Line {0}, column {1}: {2} ({3})
  /** Error format MessageFormat. 錯誤訊息格式。
   */
  public static final MessageFormat ERROR_FORMAT = new MessageFormat( 
      FORMAT_PATTERN );   
  /** File RuleParser( File )。
   */
  public RuleParser( File f ) {
    this.file = f;
  }

  /** InputStream RuleParser( InputStream )。
   */
  public RuleParser( InputStream is ) {
    this.stream = is;
  }

  /** Open XML InputStream 開啟 XML InputStream : 1.XML Object, 2.XML InputStream。
   */
  protected InputStream openStream() throws IOException {
    return ( stream != null ) ? stream : new FileInputStream( file );
  }

  /** Whether a parse error was reported boolean errored.
   */
  public boolean isErrored() {
    return errored;
  }
   
  /** Receives info messages of XML parsing, does nothing by default. XML 剖析之訊息。
   */
  protected void onInfo( String msg )  {
  }
  
  /** Parse error event 剖析錯誤事件 : 1.SAXParseException。
   */
  protected void onError( SAXParseException e ) {
    errored = true;
    onInfo( ERROR_FORMAT.format( new Object[] {
      new Integer( e.getLineNumber() ), new Integer( e.getColumnNumber() ),
      e.getMessage(), ( file != null ? file.getName() : "" )
    } ) );
  }
  
  /** load XML file. 載入 XML 檔案。 RuleLoader. 規則載入器。 CompositeRule. 複合規則類別。
   */
  public CompositeRule load() throws IOException {
    CompositeRule result = null;
    InputStream is = openStream();
    try {
      result = parse( is );
    } finally {
      is.close();
    }
    return result;
  }
  
  /** parse XML 剖析之方法。
   */
  public CompositeRule parse( InputStream is ) throws IOException {
    boolean singlePass = RuleFlags.singlePass;
    CompositeRule result = null;
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setValidating( false );
      factory.setNamespaceAware( false ); // 是否有命名空間
      // 不解析外部實體
      factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
      factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      RuleHandler handler = new RuleParserHandler( this );
      SAXParser saxParser = factory.newSAXParser();
      saxParser.parse( is, handler );
      result = new CompositeRule();
      for( Iterator it = handler.getFirstConditions().iterator() ; it.hasNext() ; ) {
        result.getFirstGroup().getRules().add( new FallbackRule( (RuleCondition) it.next() ) );
        if( singlePass ) { break; }
      }
      for( Iterator it = handler.getSecondConditions().iterator() ; it.hasNext() ; ) {
        result.getSecondGroup().getRules().add( new FallbackRule( (RuleCondition) it.next() ) );
        if( singlePass ) { break; }
      }
    } catch ( SAXException se ) {
      throw new IOException( se.getMessage() );
    } catch ( ParserConfigurationException pe ) {
      throw new IOException( pe.getMessage() );
    }
    return result;
  }

  /** Decodes an obfuscated string literal. 解碼字串。
   */
  private static String decode( String s ) {
    char[] cs = s.toCharArray();
    for( int i = 0; i < cs.length; i++ ) {
      int key;
      switch( i % 5 ) {
      case 0  : key = 66; break;
      case 1  : key = 62; break;
      case 2  : key = 16; break;
      case 3  : key = 17; break;
      default : key = 102; break;
      }
      cs[i] = (char) ( cs[i] ^ key );
    }
    return new String( cs ).intern();
  }
}
