/*
 * Covers the sections beyond the layouts screen. Builder bases open their detail and hand the
 * right image to the editor. Videos play in the YouTube app or else the web page. Guide, combo and
 * funny screens show their title and close on back. The home and main menu screens show their rate
 * dialogs and policy link. started reads the data string of the next activity a screen launched,
 * so link checks compare one string.
 */
package com.galratia.mapcoc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SectionsTest extends AppTestCase {

    private static final String STORE = "market://details?id=com.galratia.mapcoc";

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls see
        // successive starts.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void builderBasesOpenTheirDetail() throws Exception {
        BuilderBaseCategoryActivity screen = start(BuilderBaseCategoryActivity.class);
        ListView list = screen.findViewById(R.id.list);
        // The builder base list has three entries, and the first is #201 of builder hall 8.
        assertEquals(3, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        BuilderBaseDetailActivity detail = next(screen, BuilderBaseDetailActivity.class);
        assertEquals("Builder Hall 8: #201", text(detail, R.id.toolbar_title));
        // Opening the detail counts a view on the server, as the layout detail does.
        assertTrue(new Json().getData("http://coc.example/builder_bases/get_data")
                .contains("\"id\":\"201\",\"image\":\"bh8-a.png\",\"hall\":\"8\",\"type\":\"trophy\","
                        + "\"download\":\"44\",\"view\":\"301\""));

        ShadowSettings.setCanDrawOverlays(true);
        click(detail, R.id.btnOpenEditor);
        // The editor URL uses the builder_bases path and its hall folder instead of the layouts'
        // path.
        assertEquals("http://coc.example/img/uploads/builder_bases/large/hall8/bh8-a.png",
                Utils.getPrefValue("editor_img", app));
    }

    @Test
    public void videosListAndPlay() throws Exception {
        VideoActivity screen = start(VideoActivity.class);
        ListView list = screen.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Builder Hall 8 trophy push", ((TextView) row.findViewById(R.id.text)).getText());
        final ImageView thumb = row.findViewById(R.id.thumb);
        // Waits for the row's thumbnail to load before playing.
        until(() -> thumb.getDrawable() != null);

        row.findViewById(R.id.play).performClick();
        // The YouTube app scheme is tried first; with only a browser installed, the web watch URL
        // is opened instead.
        assertEquals("vnd.youtube:vid-bh8-push", started(screen));

        onlyBrowserInstalled();
        list.getAdapter().getView(0, null, list).findViewById(R.id.play).performClick();
        assertEquals("https://www.youtube.com/watch?v=vid-th12-war", started(screen));
    }

    @Test
    public void sectionsShowTheirTitleAndBackCloses() {
        Class<?>[] sections = {GuideCategoryActivity.class, ComboActivity.class, FunnyLayoutActivity.class};
        String[] titles = {"News & Guide", "Army Compositions", "Funny Layouts"};
        for (int i = 0; i < sections.length; i++) {
            // Each section is started alone, and back must finish it.
            Activity screen = start(sections[i].asSubclass(Activity.class));
            assertEquals(titles[i], text(screen, R.id.toolbar_title));
            back(screen);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void homePrivacyLinkOpensThePolicy() {
        GameActivity home = start(GameActivity.class);
        click(home, R.id.privacy);
        assertEquals("https://policy.example/home", started(home));
    }

    @Test
    public void homeRatingShowsOnTheSecondResumeOnly() {
        // setup runs create, start and resume, yet no dialog shows. The rating appears only after
        // the next pause and resume. After Later, a further resume shows no new dialog.
        ActivityController<GameActivity> home = Robolectric.buildActivity(GameActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        home.pause().resume();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.later).performClick();
        assertFalse(rating.isShowing());
        home.pause().resume();
        assertSame(rating, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeRateOpensTheStorePageOrElseTheWebPage() {
        // Setting showRate to 1 before each start makes the home screen show the rating on its
        // first start.
        Utils.savePrefValue("showRate", "1", app);
        GameActivity home = start(GameActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        assertEquals(STORE, started(home));

        onlyBrowserInstalled();
        Utils.savePrefValue("showRate", "1", app);
        home = start(GameActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.galratia.mapcoc", started(home));
    }

    @Test
    public void mainMenuRateUsAndPolicy() {
        MainMenuActivity menu = start(MainMenuActivity.class);
        shadowOf(menu).clickMenuItem(R.id.action_rate_us);
        assertEquals(STORE, started(menu));
        shadowOf(menu).clickMenuItem(R.id.action_policy);
        assertEquals("https://policy.example/home", started(menu));
    }

    @Test
    public void mainMenuRatesOnlyWhenAskedAndRegisters() {
        start(MainMenuActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // The first NOTIFY log records that no Firebase registration id is present.
        assertEquals("Firebase reg id present: false", ShadowLog.getLogsForTag("NOTIFY").get(0).msg);

        // Only the showRate extra set to true makes the main menu show the rating dialog; without
        // it, none appears.
        Intent intent = new Intent(app, MainMenuActivity.class).putExtra("showRate", true);
        MainMenuActivity menu = start(MainMenuActivity.class, intent);
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        assertEquals(STORE, started(menu));
    }
}
