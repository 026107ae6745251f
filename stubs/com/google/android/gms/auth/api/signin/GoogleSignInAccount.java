package com.google.android.gms.auth.api.signin;

// Stand-in for Google Play services' GoogleSignInAccount: the signed-in user's id and display name.
// A sign-in result intent carries them under the extras "googleSignInAccountId" (EXTRA_ID) and
// "googleSignInAccountName" (EXTRA_DISPLAY_NAME).
public final class GoogleSignInAccount {
    public static final String EXTRA_ID = "googleSignInAccountId";
    public static final String EXTRA_DISPLAY_NAME = "googleSignInAccountName";

    private final String id;
    private final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
