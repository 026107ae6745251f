/*
 * Holds one process-wide, in-memory logged-in flag: getInstance creates the single instance on
 * first call, and the flag stays false until setLoggedIn changes it.
 */
package me.mwave.app;

public class LoginSession {

    private boolean loggedIn = false;
    private static LoginSession instance = null;

    public static LoginSession getInstance() {

        if (instance == null) {
            instance = new LoginSession();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void logout() {
        loggedIn = false;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
