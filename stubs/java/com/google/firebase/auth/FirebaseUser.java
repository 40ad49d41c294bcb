// Stand-in for Firebase Auth's FirebaseUser: an anonymous user whose ID token is
// "firebase-id-token:" + uid (the backend stand-in reads the uid back from it).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    /** The token never expires here, so forceRefresh changes nothing. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("firebase-id-token:" + uid));
    }
}
