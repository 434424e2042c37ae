/*
 * Keeps the station catalogue in a local database and serves filtered, sorted, cached views of it.
 * downloadZip fetches and unpacks an archive, parseJsonList reads its JSON, and loadToBase
 * replaces the country, genre and station tables; favorites live in a second database whose ids
 * are mirrored in cachedFavoritesIds. getList, getByGenre and getGenres build queries from the
 * current search text, favorites flag and country, and cache the results until a filter setter,
 * the sort preference or a download calls invalidateCache. An older XML list, read at startup when
 * the station table is empty, supplies favorite names that loadToBase re-marks by exact name
 * match.
 */
package com.live.radiolive.data;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.Xml;

import app.database.FavoriteDatabaseHelper;
import app.database.RadioDatabaseHelper;

import app.radio.DownloadListener;
import app.radio.DownloadResult;
import app.radio.FileDownloader;
import app.radio.FileUtils;
import app.radio.ListUtils;
import app.radio.Logger;
import app.radio.ResultCallback;

import com.bluelinelabs.logansquare.LoganSquare;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.live.radio.allcountries.R;
import com.live.radiolive.AppPaths;
import com.live.radiolive.MyApp;
import com.live.radiolive.SharedPrefsHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.xml.sax.Attributes;
import org.xmlpull.v1.XmlSerializer;

/**
 * Single shared instance whose filter fields are state shared by every reader, so changing them
 * through the setters changes what all later queries return.
 */
public class RadioList {

    /**
     * Country id meaning no country filter; buildWhere skips the country clause for it, and
     * setCurrentCountryId falls back to it for ids with no country row.
     */
    public static final int ALL_COUNTRIES_ID = -1;
    public static final int QUALITY_LOW = 0;
    public static final int QUALITY_MED = 1;
    public static final int QUALITY_HI = 2;
    /**
     * Id of the synthetic featured group that parseJsonList puts at the front of the genre list;
     * getByGenre selects stations by the featured flag instead of genreId for it.
     */
    public static final int FEATURED_GROUP_ID = -9000;
    private static final String TAG = "RadioList";

    private static RadioList instance;
    private List<RadioChannel> cachedStations = null;
    /**
     * Per-genre query results keyed by genre id, FEATURED_GROUP_ID included; cleared along with
     * the other caches.
     */
    private SparseArray<List<RadioChannel>> cachedStationsByGenre = new SparseArray<>();
    private List<GroupItem> cachedGenres = null;

    /**
     * Channel ids read from the favorites database by updateFavoritesCache; buildWhere passes this
     * list to its IN clauses.
     */
    private List<Integer> cachedFavoritesIds = new ArrayList<>();
    /**
     * Names of stations flagged favorite in the old XML list; loadToBase checks each downloaded
     * station name against it.
     */
    private List<String> oldFavoritesList = new ArrayList<>();

    private int currentCountryId = ALL_COUNTRIES_ID;
    private boolean showOnlyFavorite = false;
    /**
     * When set, next and previous step within the current station's genre instead of the whole
     * list.
     */
    private boolean groupMode;
    private String searchText = "";

    /**
     * Held in a field because SharedPreferences does not keep registered listeners strongly; a
     * change to the sort preference drops the cached lists so the next read sorts again.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (key.equals("pref_sort_by_name")) {
                invalidateCache();
            }
        }
    };
    private SharedPreferences prefs;
    /**
     * Increments once per channel element in parseOldList, giving each parsed entry a distinct id.
     */
    private int lastInternalId = 0;
    private RadioDatabaseHelper databaseHelper;
    private FavoriteDatabaseHelper stableDatabaseHelper;

    /**
     * Opens both database helpers, registers the preference listener and runs load, so the object
     * is ready as soon as getInstance returns it.
     */
    private RadioList() {
        databaseHelper = new RadioDatabaseHelper(MyApp.getInstance());
        stableDatabaseHelper = new FavoriteDatabaseHelper(MyApp.getInstance());
        prefs = SharedPrefsHelper.getPrefs(MyApp.getInstance());
        prefs.registerOnSharedPreferenceChangeListener(prefsChangeListener);
        load();
    }

