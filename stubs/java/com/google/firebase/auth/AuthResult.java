// Stand-in for Firebase Auth's AuthResult: the callers only test whether the sign-in task
// succeeded, so the result carries nothing.
package com.google.firebase.auth;

public interface AuthResult {
}
