/*
 * Store that returns the current session and saves a token string.
 */
package app.session2;

import user.UserInfoProvider;

public interface SessionStore {
    UserInfoProvider getSession();

    void saveToken(String str);
}
