// Stand-in for the Firebase Realtime Database client, whose package and server can't be had here.
// It keeps every written value in memory, under its path.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

/**
 * A single static in-memory map keyed by slash-joined paths replaces the server, so nothing
 * persists or syncs, and values written in one test are still there in later tests in the same
 * process.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    final Map<String, Object> values = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