    /**
     * Created lazily on the first call; every later call returns the same object.
     */
    public static RadioList getInstance() {
        if (instance == null)
            instance = new RadioList();

        return instance;
    }

    public void load() {
        // Favorite ids are loaded first so the first filtered query already sees them.
        updateFavoritesCache();

        // The old XML list is parsed only when its file exists and the station table has no rows;
        // read or parse errors are printed and ignored.
        if (needOldListLoad()) {
            try {
                Logger.debug(TAG, "Loading list");
                parseOldList(FileUtils.readFile(AppPaths.OLD_LIST_FILE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug("list not found");
        }
    }

    private boolean needOldListLoad() {
        return FileUtils.isFile(AppPaths.OLD_LIST_FILE) && isEmpty();
    }

    /**
     * Counts rows in the station table; a SQL error counts as empty, which lets load fall back to
     * the old list.
     */
    public boolean isEmpty() {
        try {
            Logger.debug(TAG, "isEmpty " + databaseHelper.getRadioChannelDao().countOf());
            return databaseHelper.getRadioChannelDao().countOf() == 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Clears each list before dropping it; getList, getByGenre and getGenres rebuild from the
     * database on their next call.
     */
    public void invalidateCache() {
        cachedStationsByGenre.clear();
        if (cachedStations != null) {
            cachedStations.clear();
            cachedStations = null;
        }
        if (cachedGenres != null) {
            cachedGenres.clear();
            cachedGenres = null;
        }
    }

    /**
     * Assigns before validating because getSelectedCountry looks up currentCountryId; for example
     * 999 with no matching country row ends as ALL_COUNTRIES_ID. Caches are cleared only when the
     * id actually changes.
     */
    public synchronized void setCurrentCountryId(int countryId) {
        Logger.debug(TAG, "setCurrentCountryId ", countryId);

        if (currentCountryId != countryId) {
            currentCountryId = countryId;

            if (currentCountryId != ALL_COUNTRIES_ID && getSelectedCountry() == null)
                currentCountryId = ALL_COUNTRIES_ID;

            invalidateCache();
        }
    }

    public synchronized void showFavorite(boolean show) {
        Logger.debug(TAG, "showFavorite ", show);

        if (showOnlyFavorite != show) {
            showOnlyFavorite = show;
            invalidateCache();
        }
    }

    /**
     * Compares case-insensitively, so changing "Rock" to "rock" neither stores the new text nor
     * clears the caches; search should be non-null, because the stored text is the receiver of the
     * next comparison.
     */
    public synchronized void setSearchText(String search) {
        Logger.debug(TAG, "setSearchText ", search);

        if (!searchText.equalsIgnoreCase(search)) {
            searchText = search;
            invalidateCache();
        }
    }

    /**
     * Collects only favorite names from the old XML list; the channel objects built here just
     * carry the current title. A favorite tag is read against the last title seen, so within each
     * channel the title must come before favorite.
     */
    private void parseOldList(String data) {
        Logger.debug(TAG, "parseList");

        final ArrayList<RadioChannel> stations = new ArrayList<>();

        //Define the XML RadioList that you want to parse through
        RootElement root = new RootElement("RadioLive");

        Element channels = root.getChild("channels");

        //Define what to do at each xml tag. Each of the below statements correspond to an xml tag
        channels.getChild("channel").setStartElementListener(new StartElementListener() {

            public void start(Attributes attributes) {
                stations.add(new RadioChannel(lastInternalId++));
            }

        });
        channels.getChild("channel").getChild("title").setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                ListUtils.last(stations).name = body.trim();
            }
        });
        channels.getChild("channel").getChild("favorite").setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                RadioChannel station = ListUtils.last(stations);
                // Boolean.valueOf accepts "true" in any letter case; any other text leaves the
                // channel out.
                if (Boolean.valueOf(body.trim()))
                    oldFavoritesList.add(station.name);
            }
        });

