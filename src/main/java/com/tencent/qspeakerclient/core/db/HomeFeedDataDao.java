/*
 * Maps HomeFeedData objects to and from rows of the HOME_FEED_DATA SQLite table for greenDAO's
 * AbstractDao, keyed by a nullable Long row id. Each Properties ordinal from 0 to 21 has to match
 * three things: the column order in createTable, the 1-based bind position (ordinal + 1) in both
 * bindValues overloads, and the cursor offset (offset + ordinal) read by readKey and both
 * readEntity methods. On insert, the base class fills a statement through bindValues and passes
 * SQLite's new row id to updateKeyAfterInsert, which stores it on the entity. Loading runs the
 * other way, through readKey and readEntity. Adding, removing or reordering a column means editing
 * all of these places together.
 */
package com.tencent.qspeakerclient.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOME_FEED_DATA".
 */
public class HomeFeedDataDao extends AbstractDao<HomeFeedData, Long> {

    /**
     * Must match the quoted table name written into the createTable and dropTable SQL, because
     * those statements do not use this constant.
     */
    public static final String TABLENAME = "HOME_FEED_DATA";

    /**
     * Properties of entity HomeFeedData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key (the true argument), mapped to column "_id". It
         * uses a boxed Long so that null can mean the entity has no row yet; ordinal 0 is cursor
         * offset + 0 and bind position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties with primitive types, like this long, correspond to NOT NULL columns and are
         * always bound and read without a null check.
         */
        public final static Property Din = new Property(1, long.class, "din", false, "DIN");
        public final static Property FeedTime = new Property(2, long.class, "feedTime", false, "FEED_TIME");
        public final static Property Question = new Property(3, String.class, "question", false, "QUESTION");
        public final static Property Answer = new Property(4, String.class, "answer", false, "ANSWER");
        public final static Property IntentName = new Property(5, String.class, "intentName", false, "INTENT_NAME");
        public final static Property AppName = new Property(6, String.class, "appName", false, "APP_NAME");
        public final static Property AppId = new Property(7, String.class, "appId", false, "APP_ID");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property SessionId = new Property(9, String.class, "sessionId", false, "SESSION_ID");
        /**
         * A boolean held in an INTEGER column as 1 or 0, since SQLite has no boolean type.
         */
        public final static Property IsHasFeedBack = new Property(10, boolean.class, "isHasFeedBack", false, "IS_HAS_FEED_BACK");
        public final static Property Music_songName = new Property(11, String.class, "music_songName", false, "MUSIC_SONG_NAME");
        public final static Property Music_singer = new Property(12, String.class, "music_singer", false, "MUSIC_SINGER");
        public final static Property Music_summary = new Property(13, String.class, "music_summary", false, "MUSIC_SUMMARY");
        public final static Property Music_cover = new Property(14, String.class, "music_cover", false, "MUSIC_COVER");
        public final static Property Music_url = new Property(15, String.class, "music_url", false, "MUSIC_URL");
        public final static Property Music_playId = new Property(16, String.class, "music_playId", false, "MUSIC_PLAY_ID");
        public final static Property Music_keeped = new Property(17, boolean.class, "music_keeped", false, "MUSIC_KEEPED");
        public final static Property Music_duration = new Property(18, int.class, "music_duration", false, "MUSIC_DURATION");
        public final static Property Wiki_content = new Property(19, String.class, "wiki_content", false, "WIKI_CONTENT");
        /**
         * The only byte-array property, stored as a BLOB and, unlike the primitive columns,
         * allowed to be NULL.
         */
        public final static Property ExtendBuf = new Property(20, byte[].class, "extendBuf", false, "EXTEND_BUF");
        public final static Property ExtendBufType = new Property(21, int.class, "extendBufType", false, "EXTEND_BUF_TYPE");
    };


    /**
     * Builds the DAO with no session; the config supplies the database and table metadata to the
     * base class.
     */
    public HomeFeedDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but also hands the owning DaoSession to the base
     * class.
     */
    public HomeFeedDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table is a
        // no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive-typed fields get NOT NULL and object-typed fields stay nullable. "_id" is an
        // INTEGER PRIMARY KEY, so it aliases SQLite's rowid and a NULL id on insert makes SQLite
        // assign the next one.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_FEED_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DIN\" INTEGER NOT NULL ," + // 1: din
                "\"FEED_TIME\" INTEGER NOT NULL ," + // 2: feedTime
                "\"QUESTION\" TEXT," + // 3: question
                "\"ANSWER\" TEXT," + // 4: answer
                "\"INTENT_NAME\" TEXT," + // 5: intentName
                "\"APP_NAME\" TEXT," + // 6: appName
                "\"APP_ID\" TEXT," + // 7: appId
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"SESSION_ID\" TEXT," + // 9: sessionId
                "\"IS_HAS_FEED_BACK\" INTEGER NOT NULL ," + // 10: isHasFeedBack
                "\"MUSIC_SONG_NAME\" TEXT," + // 11: music_songName
                "\"MUSIC_SINGER\" TEXT," + // 12: music_singer
                "\"MUSIC_SUMMARY\" TEXT," + // 13: music_summary
                "\"MUSIC_COVER\" TEXT," + // 14: music_cover
                "\"MUSIC_URL\" TEXT," + // 15: music_url
                "\"MUSIC_PLAY_ID\" TEXT," + // 16: music_playId
                "\"MUSIC_KEEPED\" INTEGER NOT NULL ," + // 17: music_keeped
                "\"MUSIC_DURATION\" INTEGER NOT NULL ," + // 18: music_duration
                "\"WIKI_CONTENT\" TEXT," + // 19: wiki_content
                "\"EXTEND_BUF\" BLOB," + // 20: extendBuf
                "\"EXTEND_BUF_TYPE\" INTEGER NOT NULL );"); // 21: extendBufType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error rather than
        // being ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_FEED_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeFeedData entity) {
        // The statement can be reused across entities, and null fields below are skipped rather
        // than bound. Without this clear, a null question would keep the previous entity's
        // question instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves position 1 unbound, so the row is inserted with NULL and SQLite picks
        // the id, which updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind positions are ordinal + 1. For example, Din (ordinal 1) goes to position 2 and
        // FeedTime (ordinal 2) to position 3.
        stmt.bindLong(2, entity.getDin());
        stmt.bindLong(3, entity.getFeedTime());
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(4, question);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(5, answer);
        }
 
        String intentName = entity.getIntentName();
        if (intentName != null) {
            stmt.bindString(6, intentName);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(7, appName);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(8, appId);
        }
        // Type is a primitive int widened to long, and is always bound because its column is NOT
        // NULL.
        stmt.bindLong(9, entity.getType());
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(10, sessionId);
        }
        // true is bound as 1 and false as 0; readEntity converts it back with getShort != 0.
        stmt.bindLong(11, entity.getIsHasFeedBack() ? 1L: 0L);
 
        String music_songName = entity.getMusic_songName();
        if (music_songName != null) {
            stmt.bindString(12, music_songName);
        }
 
        String music_singer = entity.getMusic_singer();
        if (music_singer != null) {
            stmt.bindString(13, music_singer);
        }
 
        String music_summary = entity.getMusic_summary();
        if (music_summary != null) {
            stmt.bindString(14, music_summary);
        }
 
        String music_cover = entity.getMusic_cover();
        if (music_cover != null) {
            stmt.bindString(15, music_cover);
        }
 
        String music_url = entity.getMusic_url();
        if (music_url != null) {
            stmt.bindString(16, music_url);
        }
 
        String music_playId = entity.getMusic_playId();
        if (music_playId != null) {
            stmt.bindString(17, music_playId);
        }
        // Same 1/0 encoding as isHasFeedBack; the value is always bound because the column is NOT
        // NULL.
        stmt.bindLong(18, entity.getMusic_keeped() ? 1L: 0L);
        stmt.bindLong(19, entity.getMusic_duration());
 
        String wiki_content = entity.getWiki_content();
        if (wiki_content != null) {
            stmt.bindString(20, wiki_content);
        }
 
        // A null buffer leaves position 21 unbound, which yields NULL thanks to the clearBindings
        // call above.
        byte[] extendBuf = entity.getExtendBuf();
        if (extendBuf != null) {
            stmt.bindBlob(21, extendBuf);
        }
        // The last position, 22, belongs to ordinal 21. The statement therefore expects exactly 22
        // placeholders, one for each column.
        stmt.bindLong(22, entity.getExtendBufType());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeFeedData entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Both must bind
        // identical positions, or rows written through the two paths would differ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDin());
        stmt.bindLong(3, entity.getFeedTime());
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(4, question);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(5, answer);
        }
 
        String intentName = entity.getIntentName();
        if (intentName != null) {
            stmt.bindString(6, intentName);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(7, appName);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(8, appId);
        }
        stmt.bindLong(9, entity.getType());
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(10, sessionId);
        }
        stmt.bindLong(11, entity.getIsHasFeedBack() ? 1L: 0L);
 
        String music_songName = entity.getMusic_songName();
        if (music_songName != null) {
            stmt.bindString(12, music_songName);
        }
 
        String music_singer = entity.getMusic_singer();
        if (music_singer != null) {
            stmt.bindString(13, music_singer);
        }
 
        String music_summary = entity.getMusic_summary();
        if (music_summary != null) {
            stmt.bindString(14, music_summary);
        }
 
        String music_cover = entity.getMusic_cover();
        if (music_cover != null) {
            stmt.bindString(15, music_cover);
        }
 
        String music_url = entity.getMusic_url();
        if (music_url != null) {
            stmt.bindString(16, music_url);
        }
 
        String music_playId = entity.getMusic_playId();
        if (music_playId != null) {
            stmt.bindString(17, music_playId);
        }
        stmt.bindLong(18, entity.getMusic_keeped() ? 1L: 0L);
        stmt.bindLong(19, entity.getMusic_duration());
 
        String wiki_content = entity.getWiki_content();
        if (wiki_content != null) {
            stmt.bindString(20, wiki_content);
        }
 
        byte[] extendBuf = entity.getExtendBuf();
        if (extendBuf != null) {
            stmt.bindBlob(21, extendBuf);
        }
        stmt.bindLong(22, entity.getExtendBufType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0. A NULL there comes back as null rather than 0,
        // so a missing id is never mistaken for row 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomeFeedData readEntity(Cursor cursor, int offset) {
        // Arguments must follow the entity constructor's parameter order, which here matches the
        // column order. The offset lets the columns start anywhere in the cursor row: with offset
        // 5, din is read from cursor column 6.
        HomeFeedData entity = new HomeFeedData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // din
            cursor.getLong(offset + 2), // feedTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // question
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // answer
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // intentName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // appName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // appId
            cursor.getInt(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sessionId
            cursor.getShort(offset + 10) != 0, // isHasFeedBack
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // music_songName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // music_singer
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // music_summary
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // music_cover
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // music_url
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // music_playId
            cursor.getShort(offset + 17) != 0, // music_keeped
            cursor.getInt(offset + 18), // music_duration
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // wiki_content
            cursor.isNull(offset + 20) ? null : cursor.getBlob(offset + 20), // extendBuf
            cursor.getInt(offset + 21) // extendBufType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeFeedData entity, int offset) {
        // Refreshes an existing entity in place instead of allocating one. Every field is
        // overwritten from the row, including nullable columns, which become null when NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDin(cursor.getLong(offset + 1));
        entity.setFeedTime(cursor.getLong(offset + 2));
        entity.setQuestion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAnswer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIntentName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAppName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAppId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setSessionId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsHasFeedBack(cursor.getShort(offset + 10) != 0);
        entity.setMusic_songName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMusic_singer(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMusic_summary(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMusic_cover(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMusic_url(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMusic_playId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMusic_keeped(cursor.getShort(offset + 17) != 0);
        entity.setMusic_duration(cursor.getInt(offset + 18));
        entity.setWiki_content(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExtendBuf(cursor.isNull(offset + 20) ? null : cursor.getBlob(offset + 20));
        entity.setExtendBufType(cursor.getInt(offset + 21));
    }
     
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HomeFeedData entity, long rowId) {
        // Stores SQLite's new row id on the entity so that hasKey turns true and later updates or
        // deletes can find the row. Because "_id" aliases the rowid, this value equals the "_id"
        // column.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HomeFeedData entity) {
        // A null entity yields a null key instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(HomeFeedData entity) {
        // Unlike getKey, this dereferences the entity directly, so callers pass a non-null entity.
        // It returns true once an id has been assigned, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true reports to the base class that entities of this type may be updated after
        // they are stored.
        return true;
    }
    
}
