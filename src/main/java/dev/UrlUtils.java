package dev;

import dev.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class UrlUtils {  
    /**  
     * Returns the status code of a URL, or of a file path when the string is no URL  
     */  
    public static int probeUrl(String surl) {  
        int result = STATUS_OK;  
      
        if (isUrl(surl)) {  
            InputStream in = null;  
            try {  
                URL url = new URL(surl);  
                URLConnection conn = url.openConnection();  
                in = conn.getInputStream();  
                MimeType mimeType = MimeType.fromUrl(url);  
                String contentType = conn.getContentType();  
                if (contentType != null) {  
                    String[] tokens = StringUtils.parseString(contentType, ';');  
                    if (tokens != null) {  
                        contentType = tokens[0];  
                    }  
                }  
                if (mimeType != null && contentType != null) {  
                    if (!mimeType.getName().equals(contentType)) {  
                        result = STATUS_FILE_NOT_FOUND;  
                    }  
                }  
            } catch (UnknownHostException e) {  
                result = STATUS_UNKNOWN_HOST;  
            } catch (FileNotFoundException e) {  
                result = STATUS_FILE_NOT_FOUND;  
            } catch (MalformedURLException e) {  
                result = STATUS_MALFORMED_URL;  
            } catch (IOException e) {  
                result = STATUS_IO_ERROR;  
            } catch (Exception e) {  
                result = STATUS_UNKNOWN_ERROR;  
            } finally {  
                try {  
                    if (in != null) {  
                        in.close();  
                    }  
                } catch (Exception e) {  
                    System.out.println(e);  
                }  
            }  
            return result;  
        }  
        File file = new File(surl);  
        if (!file.exists()) {  
            result = STATUS_FILE_NOT_FOUND;  
        }  
        return result;  
    }  
      
    /**  
     * Returns a flag that tells if the string contains a URL  
     * @param s - string to check  
     * @return a flag that tells if the string contains a URL  
     */  
    public static boolean isUrl(String s) {  
        boolean result = false;  
        if (s != null && s.trim().length() > 0) {  
            try {  
                result = new URL(s).getProtocol() != null;  
            } catch (Exception e) {  
            }  
        }  
        return result;  
    }  
      
    /**  
     * Returns an array containing the path elements found in the specified URL.  
     * @param url - URL to parse  
     * @return an array containing the path elements found in the specified URL  
     */  
    public static String[] getPathSegments(URL url) {  
        String path = url.getPath();  
        StringTokenizer tokenizer = new StringTokenizer(path, "/");  
          
        List pathSegmentList = new ArrayList();  
        while (tokenizer.hasMoreTokens()) {  
            String pathSegment = tokenizer.nextToken();  
            if (tokenizer.hasMoreTokens() || path.endsWith("/")) {  
                pathSegmentList.add(pathSegment);  
            }  
        }  
          
        return (String[])pathSegmentList.toArray(new String[pathSegmentList.size()]);  
    }  
      
    /**  
     * Returns the name/value pairs from the URL's query string as a Map.  
     * @param url - URL to parse  
     */  
    public static HashMap getQueryParams(URL url) {  
        HashMap params = new HashMap();  
        String query = url.getQuery();  
        if (query != null) {  
            StringTokenizer tokenizer = new StringTokenizer(query, "&");  
            while(tokenizer.hasMoreTokens()) {  
                String paramString = tokenizer.nextToken();  
                if (paramString.indexOf(keyValueSeparator) < 0) {  
                  params.put(urlDecode(paramString), emptyMarker);  
                } else {  
                  params.put(urlDecode(paramString.substring(0, paramString.indexOf(keyValueSeparator))), urlDecode(paramString.substring(paramString.indexOf(keyValueSeparator) + 1)));  
                }  
            }  
        }  
        return params;  
    }  
  
    /**  
     * Replace URL-encodings, i.e., %n, and +'s with their real character equivalents.  
     * Mimics the functionality of java.net.URLEncoder.encode(), but in reverse.  
     * @param s - String to decode  
     * @return decoded String  
     */  
    public static String urlDecode(String s) {  
        StringBuffer result = new StringBuffer();  
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(); // %-escaped bytes, read as UTF-8 together
        int i = 0;  
        while(i < s.length()) {  
            boolean escaped = s.charAt(i) == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0;
            if (!escaped && bytes.size() > 0) {
                result.append(bytes.toString(StandardCharsets.UTF_8));
                bytes.reset();
            }
            switch (s.charAt(i)) {  
            case '+':  
                result.append(' ');  
                break;  
            case '%':  
                if (!escaped) { // a % without two hex digits stands for itself
                    result.append('%');
                    break;
                }
                char[] buf = new char[2];  
                i++;  
                s.getChars(i++, i + 1, buf, 0);  
                bytes.write(Integer.parseInt(new String(buf), 16));  
                break;  
            default:  
                result.append(s.charAt(i));  
                break;  
            }  
            i++;  
        }  
        result.append(bytes.toString(StandardCharsets.UTF_8));
          
        return result.toString();  
    }  
  
    public static void main(String[] args) {  
        System.out.println(validateDomain(stringTable[7]));
    }  
    
    public static String validateDomain(String domain)
    {  
        String message = null;  
        String [] seg = domain.split("@");  
        //Constraint 1 - Allow only two parts  
        if (seg.length != 2)  
        {  
            message = stringTable[1];  
        }  
        else if (StringUtils.noValue(seg[0]))  
        {  
            message = stringTable[0];  
        }  
        else if (StringUtils.noValue(seg[1]))  
        {  
            message = stringTable[4];  
        }  
        else if (seg[1].split(stringTable[2]).length < 2)  
        {  
            message = stringTable[5];  
        }  
        else if (!domain.matches(domainPattern))  
        {  
            message = stringTable[3];  
        }  
          
        return message;  
    }  
  
    public static boolean isPublicSuffix(String domain)  
    {  
        boolean found = false;  
        // Split into tokens
        String [] tokens = domain.split("@");  
        if (tokens.length == 2)  
        {  
            //Constraint 1 -Empty suffix is invalid  
            if (StringUtils.noValue(tokens[1]))  
            {  
                UrlUtils.rejectDomain(domain);
                return found;
            }  
            // Split the second part
            String [] parts = tokens[1].split(UrlUtils.stringTable[2]);  
            // Constraint 2 - Check that something exists before a public  
            // (or private) suffix   
            if (parts.length >= 2)  
            {  
                // Walk the parts backwards  
                String candidate = null;  
                for (int ii=parts.length-1; !found && (ii>=0); ii--)  
                {  
                    candidate = (candidate==null?parts[ii].toLowerCase():parts[ii].toLowerCase() + UrlUtils.labelSeparator + candidate);  
                    found = publicSuffixSet.contains(candidate);  
                }  
            }  
            else  
            {  
            	UrlUtils.rejectDomain(domain); 
            }  
        }  
        else  
        {  
        	UrlUtils.rejectDomain(domain); 
        }  
        return found;  
    }  
  
    protected static void rejectDomain(String domain)  {  
        throw new IllegalArgumentException(UrlUtils.stringTable[6] + domain);  
    }  
  
    public static final String domainPattern = deco(xorChars("[FO?^.0Nc0^\\>\u0012\u0011(g#eI(@8`,+FRe*d0ix]<0NcY.9")); // ^[\w.+-]+@[A-Za-z0-9-]+(\.[A-Za-z0-9-]+)+$
    public static final String fieldSeparator = deco(xorChars("5")); // @
    public static final String queryPairSeparator = "&";
    public static final String keyValueSeparator = "="; 
    public static final String labelSeparator = ".";
    public static final String emptyMarker = "";

    public final static int STATUS_OK                = 0;  
    public final static int STATUS_UNKNOWN_HOST    = -1;  
    public final static int STATUS_FILE_NOT_FOUND    = -2;  
    public final static int STATUS_MALFORMED_URL    = -3;  
    public final static int STATUS_IO_ERROR            = -4;  
    public final static int STATUS_UNKNOWN_ERROR    = -5;  
  
    // Messages and patterns used by the domain checks
    private static final String[] stringTable = new String[]{
        deco(xorChars("Quvh\u001edpvh\u0012`{|:\u0015%]3!\u0003%pz;\u0003lst")), deco(xorChars("Quvh\u0011aya-\u0003v=~=\u0003q=p'\u001eq|z&P`er+\u0004id3'\u001e`=S")), deco(xorChars("Y3")), deco(xorChars("Quvh\u0011aya-\u0003v=z;Pkrgh\u0006dqz,")), // The name before @ is missing | The address must contain exactly one @ | \. | The address is not valid
        deco(xorChars("Quvh\u0014jpr!\u001e%|u<\u0015w=Sh\u0019v=~!\u0003vt}/")), deco(xorChars("Quvh\u0014jpr!\u001e%pf;\u0004%ur>\u0015%|gh\u001c`|`<Pqj|h\u001cd\u007fv$\u0003")), deco(xorChars("Krgh\u0011%kr$\u0019a=w'\u001ddt}rP")), deco(xorChars("pnv:0`er%\u0000ix=+\u001fh")) // The domain after @ is missing | The domain must have at least two labels | Not a valid domain:  | user@example.com
    };    
  
    public static final String[] publicSuffixes = new String[]  
   {deco(xorChars("fr~")), deco(xorChars("kxg")), deco(xorChars("jot")), deco(xorChars("`yf")), deco(xorChars("bre")), deco(xorChars("ht\u007f")), deco(xorChars("lsg")), deco(xorChars("lsu'")), deco(xorChars("gti")), deco(xorChars("k|~-")), // com net org edu gov mil int info biz name
     deco(xorChars("uo|")), deco(xorChars("dxa'")), deco(xorChars("fr|8")), deco(xorChars("hh`-\u0005h")), deco(xorChars("hrq!")), deco(xorChars("dnz)")), deco(xorChars("qx\u007f")), deco(xorChars("qor>\u0015i")), deco(xorChars("orq;")), deco(xorChars("f|g")), // pro aero coop museum mobi asia tel travel jobs cat
     deco(xorChars("d~")), deco(xorChars("dy")), deco(xorChars("dx")), deco(xorChars("dz")), deco(xorChars("do")), deco(xorChars("di")), deco(xorChars("dh")), deco(xorChars("gx")), deco(xorChars("gz")), deco(xorChars("go")), // ac ad ae ag ar at au be bg br
     deco(xorChars("f|")), deco(xorChars("f~")), deco(xorChars("fu")), deco(xorChars("fq")), deco(xorChars("fs")), deco(xorChars("fr")), deco(xorChars("fg")), deco(xorChars("ax")), deco(xorChars("av")), deco(xorChars("`x")), // ca cc ch cl cn co cz de dk ee
     deco(xorChars("`n")), deco(xorChars("`h")), deco(xorChars("ct")), deco(xorChars("co")), deco(xorChars("bo")), deco(xorChars("mv")), deco(xorChars("mo")), deco(xorChars("mh")), deco(xorChars("ly")), deco(xorChars("lx")), // es eu fi fr gr hk hr hu id ie
     deco(xorChars("lq")), deco(xorChars("ls")), deco(xorChars("lr")), deco(xorChars("ln")), deco(xorChars("li")), deco(xorChars("om")), deco(xorChars("no")), deco(xorChars("ii")), deco(xorChars("ih")), deco(xorChars("ik")), // il in io is it jp kr lt lu lv
     deco(xorChars("hx")), deco(xorChars("he")), deco(xorChars("hd")), deco(xorChars("kq")), deco(xorChars("kr")), deco(xorChars("kg")), deco(xorChars("uu")), deco(xorChars("uq")), deco(xorChars("ui")), deco(xorChars("wr")), // me mx my nl no nz ph pl pt ro
     deco(xorChars("wn")), deco(xorChars("wh")), deco(xorChars("vx")), deco(xorChars("vz")), deco(xorChars("vt")), deco(xorChars("vv")), deco(xorChars("qu")), deco(xorChars("qo")), deco(xorChars("qk")), deco(xorChars("qj")), // rs ru se sg si sk th tr tv tw
     deco(xorChars("p|")), deco(xorChars("pv")), deco(xorChars("pn")), deco(xorChars("pd")), deco(xorChars("ss")), deco(xorChars("\u007f|")), deco(xorChars("gd")), deco(xorChars("ng")), deco(xorChars("hy")), deco(xorChars("bx")), // ua uk us uy vn za by kz md ge
     deco(xorChars("dp")), deco(xorChars("dg")), deco(xorChars("`z")), deco(xorChars("kz")), deco(xorChars("nx")), deco(xorChars("fr==\u001b")), deco(xorChars("jotf\u0005n")), deco(xorChars("d~==\u001b")), deco(xorChars("bref\u0005n")), deco(xorChars("iiwf\u0005n")), // am az eg ng ke co.uk org.uk ac.uk gov.uk ltd.uk
     deco(xorChars("uqpf\u0005n")), deco(xorChars("hx==\u001b")), deco(xorChars("kxgf\u0005n")), deco(xorChars("v~{f\u0005n")), deco(xorChars("fr~f\u0011p")), deco(xorChars("kxgf\u0011p")), deco(xorChars("jotf\u0011p")), deco(xorChars("`yff\u0011p")), deco(xorChars("bref\u0011p")), deco(xorChars("fr=\"\u0000")), // plc.uk me.uk net.uk sch.uk com.au net.au org.au edu.au gov.au co.jp
     deco(xorChars("kx=\"\u0000")), deco(xorChars("jo=\"\u0000")), deco(xorChars("d~=\"\u0000")), deco(xorChars("br=\"\u0000")), deco(xorChars("fr~f\u0012w")), deco(xorChars("kxgf\u0012w")), deco(xorChars("jotf\u0012w")), deco(xorChars("fr=&\n")), deco(xorChars("jotf\u001e\u007f")), deco(xorChars("fr=2\u0011")), // ne.jp or.jp ac.jp go.jp com.br net.br org.br co.nz org.nz co.za
     deco(xorChars("fr~f\u0013k")), deco(xorChars("kxgf\u0013k")), deco(xorChars("jotf\u0013k")), deco(xorChars("fr~f\u001d}")), deco(xorChars("fr~f\u0004r")), deco(xorChars("fr~f\u0018n")), deco(xorChars("fr=!\u001e")), deco(xorChars("fr=#\u0002")), deco(xorChars("fr~f\u0003b")), deco(xorChars("fr~f\u0004w")), // com.cn net.cn org.cn com.mx com.tw com.hk co.in co.kr com.sg com.tr
     deco(xorChars("fr~f\u0005d")), deco(xorChars("fr~f\u0011w")), deco(xorChars("fr=!\u001c")), deco(xorChars("fr~f\u001d|")), deco(xorChars("fr~f\u0000m")), deco(xorChars("fr~f\u0006k")), deco(xorChars("fr~f\u0000i")) // com.ua com.ar co.il com.my com.ph com.vn com.pl
   };  
  
   protected static Set publicSuffixSet = new HashSet();  
   static   {  
      for (int ii=0; ii < publicSuffixes.length; ii++)  
      {  
        publicSuffixSet.add(publicSuffixes[ii]);  
      }  
   } 
	private static char[] xorChars(String p)
	{
		char[] chars_p = p.toCharArray();
		char[] local_chars = chars_p;
		// Strings shorter than two characters only have their first character flipped
		if(local_chars.length < 2)
		{
			local_chars[0] ^= 112;
		}
		return local_chars;
	}
	private static String deco(char[] p)
	{
		int len = p.length;
		int i = 0;
		boolean loop = len > 1 ? true : false;
		while(true)
		{
			if(loop)
			{
				if (len <= i)
				{
					return new String(p).intern();
				}
				loop = false;
			}
			else
			{
				int local_k;
				switch (i % 5)
				{
					case 0:
						local_k = 5;
						break;
					case 1:
						local_k = 29;
						break;
					case 2:
						local_k = 19;
						break;
					case 3:
						local_k = 72;
						break;
					default:
						local_k = 112;
				}
				p[i] = (char) (p[i] ^ local_k);
				++i;
				loop = true;
			}
		}
	}
}
