/*
 * Opens the SQLite file stable.db through OrmLite, with one table mapped to FavoriteItem. onCreate
 * builds the table; onUpgrade drops it and recreates it, so any version change discards stored
 * favorites. The DAO is created on first request and cached until close clears it.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.live.radiolive.data.FavoriteItem;

import java.sql.SQLException;

public class FavoriteDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "stable.db";
    /**
     * Raising this value triggers onUpgrade, which deletes every stored favorite.
     */
    private static final int DATABASE_VERSION = 1;

    private RuntimeExceptionDao<FavoriteItem, Integer> favoriteItemDao = null;

    public FavoriteDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Log.i(FavoriteDatabaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, FavoriteItem.class);
        } catch (SQLException e) {
            Log.e(FavoriteDatabaseHelper.class.getName(), "Can't create database", e);
            // Rethrown unchecked because the override cannot throw SQLException, so opening the
            // database fails outright.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i(FavoriteDatabaseHelper.class.getName(), "onUpgrade");
            // The true flag ignores errors such as a missing table, so the rebuild still proceeds.
            TableUtils.dropTable(connectionSource, FavoriteItem.class, true);

            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(FavoriteDatabaseHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    public RuntimeExceptionDao<FavoriteItem, Integer> getFavoriteItemDao() throws SQLException{
        if (favoriteItemDao == null) {
            // A RuntimeExceptionDao turns SQLExceptions from its operations into unchecked
            // exceptions.
            favoriteItemDao = getRuntimeExceptionDao(FavoriteItem.class);
        }

        return favoriteItemDao;
    }

    @Override
    public void close() {
        super.close();

        // Clearing the cache makes the next request after reopening build a DAO on the new
        // connection.
        favoriteItemDao = null;
    }
}
