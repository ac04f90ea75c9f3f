package app.session;

import java.util.List;

import app.util.za_2;

public abstract class LogoutPaths {
    /**
     * Two request paths that are treated as logout endpoints.
     */
    public static final List paths = za_2.i(new String[]{"/customeraccount/logout", "/auth/v1/logout"});
}
