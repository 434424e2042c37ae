/*
 * Exercises RadioList against the server from ServerTestBase, reached through the proxy setting.
 * newApp gives each test a fresh application and singleton, download() fetches the list, and the
 * tests check the import, filter precedence, channel stepping and favorites. download() packs the
 * return value of downloadZip and the value the callback received into one array. That lets a test
 * tell a failed fetch (both false) from a fetched but unreadable zip (true, false). The assertions
 * rely on the callback having run by the time downloadZip returns. ids() reduces channel or group
 * lists to ordered id lists so that one equality check covers both membership and order.
 */
package com.live.radiolive.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.database.FavoriteDatabaseHelper;
import app.radio.ResultCallback;

import com.live.radio.allcountries.R;
import com.live.radiolive.AppPaths;
import com.live.radiolive.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.live.radiolive.host.Host;
import com.live.radiolive.host.ServerTestBase;

import standin.StandInServer;

/**
 * RadioList as the app uses it: the list download from the stand-in server (reached through the
 * proxy setting), the import into radio.db, the filters, stepping and favorites in stable.db.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioListTest extends ServerTestBase {

    static final String PRIMARY = "http://stationlists.example/player/listradio_zip/GetZipList_new.php";
    static final String MIRROR = "http://stationlists-mirror.example/player/listradio_zip/GetZipList_new.php";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The singleton under test. newApp replaces it, and tests replace it again through resetList
     * when they simulate a restart.
     */
    RadioList list;

    @Before
    public void newApp() throws Exception {
        server.clearFailures();
        list = resetList();
    }

    /** Each test has a new application: the singleton must open that app's databases. */
    static RadioList resetList() throws Exception {
        // Host.prepare runs before getInstance so the singleton binds to the new application.
        // Tests also call this method partway through to make the list reread its stored data, as
        // a restart would.
        Host.prepare();
        return RadioList.getInstance();
    }

    /** {what downloadZip returned, what the callback got}. */
    boolean[] download(String url) {
        // Index 0 holds the return value of downloadZip and index 1 the callback's success flag.
        // Both start false, so a callback that never fires reads as a failure.
        final boolean[] result = {false, false};
        result[0] = list.downloadZip(url, new ResultCallback() {
            @Override
            public void onResult(boolean success) {
                result[1] = success;
            }
        });
        return result;
    }

    /**
     * Each element must be a RadioChannel or a GroupItem, because anything else fails the cast to
     * GroupItem. The input order is kept.
     */
    static List<Integer> ids(List<? extends Object> items) {
        List<Integer> ids = new ArrayList<>();
        for (Object item : items)
            ids.add(item instanceof RadioChannel ? ((RadioChannel) item).id : ((GroupItem) item).id);
        return ids;
    }

    @Test
    public void downloadImportsTheListIntoRadioDb() {
        assertTrue(list.isEmpty());
        // {true, true} means the fetch succeeded and the import also reported success.
        assertTrue(Arrays.equals(new boolean[] {true, true}, download(PRIMARY)));

        assertTrue(MyApp.getInstance().getDatabasePath("radio.db").exists());
        assertEquals(4, list.getCountries().size());
        assertEquals(12, list.getStationsCount());
        List<GroupItem> genres = list.getGenres();
        // The featured pseudo-group comes first, and genres 10 to 14 follow it.
        assertEquals(Arrays.asList(RadioList.FEATURED_GROUP_ID, 10, 11, 12, 13, 14), ids(genres));
        assertEquals(MyApp.getInstance().getString(R.string.featured), genres.get(0).name);
        assertEquals(Arrays.asList(100, 103, 106, 111), ids(list.getByGenre(RadioList.FEATURED_GROUP_ID)));

        // Station 107 has two genres, and genreId keeps 11. Each quality level resolves to its own
        // stream URL.
        RadioChannel twoGenres = list.getChannel(107);
        assertEquals("Milano Rock Jazz", twoGenres.name);
        assertEquals(11, twoGenres.genreId);
        assertEquals(3, twoGenres.countryId);
        assertEquals("http://stream.stationlists.example/stream/milano-rockjazz-low", twoGenres.getStream(RadioList.QUALITY_LOW));
        assertEquals("http://stream.stationlists.example/stream/milano-rockjazz", twoGenres.getStream(RadioList.QUALITY_MED));
    }

    @Test
    public void failingPrimaryReturnsFalseSoTheMirrorIsTried() {
        // When the primary host fails, downloadZip returns false, which is the signal to try the
        // mirror. The callback is not reported true in that case.
        server.failHost("stationlists.example");
        assertTrue(Arrays.equals(new boolean[] {false, false}, download(PRIMARY)));
        assertTrue(list.isEmpty());

        assertTrue(Arrays.equals(new boolean[] {true, true}, download(MIRROR)));
        assertEquals(12, list.getStationsCount());
    }

    @Test
    public void zipThatCannotBeOpenedOrReadLeavesCallbackFalse() throws Exception {
        // The fetch itself succeeds, so result[0] is true. The zip cannot be opened, so the import
        // reports false and nothing is loaded.
        server.breakList(true);
        boolean[] result = download(PRIMARY);
        assertTrue("the download itself succeeded", result[0]);
        assertFalse(result[1]);
        assertTrue(list.isEmpty());

        // a zip whose list is cut off halfway
        byte[] json = Files.readAllBytes(Paths.get("stubs/data/list.json"));
        // Only the first half of list.json is written, for example 2000 of 4000 bytes, so the JSON
        // is truncated.
        File data = folder.newFolder();
        Files.write(new File(data, "list.json").toPath(), Arrays.copyOf(json, json.length / 2));
        // The property must be set before start() so the second server serves its data from the
        // truncated copy.
        System.setProperty("standin.data", data.getPath());
        StandInServer cut = StandInServer.start();
        try {
            cut.useAsProxy();
            result = download(PRIMARY);
        } finally {
            cut.stop();
            System.clearProperty("standin.data");
            server.useAsProxy();
        }
        assertTrue(result[0]);
        assertFalse(result[1]);
    }

    @Test
    public void searchBeatsFavoritesBeatsCountry() {
        download(PRIMARY);
        list.setFavorite(101, true);

        // The country filter admits favorites of any country; genres only of matching stations.
        list.setCurrentCountryId(4);
        assertEquals("Spain", list.getSelectedCountry());
        // Spain has stations 109, 110 and 111. Station 101 appears only because it is a favorite.
        assertEquals(Arrays.asList(101, 109, 110, 111), ids(list.getList()));
        assertEquals(Arrays.asList(11, 12, 13, 14), ids(list.getGenres()));
        // Genre 12 lists only the Spanish station 110, because favorites add their genre but do
        // not add stations to other genres.
        assertEquals(Arrays.asList(110), ids(list.getByGenre(12)));

        // Favorites mode narrows the list to the single favorite and the genres to that favorite's
        // genre, 11.
        list.showFavorite(true);
        assertEquals(Arrays.asList(101), ids(list.getList()));
        assertEquals(Arrays.asList(11), ids(list.getGenres()));

        list.setSearchText("pop");
        // A search overrides both favorites mode and the country. "pop" finds 100, 105 and 108
        // across all countries, although only 101 is a favorite.
        assertEquals(Arrays.asList(100, 105, 108), ids(list.getList()));

        list.setSearchText("");
        list.showFavorite(false);
        // The unknown country id 99 falls back to ALL_COUNTRIES_ID, which brings back all 12
        // stations.
        list.setCurrentCountryId(99);
        assertEquals(RadioList.ALL_COUNTRIES_ID, list.getSelectedCountryId());
        assertEquals(12, list.getList().size());
    }

    @Test
    public void nextAndPreviousWrapWithinGroupInGroupMode() {
        download(PRIMARY);
        // Outside group mode, stepping runs over the whole list and wraps: after the last station,
        // 111, comes the first, 100.
        assertEquals(100, list.getNextChannel(111).id);
        assertEquals(111, list.getPrevChannel(100).id);
        assertEquals(103, list.getNextChannel(102).id);

        list.setGroupMode(true);
        // Jazz by genreId: 102, 103, 110 (107's first genre is Rock).
        assertEquals(102, list.getNextChannel(110).id);
        assertEquals(110, list.getPrevChannel(102).id);
        // Featured stations step within the featured group.
        assertEquals(106, list.getNextChannel(103).id);
        // Station 111 is the last in the featured group {100, 103, 106, 111}, so the next station
        // wraps to 100 inside that group.
        assertEquals(100, list.getNextChannel(111).id);
    }

    @Test
    public void favoritesLiveInStableDbAndSurviveReimport() throws Exception {
        download(PRIMARY);
        assertFalse(list.haveFavs());
        // After these five calls only 105 is a favorite. 104 is set and then toggled off, 105 is
        // toggled on, and 110 is set and then cleared.
        list.setFavorite(104, true);
        list.toggleFavorite(105);
        list.toggleFavorite(104);
        list.setFavorite(110, true);
        list.setFavorite(110, false);

        // A separate helper reads stable.db directly to show that exactly one row, for 105, is
        // stored there, and that cleared favorites leave no row.
        FavoriteDatabaseHelper stable = new FavoriteDatabaseHelper(MyApp.getInstance());
        List<FavoriteItem> stored = stable.getFavoriteItemDao().queryForAll();
        stable.close();
        assertEquals(1, stored.size());
        assertEquals(105, stored.get(0).channelId);

        // The reimport rewrites radio.db. The new singleton still reports 105 as a favorite, so
        // favorites come from stable.db and not from the imported list.
        assertTrue(Arrays.equals(new boolean[] {true, true}, download(PRIMARY)));
        list = resetList();
        assertTrue(list.isFavorite(105));
        list.showFavorite(true);
        assertEquals(Arrays.asList(105), ids(list.getList()));
    }

    @Test
    public void legacyXmlListCarriesFavoritesToNewIdsByName() throws Exception {
        // Three entries are flagged true, with surrounding spaces, an upper-case TRUE and a
        // lower-case title. Only two stations, 103 and 104, end up favorites, which pins down how
        // titles and flags are matched.
        String xml = "<RadioLive><channels>"
                + "<channel><title> Paris Jazz Club </title><favorite>true</favorite></channel>"
                + "<channel><title>Napoli Pop</title><favorite>false</favorite></channel>"
                + "<channel><title>Lyon Info</title><favorite>TRUE</favorite></channel>"
                + "<channel><title>roma classica</title><favorite>true</favorite></channel>"
                + "</channels></RadioLive>";
        // The legacy file is written before resetList so that the new singleton finds it.
        FileOutputStream out = new FileOutputStream(AppPaths.OLD_LIST_FILE);
        out.write(xml.getBytes("UTF-8"));
        out.close();

        list = resetList();
        // haveFavs is still false here, because titles can only be matched to ids once the
        // download has imported the stations.
        assertFalse(list.haveFavs());
        download(PRIMARY);

        list.showFavorite(true);
        assertEquals(Arrays.asList(103, 104), ids(list.getList()));
    }
}
