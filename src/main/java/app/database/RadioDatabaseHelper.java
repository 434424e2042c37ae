/*
 * Opens the SQLite file radio.db through OrmLite, with tables for RadioChannel, GroupItem and
 * CountryItem. All three are created together on first open; any version change drops and
 * recreates them, discarding their rows. Each table's DAO is created on first request and cached
 * in its own field, and close clears all three. clearTable deletes every row of one table while
 * keeping its schema.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.radio.Logger;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.live.radiolive.data.CountryItem;
import com.live.radiolive.data.GroupItem;
import com.live.radiolive.data.RadioChannel;

import java.sql.SQLException;

public class RadioDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "radio.db";
    private static final int DATABASE_VERSION = 1;

    private RuntimeExceptionDao<RadioChannel, Integer> radioChannelDao = null;
    private RuntimeExceptionDao<GroupItem, Integer> groupItemDao = null;
    private RuntimeExceptionDao<CountryItem, Integer> countryItemDao = null;


    public RadioDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * tableClass should be one of the three mapped classes; an SQLException is only printed, and
     * the method returns normally, so callers cannot tell that it failed.
     */
    public void clearTable(Class tableClass){

        try {
            Logger.info(RadioDatabaseHelper.class.getName(), "clearTable");
            // connectionSource here is the helper's own field, not a parameter.
            TableUtils.clearTable(connectionSource, tableClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Logger.info(RadioDatabaseHelper.class.getName(), "onCreate");
            // Tables are created in this order; if one fails, the earlier ones remain and the
            // exception propagates as unchecked.
            TableUtils.createTable(connectionSource, RadioChannel.class);
            TableUtils.createTable(connectionSource, GroupItem.class);
            TableUtils.createTable(connectionSource, CountryItem.class);
        } catch (SQLException e) {
            Log.e(RadioDatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Logger.info(RadioDatabaseHelper.class.getName(), "onUpgrade");
            // The true flag ignores errors for missing tables, so a partly built schema can still
            // be rebuilt.
            TableUtils.dropTable(connectionSource, RadioChannel.class, true);
            TableUtils.dropTable(connectionSource, GroupItem.class, true);
            TableUtils.dropTable(connectionSource, CountryItem.class, true);

            // Recreation reuses onCreate so both paths produce the same schema.
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(RadioDatabaseHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The first call creates the DAO and later calls return that instance until close.
     */
    public RuntimeExceptionDao<RadioChannel, Integer> getRadioChannelDao() throws SQLException{
        if(radioChannelDao ==null){
            radioChannelDao = getRuntimeExceptionDao(RadioChannel.class);
        }

        return radioChannelDao;
    }

    /**
     * Cached the same way as the channel DAO.
     */
    public RuntimeExceptionDao<GroupItem, Integer> getGroupItemDao() throws SQLException{
        if(groupItemDao ==null){
            groupItemDao = getRuntimeExceptionDao(GroupItem.class);
        }

        return groupItemDao;
    }

    /**
     * Cached the same way as the channel DAO.
     */
    public RuntimeExceptionDao<CountryItem, Integer> getCountryItemDao() throws SQLException{
        if(countryItemDao ==null){
            countryItemDao = getRuntimeExceptionDao(CountryItem.class);
        }

        return countryItemDao;
    }

    @Override
    public void close() {
        super.close();

        // All three caches are cleared so DAOs are rebuilt against the connection opened next.
        radioChannelDao = null;
        groupItemDao = null;
        countryItemDao = null;
    }
}
