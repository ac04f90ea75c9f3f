package ch.jalnomex.app.checkout.presentation;

import java.util.List;

import common.Lists;

public abstract class UrlSchemes {
    /**
     * Scheme names that are allowed; the list cannot be modified.
     */
    public static final List ALLOWED_SCHEMES = Lists.listOf(new String[]{"http", "file", "ftp"});
}
