package ch.jalnomex.app.auth.domain;

import app.launch.MainActivityStartupJob;

/**
 * Action run against the startup job.
 */
public interface AuthAction {
    Object execute(MainActivityStartupJob mainActivityStartupJob);
}
