/*
 * SQLite store for private messages, opened lazily on the application Context as a singleton. Rows
 * in message are filed under the conversation partner's uid, and conversation keeps one row per
 * partner with unread count, last message date and last message id. Queries run synchronously on
 * the calling thread and report through the callback before returning. Writes go straight to the
 * writable database, and saveMessages wraps a batch of inserts plus the lastMsgId update in one
 * transaction.
 */
package com.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.ALWApplication;
import com.app.model.Message;
import com.app.model.UserBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 私信数据库：message 存消息，按会话对方的 uid 归档；conversation 存每个会话的未读数、最后消息时间和ID
 */
public class MessageDbManager extends SQLiteOpenHelper {
    private static MessageDbManager instance;

    private MessageDbManager(Context context) {
        super(context, "message.db", null, 1);
    }

    public static synchronized MessageDbManager getInstance() {
        if (instance == null) {
            // Requires ALWApplication.onCreate to have run, since getInstance supplies the
            // Context.
            instance = new MessageDbManager(ALWApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, which is what lets insert skip a message it has already stored.
        db.execSQL("CREATE TABLE message (id TEXT PRIMARY KEY, uid TEXT, msgType INTEGER, content TEXT,"
                + " createDate TEXT, sendType INTEGER, audioTime INTEGER, audioUrl TEXT, imageUrl TEXT,"
                + " videoUrl TEXT, distance TEXT, recallTime INTEGER, audioUnread INTEGER)");
        db.execSQL("CREATE TABLE conversation (uid TEXT PRIMARY KEY, unreadCount INTEGER DEFAULT 0,"
                + " lastMsgDate TEXT, lastMsgId TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearUnreadCount(String uid) {
        updateConversation(uid, "unreadCount", 0);
    }

    public void updateLastMsgDate(String uid, String date) {
        updateConversation(uid, "lastMsgDate", date);
    }

    private void updateConversation(String uid, String column, Object value) {
        SQLiteDatabase db = getWritableDatabase();
        // Creates the conversation row with defaults if absent, so the following UPDATE always has
        // a row to change; e.g. clearUnreadCount for a new uid leaves unreadCount 0 and the other
        // columns null.
        db.execSQL("INSERT OR IGNORE INTO conversation (uid) VALUES (?)", new Object[]{uid});
        // column is spliced into the SQL text, so callers must pass one of conversation's column
        // names; only the value and uid are bound.
        db.execSQL("UPDATE conversation SET " + column + " = ? WHERE uid = ?", new Object[]{value, uid});
    }

    public void queryMsgCount(String uid, DbCallback callback) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM message WHERE uid = ?", new String[]{uid});
        // COUNT(*) yields exactly one row, so moveToFirst succeeds even for an unknown uid and
        // gives 0.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        callback.callBack(count);
    }

    /**
     * 第 pageIndex 页（从1起，第1页最新），页内按时间先后排列
     */
    public void queryMsgList(String uid, int pageIndex, int pageNum, DbListCallback<List<Message>> callback) {
        // Ordered by rowid, i.e. insertion order, not createDate. Example: pageIndex 2 with
        // pageNum 20 gives LIMIT 20 OFFSET 20, the 21st to 40th newest rows.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM message WHERE uid = ? ORDER BY rowid DESC LIMIT ? OFFSET ?",
                new String[]{uid, String.valueOf(pageNum), String.valueOf((pageIndex - 1) * pageNum)});
        List<Message> list = new ArrayList<Message>();
        while (cursor.moveToNext()) {
            Message msg = new Message();
            msg.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            msg.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
            msg.setMsgType(cursor.getInt(cursor.getColumnIndexOrThrow("msgType")));
            msg.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
            msg.setCreateDate(cursor.getString(cursor.getColumnIndexOrThrow("createDate")));
            msg.setSendType(cursor.getInt(cursor.getColumnIndexOrThrow("sendType")));
            msg.setAudioTime(cursor.getLong(cursor.getColumnIndexOrThrow("audioTime")));
            msg.setAudioUrl(cursor.getString(cursor.getColumnIndexOrThrow("audioUrl")));
            msg.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("imageUrl")));
            msg.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("videoUrl")));
            msg.setDistance(cursor.getString(cursor.getColumnIndexOrThrow("distance")));
            msg.setRecallTime(cursor.getLong(cursor.getColumnIndexOrThrow("recallTime")));
            // Stored as 1 or 0; any value other than 1 reads back as false.
            msg.setAudioUnread(cursor.getInt(cursor.getColumnIndexOrThrow("audioUnread")) == 1);
            list.add(msg);
        }
        cursor.close();
        // Rows come newest first; reversing puts the page oldest first.
        Collections.reverse(list);
        callback.callBack(list);
    }

    public void insertMessage(Message msg) {
        // Files the message under its own uid, unlike saveMessages, which uses the partner passed
        // in.
        insert(getWritableDatabase(), msg.getUid(), msg);
    }

    /** 已存过的消息（同一ID）不再重复保存 */
    private void insert(SQLiteDatabase db, String uid, Message msg) {
        ContentValues values = new ContentValues();
        values.put("id", msg.getId());
        values.put("uid", uid);
        values.put("msgType", msg.getMsgType());
        values.put("content", msg.getContent());
        values.put("createDate", msg.getCreateDate());
        values.put("sendType", msg.getSendType());
        values.put("audioTime", msg.getAudioTime());
        values.put("audioUrl", msg.getAudioUrl());
        values.put("imageUrl", msg.getImageUrl());
        values.put("videoUrl", msg.getVideoUrl());
        values.put("distance", msg.getDistance());
        values.put("recallTime", msg.getRecallTime());
        values.put("audioUnread", msg.isAudioUnread() ? 1 : 0);
        // CONFLICT_IGNORE leaves the existing row untouched, so re-saving a message does not
        // overwrite its sendType, recallTime or audioUnread.
        db.insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 保存服务器返回的消息到与 userBase 的会话，并记下最后的消息ID
     */
    public void saveMessages(UserBase userBase, String lastMsgId, List<Message> list, DbSaveCallback callback) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            if (list != null) {
                for (Message msg : list) {
                    if (msg != null) {
                        // Each message is filed under userBase's id whatever its own uid holds;
                        // null entries are skipped, and a null list only updates lastMsgId.
                        insert(db, userBase.getId(), msg);
                    }
                }
            }
            // getWritableDatabase returns the same open database, so this upsert is part of the
            // transaction and rolls back with the inserts.
            updateConversation(userBase.getId(), "lastMsgId", lastMsgId);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Called after commit; if anything above throws, the transaction is rolled back and the
        // exception propagates before this line.
        callback.onSaveOk();
    }

    public void updateSendType(String msgId, int sendType) {
        getWritableDatabase().execSQL("UPDATE message SET sendType = ? WHERE id = ?", new Object[]{sendType, msgId});
    }

    /** 语音已听过 */
    public void updateAudioUnread(String msgId) {
        // Sets the flag to 1, which queryMsgList reads back as true.
        getWritableDatabase().execSQL("UPDATE message SET audioUnread = 1 WHERE id = ?", new Object[]{msgId});
    }

    /** 撤回前剩余的秒数 */
    public void updateRecallTime(String msgId, long recallTime) {
        getWritableDatabase().execSQL("UPDATE message SET recallTime = ? WHERE id = ?", new Object[]{recallTime, msgId});
    }

    public void removeRecommendReply(String msgId) {
        // Deletes by id alone, whatever the message type.
        getWritableDatabase().delete("message", "id = ?", new String[]{msgId});
    }
}
