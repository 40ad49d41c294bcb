// Stand-in for Firebase Auth's FirebaseAuth: a local anonymous sign-in service. The user lives for
// the process; getCurrentUser() signs in anonymously on first use too, so a restarted app that
// skips signInAnonymously() still has a user (with a new uid).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString());
        }
        return currentUser;
    }

    /** Keeps an existing anonymous user, as the service does, else makes one. */
    public Task<AuthResult> signInAnonymously() {
        getCurrentUser();
        return Tasks.forResult(new AuthResult() {
        });
    }
}
