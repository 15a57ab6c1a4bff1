/*
 * Checks the home screen. The launcher intent resolves to GameActivity, and its tiles carry the
 * expected titles. Each tile's button and image, like each main menu cell's action and image,
 * opens the matching screen. TITLES, BUTTONS, IMAGES and SCREENS are read by the same index, so
 * all four must stay in the tiles' order.
 */
package com.galratia.mapcoc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends AppTestCase {

    private static final String[] TITLES = {"Top Maps", "Builder Base", "Funny Layouts",
            "Gems Tips", "News & Guide", "Videos", "Army Compositions", "XP Calculator"};
    private static final int[] BUTTONS = {R.id.base, R.id.builder, R.id.funny, R.id.gems,
            R.id.guide, R.id.video, R.id.combo, R.id.xp};
    private static final int[] IMAGES = {R.id.baseImage, R.id.builderImage, R.id.funnyImage,
            R.id.gemsImage, R.id.guideImage, R.id.videoImage, R.id.comboImage, R.id.xpImage};
    private static final Class<?>[] SCREENS = {MainActivity.class,
            BuilderBaseCategoryActivity.class, FunnyLayoutActivity.class,
            GemsCalculationModeActivity.class, GuideCategoryActivity.class, VideoActivity.class,
            ComboActivity.class, XPCalculatorActivity.class};

    @Test
    public void launcherIsTheHomeScreenWithItsTiles() {
        // setPackage limits resolution to this app's own manifest.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(GameActivity.class.getName(), info.activityInfo.name);

        GameActivity home = start(GameActivity.class);
        assertEquals("CoC Maps & Guide", text(home, R.id.toolbar_title));
        for (int i = 0; i < BUTTONS.length; i++) {
            assertEquals(TITLES[i], text(home, BUTTONS[i]));
        }
    }

    @Test
    public void everyHomeTileOpensItsScreen() {
        GameActivity home = start(GameActivity.class);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Both the label and the image of a tile must open the same screen.
            click(home, BUTTONS[i]);
            next(home, SCREENS[i].asSubclass(Activity.class));
            click(home, IMAGES[i]);
            next(home, SCREENS[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void everyMainMenuItemOpensItsScreen() {
        MainMenuActivity menu = start(MainMenuActivity.class);
        GridView grid = menu.findViewById(R.id.list);
        ListAdapter adapter = grid.getAdapter();
        // The menu adapter must list exactly the eight titles, in tile order.
        assertEquals(TITLES.length, adapter.getCount());
        for (int i = 0; i < TITLES.length; i++) {
            View cell = adapter.getView(i, null, grid);
            // Each cell is built once, and both its action view and its image view are clicked on
            // that same view.
            assertEquals(TITLES[i], ((MainMenu) adapter.getItem(i)).getTitle());
            cell.findViewById(R.id.action).performClick();
            next(menu, SCREENS[i].asSubclass(Activity.class));
            cell.findViewById(R.id.image).performClick();
            next(menu, SCREENS[i].asSubclass(Activity.class));
        }
    }
}
