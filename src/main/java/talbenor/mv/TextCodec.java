/*
 * Static wrappers that turn text into URL form encoding and back, always in UTF-8, so that
 * decode(encode(s)) returns s.
 */
package talbenor.mv;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL encoding of text in UTF-8.
 */
public class TextCodec {

    public static String encode(String text) throws UnsupportedEncodingException {
        // URLEncoder writes a space as '+' and every other character outside its safe set as %XX
        // of each UTF-8 byte.
        return URLEncoder.encode(text, "UTF-8");
    }

    public static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }
}
