/*
 * Holds one contact's id, name and status as final strings, set once by the constructor and read
 * back through the getters.
 */
package com.valsarel.wonderfulchat.helpers.models;

/**
 * One row of the Contacts table.
 */
public class Contact {

    private final String id;
    private final String name;
    private final String status;

    /**
     * No argument is checked, so DatabaseTest can build a Contact with only an id when deleting.
     */
    public Contact(String id, String name, String status) {

        this.id = id;
        this.name = name;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