        try {

            Xml.parse(data, root.getContentHandler());

            Logger.debug(TAG, "Found favorites ", oldFavoritesList.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns what FileDownloader.download returns. The callback gets true only if no exception
     * reaches this catch. parseJsonList passes its IO and SQL errors on, so those make the
     * callback false.
     */
    public boolean downloadZip(final String zipUrl, final ResultCallback completeListener) {
        // Sent as a lang query parameter, for example "lang=en" on an English device locale.
        String language = Locale.getDefault().getLanguage().toLowerCase();
        return FileDownloader.download(zipUrl, "lang=" + language, AppPaths.ZIP_FILE, new DownloadListener() {
            @Override
            public void onRequestComplete(String result, DownloadResult downloadResult) {

                // Unpacks the archive into the data directory, loads its JSON into the tables and
                // clears the caches; the callback gets true only after all three steps succeed.
                if (downloadResult == DownloadResult.OK) {
                    try {
                        FileUtils.unzip(AppPaths.ZIP_FILE, AppPaths.DATA_DIR, "<zip-password>");
                        parseJsonList(AppPaths.JSON_FILE);
                        invalidateCache();

                        completeListener.onResult(true);
                        return;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                completeListener.onResult(false);
            }
        });
    }

    /**
     * Parses the unpacked JSON, prepends the featured group under its localized name so it is
     * stored like any genre, then writes everything through loadToBase; IO and SQL errors are
     * printed and rethrown to downloadZip.
     */
    private void parseJsonList(String file) throws IOException, SQLException {
        try {
            final JsonSchema jsonSchema;
            try (FileInputStream fis = new FileInputStream(file)) {
                jsonSchema = LoganSquare.parse(fis, JsonSchema.class);
            }

            Logger.debug(TAG, "Countries: ", jsonSchema.countries.size());
            Logger.debug(TAG, "Genres: ", jsonSchema.genres.size());
            Logger.debug(TAG, "Stations: ", jsonSchema.stations.size());

            jsonSchema.genres.add(0, new GroupItem(FEATURED_GROUP_ID, MyApp.getInstance().getString(R.string.featured)));

            loadToBase(jsonSchema);

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Replaces the tables in order: countries, genres, then stations, each cleared and refilled
     * inside one batch. A station's genreId is its first listed genre, so a station with an empty
     * genres list throws and stops the station batch. Stations whose name is in oldFavoritesList
     * are marked in the favorites database, which also refreshes cachedFavoritesIds.
     */
    private void loadToBase(final JsonSchema jsonSchema) throws SQLException {

        databaseHelper.clearTable(CountryItem.class);
        databaseHelper.getCountryItemDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Logger.debug(TAG, "Added countries " + jsonSchema.countries.size());
                for (CountryItem countryItem : jsonSchema.countries)
                    databaseHelper.getCountryItemDao().createOrUpdate(countryItem);
                return null;
            }
        });

        databaseHelper.clearTable(GroupItem.class);
        databaseHelper.getGroupItemDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Logger.debug(TAG, "Added genres " + jsonSchema.genres.size());
                for (GroupItem groupItem : jsonSchema.genres)
                    databaseHelper.getGroupItemDao().createOrUpdate(groupItem);

                return null;
            }
        });

        databaseHelper.clearTable(RadioChannel.class);
        databaseHelper.getRadioChannelDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Logger.debug(TAG, "Added stations " + jsonSchema.stations.size());
                for (RadioChannel station : jsonSchema.stations) {
                    station.genreId = station.genres.get(0);
                    databaseHelper.getRadioChannelDao().createOrUpdate(station);

                    if (oldFavoritesList.contains(station.name))
                        setFavorite(station.id, true);
                }
                return null;
            }
        });
    }

    /**
     * Linear, case-insensitive scan that returns the first station whose name matches, or null.
     */
    public synchronized RadioChannel findByTitle(String searchTitle, ArrayList<RadioChannel> list) {
        for (RadioChannel station : list) {
            if (station.name.equalsIgnoreCase(searchTitle)) {
                return station;
            }
        }
        return null;
    }

    /**
     * Writes one element with text content; a null value becomes an empty element rather than an
     * error.
     */
    private void writeTagValue(XmlSerializer serializer, String tag, String value)
            throws IllegalArgumentException, IllegalStateException, IOException {

        serializer.startTag("", tag);
        serializer.text(value != null ? value : "");
        serializer.endTag("", tag);
    }

    /**
     * Results are cached per genre. On a SQL error an empty list is returned without being cached,
     * so the next call queries again. When a filter applies, buildWhere's clause is joined to the
     * genre test with AND.
     */
    public List<RadioChannel> getByGenre(int genreId) {

        List<RadioChannel> result = cachedStationsByGenre.get(genreId);

        if (result == null) {
            // For the featured group, stations are matched on the featured flag rather than on
            // genreId.
            if (genreId == FEATURED_GROUP_ID) {
                try {
                    QueryBuilder<RadioChannel, Integer> queryBuilder = databaseHelper.getRadioChannelDao().queryBuilder();
                    Where<RadioChannel, Integer> where = queryBuilder.where();
                    if (buildWhere(where))
                        where.and();
                    where.eq("featured", true);

                    buildOrder(queryBuilder);

                    Logger.debug(TAG, queryBuilder.prepare().getStatement());
                    result = databaseHelper.getRadioChannelDao().query(queryBuilder.prepare());
                    cachedStationsByGenre.put(genreId, result);

                } catch (SQLException e) {
                    e.printStackTrace();
                    return new ArrayList<>();
                }
            } else {
                try {
                    QueryBuilder<RadioChannel, Integer> queryBuilder = databaseHelper.getRadioChannelDao().queryBuilder();
                    Where<RadioChannel, Integer> where = queryBuilder.where();
                    if (buildWhere(where))
                        where.and();
                    where.eq("genreId", genreId);

                    buildOrder(queryBuilder);

                    Logger.debug(TAG, queryBuilder.prepare().getStatement());
                    result = databaseHelper.getRadioChannelDao().query(queryBuilder.prepare());
                    cachedStationsByGenre.put(genreId, result);

                } catch (SQLException e) {
                    e.printStackTrace();
                    return new ArrayList<>();
                }
            }
        }
        return result;
    }

    /**
     * Sorts by title ascending only when pref_sort_by_name is on; otherwise no ORDER BY is added.
     */
    private void buildOrder(QueryBuilder<RadioChannel, Integer> queryBuilder) {
        if (prefs.getBoolean("pref_sort_by_name", false)) {
            queryBuilder.orderBy("title", true);
        }
    }

    /**
     * Adds at most one filter, by priority: search text, then favorites only, then country. The
     * country filter also admits favorites; for example country 7 keeps stations with countryId 7
     * plus every favorite id. Returns false when nothing was added, so callers can drop the empty
     * clause or skip joining to it.
     */
    private boolean buildWhere(Where<RadioChannel, Integer> where) throws SQLException {
        if (!TextUtils.isEmpty(searchText)) {
            where.like("title", "%" + searchText + "%");
        } else if (showOnlyFavorite) {
            where.in("id", cachedFavoritesIds);
        } else if (currentCountryId != ALL_COUNTRIES_ID) {
            where.eq("countryId", currentCountryId);
            where.or().in("id", cachedFavoritesIds);
        } else
            return false;

        return true;
    }

    /**
     * Returns the name of the country row with currentCountryId, or null when there is no such row
     * or the query fails.
     */
    public String getSelectedCountry() {
        try {
            CountryItem countryItem = databaseHelper.getCountryItemDao().queryForId(currentCountryId);
            if (countryItem != null)
                return countryItem.name;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getSelectedCountryId() {
        return currentCountryId;
    }

    /**
     * With a filter, it first selects the distinct genreId values of matching stations, then loads
     * the genres with those ids; without one, it returns every genre, resetting the builder to
     * drop the where clause it started. On a SQL error an empty list is returned and nothing is
     * cached.
     */
    public List<GroupItem> getGenres() {
        if (cachedGenres == null) {
            try {
                QueryBuilder<RadioChannel, Integer> queryBuilder = databaseHelper.getRadioChannelDao().queryBuilder();
                queryBuilder.selectColumns("genreId");
                if (buildWhere(queryBuilder.where())) {
                    queryBuilder.groupBy("genreId");

                    Logger.debug(TAG, queryBuilder.prepare().getStatement());
                    List<RadioChannel> tempList = databaseHelper.getRadioChannelDao().query(queryBuilder.prepare());
                    List<Integer> ids = new ArrayList<>(tempList.size());
                    for (RadioChannel channel : tempList) {
                        ids.add(channel.genreId);
                    }

                    QueryBuilder<GroupItem, Integer> queryBuilder2 = databaseHelper.getGroupItemDao().queryBuilder();
                    queryBuilder2.where().in("id", ids);

                    Logger.debug(TAG, queryBuilder2.prepare().getStatement());
                    cachedGenres = databaseHelper.getGroupItemDao().query(queryBuilder2.prepare());

                } else {
                    queryBuilder.reset();
                    cachedGenres = databaseHelper.getGroupItemDao().queryForAll();
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        return cachedGenres;
    }

    public synchronized RadioChannel getChannel(int id) {
        try {
            return databaseHelper.getRadioChannelDao().queryForId(id);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized GroupItem getGenre(int genreId) {
        try {
            return databaseHelper.getGroupItemDao().queryForId(genreId);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * First station of the featured group under the current filters, or null when that group is
     * empty.
     */
    public RadioChannel getFirstChannel() {
        List<RadioChannel> stations = getByGenre(FEATURED_GROUP_ID);
        if (stations.size() > 0)
            return stations.get(0);

        return null;
    }

    /**
     * Steps within the station's genre only in group mode, outside favorites-only mode and when
     * the station exists; featured stations step within the featured group. Otherwise it steps
     * through getList.
     */
    public RadioChannel getNextChannel(int stationId) {
        RadioChannel station = getChannel(stationId);
        List<RadioChannel> stations;

        if (!showOnlyFavorite && groupMode && station != null)
            stations = getByGenre(station.featured ? FEATURED_GROUP_ID : station.genreId);
        else
            stations = getList();

        return getNextStation(stationId, stations);
    }

    /**
     * Wraps around: for ids [5, 8, 3], id 3 gives 5. Returns null if the id is not in the list.
     */
    private RadioChannel getNextStation(int id, List<RadioChannel> stations) {
        for (int i = 0; i < stations.size(); i++) {
            if (stations.get(i).id == id) {
                if (i < stations.size() - 1)
                    return stations.get(i + 1);
                else
                    return stations.get(0);
            }
        }
        return null;
    }

    public RadioChannel getPrevChannel(int stationId) {
        RadioChannel station = getChannel(stationId);
        List<RadioChannel> stations;

        if (!showOnlyFavorite && groupMode && station != null)
            stations = getByGenre(station.featured ? FEATURED_GROUP_ID : station.genreId);
        else
            stations = getList();

        return getPrevChannel(stationId, stations);
    }

    /**
     * Mirror of getNextStation: for ids [5, 8, 3], id 5 gives 3. Returns null if the id is not in
     * the list.
     */
    public RadioChannel getPrevChannel(int id, List<RadioChannel> stations) {
        for (int i = 0; i < stations.size(); i++) {
            if (stations.get(i).id == id) {
                if (i > 0)
                    return stations.get(i - 1);
                else
                    return stations.get(stations.size() - 1);
            }
        }
        return null;
    }

    public List<CountryItem> getCountries() {
        try {
            return databaseHelper.getCountryItemDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Queries under the current filters and sort and caches the result until invalidateCache. With
     * no filter the builder is reset before ordering, so the sort still applies. Returns null if
     * the query fails and nothing was cached.
     */
    public List<RadioChannel> getList() {

        if (cachedStations == null) {
            try {
                QueryBuilder<RadioChannel, Integer> queryBuilder = databaseHelper.getRadioChannelDao().queryBuilder();
                if (!buildWhere(queryBuilder.where()))
                    queryBuilder.reset();

                buildOrder(queryBuilder);

                Logger.debug(TAG, queryBuilder.prepare().getStatement());
                cachedStations = databaseHelper.getRadioChannelDao().query(queryBuilder.prepare());
                Logger.debug(TAG, "getList ", cachedStations.size());

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return cachedStations;
    }

    /**
     * Reads the favorites database directly, not cachedFavoritesIds; false on a SQL error.
     */
    public boolean haveFavs() {
        try {
            return stableDatabaseHelper.getFavoriteItemDao().countOf() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isFavorite(int id) {
        try {
            return stableDatabaseHelper.getFavoriteItemDao().idExists(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Adds or deletes the favorites row for this channel id, then rebuilds the id cache so later
     * buildWhere calls see the change.
     */
    public void setFavorite(int id, boolean favorite) {
        try {
            if (favorite) {
                Logger.debug(TAG, "setFavorite ", id);
                stableDatabaseHelper.getFavoriteItemDao().createOrUpdate(new FavoriteItem(id));
            } else
                stableDatabaseHelper.getFavoriteItemDao().deleteById(id);

            updateFavoritesCache();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The query runs before the list is cleared, so a failed query leaves the previous ids in
     * place.
     */
    private void updateFavoritesCache() {
        try {
            List<FavoriteItem> favs = stableDatabaseHelper.getFavoriteItemDao().queryForAll();
            cachedFavoritesIds.clear();
            for (FavoriteItem favoriteItem : favs) {
                cachedFavoritesIds.add(favoriteItem.channelId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current state and writes its opposite; a SQL error in isFavorite reads as false,
     * so the call then adds the favorite.
     */
    public void toggleFavorite(int stationId) {
        setFavorite(stationId, !isFavorite(stationId));
    }

    public void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    /**
     * mediaId must be a decimal genre id, such as one produced by getMediaGroups, or
     * Integer.valueOf throws. Each station becomes a playable item whose media id is its station
     * id.
     */
    public List<MediaBrowserCompat.MediaItem> getMediaChildren(String mediaId, Resources resources) {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        List<RadioChannel> stations = getByGenre(Integer.valueOf(mediaId));

        for (int i = 0; i < stations.size(); i++) {
            MediaDescriptionCompat desc = new MediaDescriptionCompat.Builder()
                    .setMediaId(String.valueOf(stations.get(i).id))
                    .setTitle(stations.get(i).name)
                    .setSubtitle(stations.get(i).desc)
                    .setMediaUri(Uri.parse(stations.get(i).streamUrl))
                    .build();

            mediaItems.add(new MediaBrowserCompat.MediaItem(desc, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }

        return mediaItems;
    }

    /**
     * Each genre from getGenres becomes a browsable item whose media id is the genre id, which
     * getMediaChildren parses back.
     */
    public List<MediaBrowserCompat.MediaItem> getMediaGroups() {
        List<MediaBrowserCompat.MediaItem> groups = new ArrayList<>();
        List<GroupItem> genres = getGenres();

        for (int i = 0; i < genres.size(); i++) {
            MediaDescriptionCompat desc = new MediaDescriptionCompat.Builder()
                    .setMediaId(String.valueOf(genres.get(i).id))
                    .setTitle(genres.get(i).name)
                    .build();

            groups.add(new MediaBrowserCompat.MediaItem(desc, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
        }
        return groups;
    }

    /**
     * Returns the first station whose title contains the text, ignoring the current filters and
     * sort; null when none matches or the query fails.
     */
    public RadioChannel searchForChannel(String searchFor) {
        try {
            Logger.info(TAG, "SearchFor " + searchFor);

            QueryBuilder<RadioChannel, Integer> queryBuilder = databaseHelper.getRadioChannelDao().queryBuilder();
            queryBuilder.where().like("title", "%" + searchFor + "%");
            queryBuilder.limit(1L);

            Logger.debug(TAG, queryBuilder.prepare().getStatement());
            List<RadioChannel> matches = databaseHelper.getRadioChannelDao().query(queryBuilder.prepare());

            if (matches.size() > 0)
                return matches.get(0);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Orders rows by RANDOM() and returns the first one, or null on a SQL error.
     */
    public RadioChannel getRandomChannel() {
        try {
            QueryBuilder<RadioChannel, Integer> queryBuilder = databaseHelper.getRadioChannelDao().queryBuilder();

            queryBuilder.orderByRaw("RANDOM() LIMIT 1;");
            Logger.debug(TAG, queryBuilder.prepare().getStatement());
            return queryBuilder.queryForFirst();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Index in the cached list, clamped to 0: a missing channel (-1) and the first channel both
     * give 0, and so does an empty cache.
     */
    public int getPosition(RadioChannel channel) {
        int index = 0;
        if (cachedStations != null)
            index = cachedStations.indexOf(channel);

        return index > 0 ? index : 0;
    }

    /**
     * Counts all stations regardless of filters, narrowed from long to int; 0 on a SQL error.
     */
    public int getStationsCount() {
        try {
            return (int) databaseHelper.getRadioChannelDao().countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
