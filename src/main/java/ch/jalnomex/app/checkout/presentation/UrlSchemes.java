package ch.jalnomex.app.checkout.presentation;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class UrlSchemes {
    /**
     * Scheme names whose links are not opened, only reported; the list cannot be modified.
     */
    public static final List<String> IGNORED_SCHEMES = CollectionsKt.listOf(new String[]{"http", "file", "ftp"});
}
