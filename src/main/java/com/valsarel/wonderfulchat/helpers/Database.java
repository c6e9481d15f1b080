/*
 * Stores chat messages and contacts in a local SQLite database with two tables whose columns are
 * all text. onCreate builds the Messages and Contacts tables, and onUpgrade reruns it. Callers
 * then work through the insert, query, count and delete methods. Each of these gets the helper's
 * database and runs one statement, using ContentValues, a raw query or the query builder. Cursor
 * rows are mapped into Message or Contact objects by column name. Ids are unique in both tables,
 * which the single-row lookups and the delete-by-id methods rely on.
 */
package com.valsarel.wonderfulchat.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsarel.wonderfulchat.helpers.models.Contact;
import com.valsarel.wonderfulchat.helpers.models.Message;

import java.util.ArrayList;
import java.util.List;

public class Database extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on databases created with a lower
     * number.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * File name of the database inside the app's private databases directory.
     */
    private static final String DATABASE_NAME = "database";

    public Database(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Column names are double-quoted because From and To are SQL keywords; every column is NOT
        // NULL, so an insert that leaves any value null fails.
        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS Messages\n" +
                        "(\n" +
                        "    \"Id\"      TEXT UNIQUE NOT NULL,\n" +
                        "    \"State\"   TEXT        NOT NULL,\n" +
                        "    \"Date\"    TEXT        NOT NULL,\n" +
                        "    \"Time\"    TEXT        NOT NULL,\n" +
                        "    \"From\"    TEXT        NOT NULL,\n" +
                        "    \"To\"      TEXT        NOT NULL,\n" +
                        "    \"Content\" TEXT        NOT NULL,\n" +
                        "    \"Type\"    TEXT        NOT NULL\n" +
                ");");

        // Id is UNIQUE, so a second contact with the same id is rejected rather than stored twice.
        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS Contacts\n" +
                        "(\n" +
                        "    \"Id\"     TEXT UNIQUE NOT NULL,\n" +
                        "    \"Name\"   TEXT        NOT NULL,\n" +
                        "    \"Status\" TEXT        NOT NULL\n" +
                        ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Tables are only created when missing, so existing data is kept
        onCreate(sqLiteDatabase);
    }

    /**
     * Returns the new row id, or -1 when the insert fails, for example on a duplicate Id or a null
     * argument, since SQLiteDatabase.insert reports failure this way instead of throwing.
     */
    public long insertNewMessage(String id, String state, String date, String time, String from, String to, String content, String type) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Keys keep their quotes so the generated INSERT names the keyword columns From and To
        // correctly.
        values.put("\"Id\"", id);
        values.put("\"State\"", state);
        values.put("\"Date\"", date);
        values.put("\"Time\"", time);
        values.put("\"From\"", from);
        values.put("\"To\"", to);
        values.put("\"Content\"", content);
        values.put("\"Type\"", type);

        long result = sqLiteDatabase.insert(
                "Messages",
                null,
                values
        );

        // Closing here shuts the helper's cached connection; the next getWritableDatabase call
        // opens it again.
        sqLiteDatabase.close();

        return result;
    }

    /**
     * Same contract as insertNewMessage: the row id on success, or -1 if the Id already exists or
     * a value is null.
     */
    public long insertNewContact(String id, String name, String status) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("\"Id\"", id);
        values.put("\"Name\"", name);
        values.put("\"Status\"", status);

        long result = sqLiteDatabase.insert(
                "Contacts",
                null,
                values
        );

        sqLiteDatabase.close();

        return result;

    }

    /**
     * Returns every stored message in the order SQLite yields them, since the query has no ORDER
     * BY; an empty table gives an empty list.
     */
    public List<Message> getAllMessages() {

        List<Message> messagesList = new ArrayList<>();

        String selectQuery = "SELECT * FROM Messages";

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

        if (cursor != null) {

            // moveToFirst is false on an empty result, which skips the loop; otherwise the
            // do-while reads each row exactly once.
            if (cursor.moveToFirst()) {

                do {

                    // Result column names come back without the quotes, so the lookups use the
                    // bare names.
                    Message message = new Message(
                            cursor.getString(cursor.getColumnIndex("Id")),
                            cursor.getString(cursor.getColumnIndex("State")),
                            cursor.getString(cursor.getColumnIndex("Date")),
                            cursor.getString(cursor.getColumnIndex("Time")),
                            cursor.getString(cursor.getColumnIndex("From")),
                            cursor.getString(cursor.getColumnIndex("To")),
                            cursor.getString(cursor.getColumnIndex("Content")),
                            cursor.getString(cursor.getColumnIndex("Type"))
                    );

                    messagesList.add(message);

                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        sqLiteDatabase.close();

        return messagesList;
    }

    /**
     * Returns both directions of one conversation: with from "a" and to "b", the first bracket
     * matches a-to-b rows and the second matches b-to-a rows.
     */
    public List<Message> getAllMessagesSentFromTo(String from, String to) {

        List<Message> messagesList = new ArrayList<>();

        String selectQuery = "SELECT * FROM Messages WHERE (\"To\" = ? AND \"From\" = ?) OR (\"From\" = ? AND \"To\" = ?)";

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        // Arguments bind in order: to and from for the first bracket, then to as From and from as
        // To for the second.
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{
                String.valueOf(to),
                String.valueOf(from),
                String.valueOf(to),
                String.valueOf(from)
        });

        if (cursor != null) {

            if (cursor.moveToFirst()) {

                do {

                    Message message = new Message(
                            cursor.getString(cursor.getColumnIndex("Id")),
                            cursor.getString(cursor.getColumnIndex("State")),
                            cursor.getString(cursor.getColumnIndex("Date")),
                            cursor.getString(cursor.getColumnIndex("Time")),
                            cursor.getString(cursor.getColumnIndex("From")),
                            cursor.getString(cursor.getColumnIndex("To")),
                            cursor.getString(cursor.getColumnIndex("Content")),
                            cursor.getString(cursor.getColumnIndex("Type"))
                    );

                    messagesList.add(message);

                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        sqLiteDatabase.close();

        return messagesList;
    }

    public List<Contact> getAllContacts() {

        List<Contact> contactList = new ArrayList<>();

        // Sorted by Name descending in SQLite's default binary order, so "Zoe" comes before "Adam"
        // and uppercase names sort after lowercase ones.
        String selectQuery = "SELECT  * FROM Contacts ORDER BY \"Name\" DESC";

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {

                Contact contact = new Contact(
                        cursor.getString(cursor.getColumnIndex("Id")),
                        cursor.getString(cursor.getColumnIndex("Name")),
                        cursor.getString(cursor.getColumnIndex("Status"))

                );

                contactList.add(contact);

            } while (cursor.moveToNext());
        }

        cursor.close();

        sqLiteDatabase.close();

        return contactList;
    }

    /**
     * Looks up one message by Id; because the column is UNIQUE, at most one row matches, and that
     * first row is the one read.
     */
    public Message getMessage(String id) {

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.query(
                "Messages",
                new String[]{
                        "\"Id\"",
                        "\"State\"",
                        "\"Date\"",
                        "\"Time\"",
                        "\"From\"",
                        "\"To\"",
                        "\"Content\"",
                        "\"Type\""
                },
                "Id=?",
                new String[]{
                        String.valueOf(id)
                },
                null,
                null,
                null,
                null
        );

        if (cursor != null) {

            // Positions the cursor on the matching row before the column reads below.
            cursor.moveToFirst();
        }

        Message message = new Message(
                cursor.getString(cursor.getColumnIndex("Id")),
                cursor.getString(cursor.getColumnIndex("State")),
                cursor.getString(cursor.getColumnIndex("Date")),
                cursor.getString(cursor.getColumnIndex("Time")),
                cursor.getString(cursor.getColumnIndex("From")),
                cursor.getString(cursor.getColumnIndex("To")),
                cursor.getString(cursor.getColumnIndex("Content")),
                cursor.getString(cursor.getColumnIndex("Type"))
        );

        cursor.close();

        return message;
    }

    /**
     * Same single-row lookup as getMessage, applied to the Contacts table.
     */
    public Contact getContact(String id) {

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.query(
                "Contacts",
                new String[]{
                        "\"Id\"",
                        "\"Name\"",
                        "\"Status\""
                },
                "\"Id\"=?",
                new String[]{
                        String.valueOf(id)
                },
                null,
                null,
                null,
                null
        );

        if (cursor != null) {

            cursor.moveToFirst();
        }

        Contact contact = new Contact(
                cursor.getString(cursor.getColumnIndex("Id")),
                cursor.getString(cursor.getColumnIndex("Name")),
                cursor.getString(cursor.getColumnIndex("Status"))

        );

        cursor.close();

        return contact;
    }

    /**
     * Counts rows by fetching the whole table and reading the cursor's row count.
     */
    public int getMessagesCount() {

        String countQuery = "SELECT  * FROM Messages";

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(countQuery, null);

        int count = cursor.getCount();

        cursor.close();

        return count;
    }

    public int getContactsCount() {

        String countQuery = "SELECT  * FROM Contacts";

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(countQuery, null);

        int count = cursor.getCount();

        cursor.close();

        return count;
    }

    /**
     * Deletes by Id only; the other fields of the given message are ignored, and an id with no
     * stored row deletes nothing.
     */
    public void deleteMessage(Message message) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        sqLiteDatabase.delete(
                "Messages",
                "\"Id\" = ?",
                new String[]{
                        String.valueOf(message.getId())
                }
        );

        sqLiteDatabase.close();
    }

    /**
     * Deletes by Id only, like deleteMessage; a contact whose id is not stored leaves the table
     * unchanged.
     */
    public void deleteContact(Contact contact) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        sqLiteDatabase.delete(
                "Contacts",
                "\"Id\" = ?",
                new String[]{
                        String.valueOf(contact.getId())
                }
        );

        sqLiteDatabase.close();
    }
}
