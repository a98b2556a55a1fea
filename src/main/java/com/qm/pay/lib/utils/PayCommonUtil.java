package com.qm.pay.lib.utils;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;

/** WeChat Pay request helpers: time stamp, nonce, MD5 signature, request XML and response parsing. */
public class PayCommonUtil {

    /** Now as yyyyMMddHHmmss. */
    public static String getCurrTime() {
        // A new formatter is made on every call, so no SimpleDateFormat is shared between threads.
        // The time is in the device's default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** A random number with exactly length digits (1 to 9). */
    public static int buildRandom(int length) {
        // For length 4, min is 1000 and nextInt(9000) gives 1000 to 9999. Outside 1 to 9 the bound
        // is not positive and nextInt throws: length 0 gives min 0, and length 10 makes 9 * min
        // overflow.
        int min = (int) Math.pow(10, length - 1);
        return min + new Random().nextInt(9 * min);
    }

    /** MD5 of "k=v&...&key=KEY" over the non-empty parameters except sign, in key order, as upper-case hex. */
    public static String createSign(String charset, SortedMap<Object, Object> params, String key) {
        StringBuilder sb = new StringBuilder();
        // The signature depends on ascending key order, which the SortedMap supplies.
        for (Map.Entry<Object, Object> e : params.entrySet()) {
            Object v = e.getValue();
            // The sign entry is skipped, so a map that already holds sign gives the same
            // signature. Null and empty values are left out entirely.
            if (v != null && !"".equals(v) && !"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(v).append('&');
            }
        }
        sb.append("key=").append(key);
        try {
            // The charset has to match the one used to verify the signature. An unknown charset
            // ends in IllegalStateException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(charset));
            // %032X pads with leading zeros, so a digest that starts with zero bytes still gives
            // 32 digits.
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parameters as <xml><k>v</k>...</xml>; attach, body and sign go in CDATA. */
    public static String getRequestXml(SortedMap<Object, Object> params) {
        StringBuilder sb = new StringBuilder("<xml>");
        for (Map.Entry<Object, Object> e : params.entrySet()) {
            String k = String.valueOf(e.getKey());
            Object v = e.getValue();
            if ("attach".equalsIgnoreCase(k) || "body".equalsIgnoreCase(k) || "sign".equalsIgnoreCase(k)) {
                // Only these three values are wrapped in CDATA. All other values are written as
                // they are, so they must not contain markup characters.
                v = "<![CDATA[" + v + "]]>";
            }
            sb.append('<').append(k).append('>').append(v).append("</").append(k).append('>');
        }
        return sb.append("</xml>").toString();
    }

    /** The root element's children as name → trimmed text. External entities are not fetched. */
    public static Map<String, String> doXMLParse(String xml) throws JDOMException, IOException {
        SAXBuilder builder = new SAXBuilder();
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // Every external entity or DTD resolves to an empty stream, so nothing is fetched
                // while parsing.
                return new InputSource(new StringReader(""));
            }
        });
        Document doc = builder.build(new StringReader(xml));
        Map<String, String> map = new HashMap<String, String>();
        for (Object child : (List<?>) doc.getRootElement().getChildren()) {
            Element e = (Element) child;
            // Only direct children are read, and a repeated name keeps its last value.
            // getTextNormalize also collapses runs of inner whitespace to a single space.
            map.put(e.getName(), e.getTextNormalize());
        }
        return map;
    }
}
