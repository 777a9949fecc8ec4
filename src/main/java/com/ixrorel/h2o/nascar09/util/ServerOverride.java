package com.ixrorel.h2o.nascar09.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one setting that points every address the app opens at another server, e.g. a local stand-in:
 * the system property {@code nascar.server} = {@code scheme://host:port}. When it is set, the scheme,
 * host and port of each address are replaced by it; when it is not, addresses stay as they are.
 */
public final class ServerOverride {

    public static final String PROPERTY = "nascar.server";

    private static final Pattern ORIGIN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*");

    private ServerOverride() {
    }

    public static String apply(String address) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.length() == 0 || address == null) {
            return address;
        }
        Matcher m = ORIGIN.matcher(address);
        return m.find() ? server + address.substring(m.end()) : address;
    }
}
