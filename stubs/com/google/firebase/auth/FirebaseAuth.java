package com.google.firebase.auth;

// Stand-in for Firebase Auth's FirebaseAuth. Nothing signs in to Firebase here, so signOut has
// nothing to end.
public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
    }
}
