package com.google.firebase.iid;

import java.util.UUID;

// Stand-in for Firebase's FirebaseInstanceId: the push token is a random UUID made once per process.
public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
