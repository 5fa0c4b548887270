/*
 * Builds a URL from a route and a bundle of parameters. Each value is form-encoded by URLEncoder
 * and then rewritten into plain percent encoding, while keys are appended without encoding.
 */
package Utils;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

public class UrlBuilder {

    /**
     * The route followed by "?key=value&..." for every key of params, each value percent-encoded
     * in UTF-8. A key whose value is null is written with an empty value.
     */
    public static URL buildUrl(String route, Bundle params) throws MalformedURLException {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(route);
        // Keys come in the bundle's own order, which is not fixed. A value that isn't a String
        // reads as null and is written empty. The "?" is added only when there is at least one
        // key.
        Iterator<String> iterator = params.keySet().iterator();
        if (iterator.hasNext()) {
            stringBuffer.append("?");
        }
        while (iterator.hasNext()) {
            String str = iterator.next();
            stringBuffer.append(str);
            stringBuffer.append("=");
            String string = params.getString(str);
            if (string != null) {
                String str2 = null;
                try {
                    str2 = URLEncoder.encode(string, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                StringBuffer stringBuffer2 = new StringBuffer(str2.length());

                // Turn form encoding into percent encoding: '*' -> %2A, '+' -> %20, %7E -> '~'
                int i = 0;
                while (i < str2.length()) {
                    char c= str2.charAt(i);
                    if (c == '*') {
                        stringBuffer2.append("%2A");
                    } else if (c == '+') {
                        stringBuffer2.append("%20");
                    } else if (c == '%' && i + 1 < str2.length() && str2.charAt(i + 1) == '7' && str2.charAt(i + 2) == 'E') {
                        stringBuffer2.append('~');
                        i += 2;
                    } else {
                        stringBuffer2.append(c);
                    }
                    i++;
                }
                stringBuffer.append(stringBuffer2.toString());
            }
            if (iterator.hasNext()) {
                stringBuffer.append("&");
            }
        }
        return new URL(stringBuffer.toString());
    }
}
