// Stand-in for the Firebase Realtime Database client: a path in FirebaseDatabase's in-memory values.
package com.google.firebase.database;

/**
 * Writes go into the shared map at once and setValue returns nothing, unlike the real client,
 * which writes asynchronously and returns a Task. getValue, absent from the real class, reads only
 * the exact path and never assembles child values.
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }

    public void setValue(Object value) {
        database.values.put(path, value);
    }

    /** For tests: the value last written at this path, or null. */
    public Object getValue() {
        return database.values.get(path);
    }
}
