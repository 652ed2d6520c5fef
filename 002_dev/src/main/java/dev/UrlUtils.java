package dev;

import dev.util.DelimiterStringTokenizer;
import dev.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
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
                MimeType idt = MimeType.fromUrl(url);  
                String contentType = conn.getContentType();  
                if (contentType != null) {  
                    List tokens = new DelimiterStringTokenizer(';').tokenize(contentType);  
                    if (tokens.size() > 0) {  
                        contentType = (String)tokens.get(0);  
                    }  
                }  
                if (idt != null && contentType != null) {  
                    if (!idt.getName().equals(contentType)) {  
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
        StringTokenizer tokenizer = new StringTokenizer(path, "");  
          
        List pathSegmentList = new ArrayList();  
        while (tokenizer.hasMoreTokens()) {  
            String pathSegment = tokenizer.nextToken();  
            if (tokenizer.hasMoreTokens() || path.endsWith("")) {  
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
            StringTokenizer tokenizer = new StringTokenizer(query, "");  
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
        int i = 0;  
        while(i < s.length()) {  
            switch (s.charAt(i)) {  
            case '+':  
                result.append(' ');  
                break;  
            case '%':  
                char[] buf = new char[2];  
                i++;  
                s.getChars(i++, i + 1, buf, 0);  
                result.append((char)Integer.parseInt(new String(buf), 16));  
                break;  
            default:  
                result.append(s.charAt(i));  
                break;  
            }  
            i++;  
        }  
          
        return result.toString();  
    }  
  
    public static void main(String[] args) {  
        System.out.println(validateDomain(stringTable[7]));
    }  
    
    public static String validateDomain(String domain)
    {  
        String message = null;  
        String [] seg = domain.split("");  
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
        String [] tokens = domain.split("");  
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
  
    public static final String domainPattern = deco(xorChars(""));
    public static final String fieldSeparator = deco(xorChars(""));
    public static final String queryPairSeparator = "";
    public static final String keyValueSeparator = ""; 
    public static final String labelSeparator = "";
    public static final String emptyMarker = "";

    public final static int STATUS_OK                = 0;  
    public final static int STATUS_UNKNOWN_HOST    = -1;  
    public final static int STATUS_FILE_NOT_FOUND    = -2;  
    public final static int STATUS_MALFORMED_URL    = -3;  
    public final static int STATUS_IO_ERROR            = -4;  
    public final static int STATUS_UNKNOWN_ERROR    = -5;  
  
    // Messages and patterns used by the domain checks
    private static final String[] stringTable = new String[]{
        deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")),
        deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars(""))
    };    
  
    public static final String[] publicSuffixes = new String[]  
   {deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")),
     deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")),
     deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")),
     deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")),
     deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")),
     deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")),
     deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")),
     deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")),
     deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")),
     deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")),
     deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")),
     deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")),
     deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")),
     deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars("")), deco(xorChars(""))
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
