/*
 * Decides whether an http or https URL's host falls under an allowed domain suffix. URLs are first
 * percent-escaped by escapeUrl so that characters java.net.URI rejects can still be parsed. The
 * host and each pattern then get a leading dot and are compared by suffix, so a pattern matches
 * the domain itself and its subdomains but not hosts that merely end with the same letters. The
 * list overloads apply this per entry, and the last one adds a prefix whitelist gate.
 */
package com.vivo.webviewsdk.utils;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 域名校验。
 */
public class DomainCheck {

    /**
     * Every '%' is escaped as well, so an already encoded sequence such as "%20" becomes "%2520"
     * rather than being kept as is.
     */
    public static final HashMap<Character, String> charEscapes = new HashMap();

    static {
        charEscapes.put('|', "%7C");
        charEscapes.put('>', "%3E");
        charEscapes.put('<', "%3C");
        charEscapes.put('%', "%25");
        charEscapes.put('{', "%7B");
        charEscapes.put('}', "%7D");
        charEscapes.put('^', "%5E");
        charEscapes.put('`', "%60");
        charEscapes.put(' ', "%20");
    }

    /**
     * 匹配项的最小长度（含前导点），短于此长度的匹配项不会校验成功。
     */
    public static int minDomainLength = 2;

    public static String escapeUrl(String oriUrl) {

        StringBuilder encodedUrl = new StringBuilder();

        for(int i = 0; i < oriUrl.length(); ++i) {
            char cha = oriUrl.charAt(i);
            if (charEscapes.containsKey(cha)) {
                encodedUrl.append(charEscapes.get(cha));
            } else {
                encodedUrl.append(cha);
            }
        }

        return encodedUrl.toString();
    }

    /**
     * 域名检验。
     */
    public static boolean checkDomain(String urlStr, List<String> patterns) {

        if (!(urlStr.startsWith("https://") || urlStr.startsWith("http://"))) {
            return false;
        }

        String encodeUrl = escapeUrl(urlStr);

        URI uri = null;
        try {
            uri = new URI(encodeUrl);
        } catch (URISyntaxException e) {
            Logit.d("DomainCheck", "checkUrlDomain exception " + e.getMessage());
            return false;
        }

        String host = uri.getHost();
        Logit.d("DomainCheck", "real url host is: " + host);
        if (TextUtils.isEmpty(host)) {
            return false;
        } else {
            // Example: host "a.example.com" becomes ".a.example.com", which ends with
            // ".example.com", while ".badexample.com" does not, so pattern "example.com" matches
            // only the first.
            host = "." + host;
            Iterator iterator = patterns.iterator();

            String pattern;
            // Returns true at the first pattern that is a suffix of the dotted host and at least
            // minDomainLength long; an empty pattern becomes "." of length 1 and never matches,
            // and an empty list returns false.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                pattern = (String)iterator.next();
                // Patterns given with or without the leading dot behave the same.
                if (!pattern.startsWith(".")) {
                    pattern = "." + pattern;
                }
            } while(!host.endsWith(pattern) || pattern.length() < minDomainLength);

            return true;
        }
    }

    /**
     * 域名检验
     */
    public static boolean[] checkDomain(String[] urls, ArrayList<String> globalList) {
        boolean[] booleanResult = new boolean[urls.length];
        for (int i = 0; i < urls.length; i++) {
            booleanResult[i] = DomainCheck.checkDomain(urls[i], globalList);
        }
        return booleanResult;
    }

    /**
     * 域名检验
     */
    public static boolean[] checkDomain(ArrayList<String> inputDomains, ArrayList<String> globalList,
                                        ArrayList<String> whiteList) throws URISyntaxException {
        // Entries that are empty, or that match no whitelist prefix (including when whiteList is
        // empty), stay false; a whitelisted entry that URI cannot parse throws URISyntaxException
        // instead of yielding false.
        boolean[] booleanResult = new boolean[inputDomains.size()];
        boolean[] isWhiteList = new boolean[inputDomains.size()];

        for (int i = 0; i < inputDomains.size(); i++) {
            if (TextUtils.isEmpty(inputDomains.get(i).toString())) {
                Logit.e("Empty_Domain", "输入的第" + (i + 1) + "个域名为空");
            } else {
                for (int c = 0; c < whiteList.size(); c++) {
                    if (!inputDomains.get(i).startsWith(whiteList.get(c))) {
                        isWhiteList[i] = false;
                    } else {
                        isWhiteList[i] = true;
                        break;
                    }
                }
            }

            if (isWhiteList[i]) {
                String encodeUrl = escapeUrl(inputDomains.get(i));
                URI uri = new URI(encodeUrl);
                String host = uri.getHost();
                if (TextUtils.isEmpty(host)) {
                    booleanResult[i] = false;
                    continue;
                }
                host = "." + host;
                // Unlike the single-URL version this tests every pattern, but the outcome is the
                // same: true once any pattern matches.
                for (String item : globalList) {
                    if (!item.startsWith(".")) {
                        item = "." + item;
                    }
                    if (host.endsWith(item) && item.length() >= minDomainLength) {
                        booleanResult[i] = true;
                    }
                }
            } else {
                booleanResult[i] = false;
            }
        }
        return booleanResult;
    }
}
