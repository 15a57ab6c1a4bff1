/*
 * Covers the layouts screen: the hall 12 war list it opens on, and tab switches that filter one
 * fetched set of layouts. It also covers hall changes from the drawer list and the navigation
 * menu, back with the drawer open, the retry path when offline or when the server is down, and
 * opening a detail. shown reads the list's adapter into space-separated ids, so each check
 * compares one string. drawerOpenAfterSliding draws frames while advancing time, so the drawer's
 * slide finishes before its state is read.
 */
package com.galratia.mapcoc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import example.coc.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LayoutsTest extends AppTestCase {

    /** The ids of the layouts the layouts screen lists now. */
    private static String shown(MainActivity screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.gridview)).getAdapter();
        StringBuilder ids = new StringBuilder();
        // A screen with no adapter yet yields an empty result, the same as an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ids.append(ids.length() == 0 ? "" : " ").append(((BaseMap) adapter.getItem(i)).getId());
        }
        return ids.toString();
    }

    /** Draws the screen while time passes, as a device does, so the drawer's slide can end. */
    private static boolean drawerOpenAfterSliding(MainActivity screen) {
        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the screen must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888));
        // Fifty draws, 20 ms apart, advance one second of looper time.
        for (int i = 0; i < 50; i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return ((DrawerLayout) screen.findViewById(R.id.drawer_layout))
                .isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void opensOnTownHall12WarLayouts() {
        MainActivity screen = start(MainActivity.class);
        assertEquals("Town Hall 12", text(screen, R.id.toolbar_title));
        assertEquals("101 102", shown(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void tabsShowTheirTypeFromTheSameFetch() {
        MainActivity screen = start(MainActivity.class);
        // Stopping the server after the first load means the tab clicks below cannot fetch. Each
        // tab must therefore filter the hall 12 data already loaded: 103 farming, 104 trophy, 105
        // hybrid, and back to 101 102 on war.
        server.stop();
        click(screen, R.id.farming);
        assertEquals("103", shown(screen));
        click(screen, R.id.trophy);
        assertEquals("104", shown(screen));
        click(screen, R.id.hybrid);
        assertEquals("105", shown(screen));
        click(screen, R.id.war);
        assertEquals("101 102", shown(screen));
    }

    @Test
    public void hallMissingATypeShowsThatTabEmpty() {
        MainActivity screen = start(MainActivity.class);
        Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        screen.onNavigationItemSelected(menu.findItem(R.id.hall11));
        idle();
        click(screen, R.id.hybrid);
        // Hall 11's data has no hybrid layout, so that tab lists nothing.
        assertEquals("", shown(screen));
    }

    @Test
    public void drawerListPicksAHallOnTheWarTabAndCloses() {
        MainActivity screen = start(MainActivity.class);
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // Leaving the trophy tab selected checks that picking a hall returns to war, where hall 13
        // shows its war layout 121.
        click(screen, R.id.trophy);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        ListView halls = screen.findViewById(R.id.left_drawer);
        // The drawer list runs from Town Hall 13 at position 0 down to Town Hall 2 at position 11.
        assertEquals("Town Hall 13", ((TownHall) halls.getAdapter().getItem(0)).getName());
        assertEquals("Town Hall 2", ((TownHall) halls.getAdapter().getItem(11)).getName());

        halls.performItemClick(null, 0, 0);
        idle();
        assertEquals("Town Hall 13", text(screen, R.id.toolbar_title));
        assertEquals("121", shown(screen));
        assertFalse(drawerOpenAfterSliding(screen));
    }

    @Test
    public void navigationMenuPicksAHallAndCloses() {
        MainActivity screen = start(MainActivity.class);
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        // Hall 2 has no war layout, so its list stays empty until the farming tab shows 131.
        screen.onNavigationItemSelected(menu.findItem(R.id.hall2));
        idle();
        assertEquals("Town Hall 2", text(screen, R.id.toolbar_title));
        assertEquals("", shown(screen));
        click(screen, R.id.farming);
        assertEquals("131", shown(screen));
        assertFalse(drawerOpenAfterSliding(screen));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        MainActivity screen = start(MainActivity.class);
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer and keeps the screen; the second back finishes it.
        screen.onBackPressed();
        idle();
        assertFalse(drawerOpenAfterSliding(screen));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineShowsRetryAndReloadFetchesAgain() {
        ConnectivityManager connectivity =
                (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen show retry and a toast, and list nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity screen = start(MainActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.retryLayout).getVisibility());
        assertEquals("No network connection!", ShadowToast.getTextOfLatestToast());
        assertEquals("", shown(screen));

        shadowOf(connectivity).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, true));
        // Once a network is present, reload hides retry and fetches hall 12 again.
        click(screen, R.id.reload);
        assertEquals(View.GONE, screen.findViewById(R.id.retryLayout).getVisibility());
        assertEquals("101 102", shown(screen));
    }

    @Test
    public void failedHallFetchOffersRetryAndShowsNoOtherHall() throws Exception {
        MainActivity screen = start(MainActivity.class);
        // With the server down, hall 11's fetch fails. Retry shows, and neither hall 11's tabs nor
        // the hall 12 layouts loaded before are listed.
        server.stop();
        Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        screen.onNavigationItemSelected(menu.findItem(R.id.hall11));
        idle();
        assertEquals("Town Hall 11", text(screen, R.id.toolbar_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.retryLayout).getVisibility());
        assertEquals("", shown(screen));
        click(screen, R.id.farming);
        assertEquals("", shown(screen));

        // The restarted server is kept in the shared field, and reload then lists 111 on hall 11's
        // war tab.
        server = ContentServer.start();
        click(screen, R.id.reload);
        assertEquals(View.GONE, screen.findViewById(R.id.retryLayout).getVisibility());
        assertEquals("111", shown(screen));
    }

    @Test
    public void tappingALayoutOpensItsDetailAndCountsTheView() throws Exception {
        MainActivity screen = start(MainActivity.class);
        ListView list = screen.findViewById(R.id.gridview);
        // Position 1 is #102; its id, type and image file name reach the detail as intent extras.
        list.getAdapter().getView(1, null, list).performClick();
        MapDetailActivity detail = next(screen, MapDetailActivity.class);

        Intent extras = detail.getIntent();
        assertEquals("102", extras.getStringExtra("id"));
        assertEquals("war", extras.getStringExtra("type"));
        assertEquals("th12-war-b.png", extras.getStringExtra("image"));
        assertEquals("Town Hall 12: #102", text(detail, R.id.toolbar_title));
        // The detail shows 610 views while the server already holds 611, so opening counts one
        // view without changing the number shown.
        assertEquals("87", text(detail, R.id.download_count));
        assertEquals("610", text(detail, R.id.view_count));
        assertEquals("19", text(detail, R.id.like_count));
        assertTrue(new Json().getData("http://coc.example/contents/get_data/12")
                .contains("\"id\":\"102\",\"image\":\"th12-war-b.png\",\"hall\":\"12\","
                        + "\"type\":\"war\",\"download\":\"87\",\"view\":\"611\""));
    }

    @Test
    public void homeItemOpensTheMainMenuWithRating() {
        MainActivity screen = start(MainActivity.class);
        // The toolbar home item opens the main menu with showRate set to true.
        shadowOf(screen).clickMenuItem(R.id.home);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("showRate", false));
    }
}
