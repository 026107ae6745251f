package com.facebook;

// Stand-in for the Facebook SDK's AccessToken: a token string issued at sign-in for a user id; it
// also keeps the user's name, which the "me" GraphRequest answers from. One token is current per
// process. A token lasts 60 days from its making.
public final class AccessToken {
    private static final long LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final String name;
    private final long expiresAt;

    public AccessToken(String token, String userId, String name) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.expiresAt = System.currentTimeMillis() + LIFETIME_MILLIS;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    String getName() {
        return name;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
