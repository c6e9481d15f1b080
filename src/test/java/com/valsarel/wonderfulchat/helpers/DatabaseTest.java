/*
 * Robolectric tests of the local Database helper, checking inserts, counts, listing, lookups by
 * id, deletion and upgrade through the Contact and Message models.
 */
package com.valsarel.wonderfulchat.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.robolectric.RuntimeEnvironment;

import com.valsarel.wonderfulchat.helpers.models.Contact;
import com.valsarel.wonderfulchat.helpers.models.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * JUnit makes a new test object for every test and Robolectric gives each a fresh application,
     * so every test starts with empty tables.
     */
    private final Database database = new Database(RuntimeEnvironment.getApplication());

    /**
     * Fixes state, date, time and type and sets content to "hi " plus the id, so tests vary only
     * id and parties; the result is the insert's row id, or -1 when the insert is refused.
     */
    private long insertMessage(String id, String from, String to) {
        return database.insertNewMessage(id, "SENT", "2026-12-16", "10:00", from, to, "hi " + id, "TEXT");
    }

    @Test
    public void insertsMessageAndRejectsDuplicateIdOrNull() {
        assertNotEquals(-1, insertMessage("m1", "ann", "bob"));
        // The same id with the parties swapped is still refused, so message ids are unique
        // regardless of direction.
        assertEquals(-1, insertMessage("m1", "bob", "ann"));
        // A null state is refused as well, so that column must be filled.
        assertEquals(-1, database.insertNewMessage("m2", null, "d", "t", "ann", "bob", "c", "TEXT"));
        // Only m1 was stored; the two refused inserts left no row behind.
        assertEquals(1, database.getMessagesCount());
    }

    @Test
    public void insertsContact() {
        assertNotEquals(-1, database.insertNewContact("c1", "Ann", "online"));
        assertEquals(1, database.getContactsCount());
    }

    @Test
    public void listsAllMessages() {
        insertMessage("m1", "ann", "bob");
        insertMessage("m2", "carl", "dora");
        List<Message> messages = database.getAllMessages();
        // Rows come back in insertion order, and every getter of the first is checked so that no
        // two columns are swapped when a row becomes a Message.
        assertEquals(2, messages.size());
        Message first = messages.get(0);
        assertEquals("m1", first.getId());
        assertEquals("SENT", first.getState());
        assertEquals("2026-12-16", first.getDate());
        assertEquals("10:00", first.getTime());
        assertEquals("ann", first.getFrom());
        assertEquals("bob", first.getTo());
        assertEquals("hi m1", first.getContent());
        assertEquals("TEXT", first.getType());
    }

    @Test
    public void listsOneConversationInBothDirections() {
        insertMessage("m1", "ann", "bob");
        insertMessage("m2", "bob", "ann");
        insertMessage("m3", "ann", "carl");
        insertMessage("m4", "carl", "bob");
        // Of four messages, only m1 (ann to bob) and m2 (bob to ann) are between ann and bob; m3
        // and m4 involve carl. The swapped call returns the same two.
        List<Message> messages = database.getAllMessagesSentFromTo("ann", "bob");
        assertEquals(2, messages.size());
        assertEquals("m1", messages.get(0).getId());
        assertEquals("m2", messages.get(1).getId());
        assertEquals(2, database.getAllMessagesSentFromTo("bob", "ann").size());
    }

    @Test
    public void listsContactsByNameDescendingByteWise() {
        database.insertNewContact("1", "alice", "s");
        database.insertNewContact("2", "Bob", "s");
        database.insertNewContact("3", "bob", "s");
        database.insertNewContact("4", "Alice", "s");
        // Names sort descending by byte value, so every lowercase name ranks above every uppercase
        // one: bob, alice, Bob, Alice.
        List<Contact> contacts = database.getAllContacts();
        assertEquals("bob", contacts.get(0).getName());
        assertEquals("alice", contacts.get(1).getName());
        assertEquals("Bob", contacts.get(2).getName());
        assertEquals("Alice", contacts.get(3).getName());
        // Id and status are checked too, so the sort carries whole rows and not just names.
        assertEquals("4", contacts.get(3).getId());
        assertEquals("s", contacts.get(3).getStatus());
    }

    @Test
    public void looksUpMessageAndContactById() {
        insertMessage("m1", "ann", "bob");
        insertMessage("m2", "bob", "ann");
        database.insertNewContact("c1", "Ann", "online");
        database.insertNewContact("c2", "Bob", "away");
        Message message = database.getMessage("m2");
        assertEquals("bob", message.getFrom());
        assertEquals("ann", message.getTo());
        assertEquals("hi m2", message.getContent());
        Contact contact = database.getContact("c2");
        assertEquals("Bob", contact.getName());
        assertEquals("away", contact.getStatus());
    }

    @Test
    public void deletesMessageAndContactById() {
        insertMessage("m1", "ann", "bob");
        insertMessage("m2", "bob", "ann");
        database.insertNewContact("c1", "Ann", "online");
        // Only the id of the passed model is filled, so deletion goes by id alone.
        database.deleteMessage(new Message("m1", null, null, null, null, null, null, null));
        database.deleteContact(new Contact("c1", null, null));
        // Deleting an id that isn't stored throws nothing and changes no row.
        database.deleteContact(new Contact("missing", null, null));
        assertEquals("m2", database.getAllMessages().get(0).getId());
        assertEquals(1, database.getMessagesCount());
        assertEquals(0, database.getContactsCount());
    }

    @Test
    public void tablesAreMadeOnFirstOpenAndRowsSurviveUpgrade() {
        // Counting on the first open gives 0 instead of failing, which shows the tables were
        // created.
        assertEquals(0, database.getContactsCount());
        database.insertNewContact("c1", "Ann", "online");
        // An upgrade from version 1 to 2 keeps the contact row.
        database.onUpgrade(database.getWritableDatabase(), 1, 2);
        assertEquals(1, database.getContactsCount());
    }
}
