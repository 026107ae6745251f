package com.google.android.gms.auth.api.signin;

// Stand-in for Google Play services' GoogleSignInOptions: what a sign-in asks for (an id token for
// a server client id, the e-mail). Nothing is kept: the stand-in sign-in returns id and name.
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
