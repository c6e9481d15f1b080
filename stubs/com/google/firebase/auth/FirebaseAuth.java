// Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here.
// It reports one signed-in user.
package com.google.firebase.auth;

/**
 * Always reports one user with uid "signed-in-user", unlike Firebase Authentication, whose
 * getCurrentUser gives null when nobody is signed in.
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final FirebaseUser currentUser = new FirebaseUser("signed-in-user");

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
