/*
 * Shared static list holding the two logout endpoint paths.
 */
package app.session;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class LogoutPaths {
    public static final List<String> paths = CollectionsKt.listOf(new String[]{"/customeraccount/logout", "/auth/v1/logout"});
}
