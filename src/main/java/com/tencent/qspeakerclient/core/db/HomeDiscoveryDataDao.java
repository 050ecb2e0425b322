package com.tencent.qspeakerclient.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.qspeakerclient.core.model.main.entity.HomeDiscoveryData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps HomeDiscoveryData to the table HOME_DISCOVERY_DATA, which has four nullable TEXT columns
 * and no primary key, so the key type is Void. The bind methods write the fields to statement
 * parameters 1 to 4. The read methods read four consecutive cursor columns starting at an offset.
 * The Properties ordinals, the column order in createTable, the bind indices and the read offsets
 * must all stay in the same order. Changing one of them alone would store or read values in the
 * wrong columns.
 */
public class HomeDiscoveryDataDao extends AbstractDao<HomeDiscoveryData, Void> {

    public static final String TABLENAME = "HOME_DISCOVERY_DATA";

    /**
     * Properties of entity HomeDiscoveryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal (0 to 3) matches the cursor offset used in readEntity. The false flag marks
         * the column as not a primary key.
         */
        public final static Property DiscoveryType = new Property(0, String.class, "discoveryType", false, "DISCOVERY_TYPE");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "ICON_URL");
    }


    public HomeDiscoveryDataDao(DaoConfig config) {
        super(config);
    }

    public HomeDiscoveryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "HOME_DISCOVERY_DATA" (...). Calling it when the table already exists then does not
        // fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_DISCOVERY_DATA\" (" + //
                "\"DISCOVERY_TYPE\" TEXT," + // 0: discoveryType
                "\"TITLE\" TEXT," + // 1: title
                "\"DESC\" TEXT," + // 2: desc
                "\"ICON_URL\" TEXT);"); // 3: iconUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "HOME_DISCOVERY_DATA".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_DISCOVERY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeDiscoveryData entity) {
        // Bindings are cleared first because a null field skips its bind. Without the clear, a
        // reused statement would keep the previous entity's value in that slot, instead of leaving
        // it NULL.
        stmt.clearBindings();

        String discoveryType = entity.getDiscoveryType();
        if (discoveryType != null) {
            // Statement parameters are 1-based, so property ordinal 0 binds at index 1.
            stmt.bindString(1, discoveryType);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
    }

    /**
     * Same binding logic for a raw SQLiteStatement. The two overloads must stay identical, or rows
     * would differ depending on the statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeDiscoveryData entity) {
        stmt.clearBindings();
 
        String discoveryType = entity.getDiscoveryType();
        if (discoveryType != null) {
            stmt.bindString(1, discoveryType);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
    }

    /**
     * There is no key column, so there is never a key to read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public HomeDiscoveryData readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row. With offset 0,
        // columns 0 to 3 fill discoveryType, title, desc and iconUrl. The isNull checks turn SQL
        // NULL into Java null.
        HomeDiscoveryData entity = new HomeDiscoveryData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // discoveryType
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // iconUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeDiscoveryData entity, int offset) {
        // Refills an existing entity in place, using the same column mapping and null handling as
        // the constructor-based read.
        entity.setDiscoveryType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(HomeDiscoveryData entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(HomeDiscoveryData entity) {
        // Always null, because the entity has no primary key field.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HomeDiscoveryData entity) {
        // Always false, for the same reason: no entity of this type ever reports a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
