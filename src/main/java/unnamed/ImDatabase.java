/*
 * Opens a per-user SQLite database holding two tables, one for messages and one for conversations.
 * The file name includes the user id, so each account's chats live in a separate file.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The IM database of the signed-in user: the messages of every conversation and the
 * conversation list. One file per user id, so accounts never see each other's chats.
 */
public final class ImDatabase extends SQLiteOpenHelper {

    static final String TABLE_MESSAGE = "im_message";
    static final String TABLE_CONVERSATION = "im_conversation";

    public ImDatabase(Context context, long uid) {
        // Example: uid 42 opens "brivovia_im_42.db" at schema version 1.
        super(context, "brivovia_im_" + uid + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id INTEGER,"
                + " biz_type INTEGER, target_id INTEGER, msg_index INTEGER, uid INTEGER, owner INTEGER, from_id INTEGER,"
                + " content_type INTEGER, content TEXT, timestamp INTEGER, state INTEGER, custom_flag INTEGER)");
        // This index lets SQLite find one conversation's messages by biz_type and target_id and
        // read them in msg_index order without scanning the whole table.
        db.execSQL("CREATE INDEX idx_message_target ON " + TABLE_MESSAGE + " (biz_type, target_id, msg_index)");
        // UNIQUE (biz_type, target_id) allows at most one row per conversation; a second insert of
        // the same pair fails unless the insert uses a replace conflict rule.
        db.execSQL("CREATE TABLE " + TABLE_CONVERSATION + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, biz_type INTEGER,"
                + " target_id INTEGER, title TEXT, icon_url TEXT, content TEXT, content_type INTEGER, timestamp INTEGER,"
                + " unread INTEGER, flags INTEGER, assembler_id INTEGER, UNIQUE (biz_type, target_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
