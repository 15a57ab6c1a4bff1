/*
 * Drives the layout detail screen end to end. Each test opens a hall 12 war layout through the
 * layouts list, then acts on a button, menu item or dialog. It checks the screen and, through
 * serverCount, the counts the content server now holds. The tests cover likes and downloads
 * counting once per layout, the download and editor paths with and without their permissions,
 * sharing, the overlay service the editor starts, and the rating and promo dialogs shown on
 * successive opens. Dialogs are read as ShadowDialog's latest dialog, so a check that no dialog
 * appeared compares against one captured earlier.
 */
package com.galratia.mapcoc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends AppTestCase {

    /**
     * The large image of layout #101. The editor must store exactly this URL, and its last path
     * segment is the file name a download writes.
     */
    private static final String IMAGE_URL =
            "http://coc.example/img/uploads/contents/large/hall12/th12-war-a.png";

    /** Opens a hall 12 war layout from the layouts screen: 0 is #101, 1 is #102 (it has a link). */
    private static MapDetailActivity open(int position) {
        // Each call starts a fresh layouts screen, so repeated opens in one test share only what
        // the app keeps between screens, such as a like or a dialog already shown.
        MainActivity screen = start(MainActivity.class);
        ListView list = screen.findViewById(R.id.gridview);
        // Building the row with getView and clicking it fires the listener a tap would fire,
        // without laying out the list.
        list.getAdapter().getView(position, null, list).performClick();
        return next(screen, MapDetailActivity.class);
    }

    /** A count of a hall 12 layout as the server has it now. */
    private static String serverCount(String id, String count) throws Exception {
        String data = new Json().getData("http://coc.example/contents/get_data/12");
        // The pattern needs the id field to come before the count field in the same JSON object,
        // because [^}]* stops at the object's closing brace. For id 101 and "like" it captures
        // only the digits of #101's like field.
        Matcher m = Pattern.compile("\"id\":\"" + id + "\"[^}]*\"" + count + "\":\"(\\d+)\"").matcher(data);
        // A layout or field missing from the data fails here rather than throwing in group.
        assertTrue(m.find());
        return m.group(1);
    }

    private static boolean imageShown(ImageView image) {
        // A null drawable, or a drawable of any other class, counts as not shown yet.
        return image.getDrawable() != null
                && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    @Test
    public void likeCountsOnceAndIsKept() throws Exception {
        MapDetailActivity detail = open(0);
        click(detail, R.id.thumb_up);
        assertEquals("42", text(detail, R.id.like_count));
        assertTrue(detail.findViewById(R.id.thumb_up).isSelected());
        // The screen and the server both read 42, so the like is sent to the server, not only
        // drawn.
        assertEquals("42", serverCount("101", "like"));

        // A second tap leaves 42 on screen and on the server, so a layout is liked at most once.
        click(detail, R.id.thumb_up);
        assertEquals("42", text(detail, R.id.like_count));
        assertEquals("42", serverCount("101", "like"));

        // Opening #101 again builds a new screen that still shows it liked, while #102 does not,
        // so the liked state is kept per layout id.
        MapDetailActivity again = open(0);
        assertEquals("42", text(again, R.id.like_count));
        assertTrue(again.findViewById(R.id.thumb_up).isSelected());
        assertFalse(open(1).findViewById(R.id.thumb_up).isSelected());
    }

    @Test
    public void downloadSavesTheImageAndCountsTheFirstOnly() throws Exception {
        // Granting storage first keeps this download off the permission request path tested below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a device's shared Download folder
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        downloads.mkdirs();
        MapDetailActivity detail = open(0);

        click(detail, R.id.btnDownload);
        // The saved file takes its name from the image URL, th12-war-a.png.
        assertTrue(new File(downloads, "th12-war-a.png").length() > 0);
        // The count moves from 120 to 121; the refusal test below shows 120 as the count before
        // any download.
        assertEquals("121", text(detail, R.id.download_count));
        assertEquals("121", serverCount("101", "download"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());

        // A second download through the other download view leaves 121 on screen and on the
        // server, and shows a dialog that is closed by cancel instead.
        click(detail, R.id.download);
        assertEquals("121", text(detail, R.id.download_count));
        assertEquals("121", serverCount("101", "download"));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadWithoutPermissionAsksAndARefusalDoesNothing() throws Exception {
        MapDetailActivity detail = open(0);
        // The first open shows the rating dialog; keeping it lets the test prove later that no new
        // dialog was shown.
        Dialog opening = ShadowDialog.getLatestDialog();
        click(detail, R.id.btnDownload);
        // Without a grant, the tap requests both storage permissions, in this order, instead of
        // downloading.
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // Answering with two denials and then idling lets any posted work run. Afterwards the
        // latest dialog is still the opening one, and the count stays 120 on both sides.
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertSame(opening, ShadowDialog.getLatestDialog());
        assertEquals("120", text(detail, R.id.download_count));
        assertEquals("120", serverCount("101", "download"));
    }

    @Test
    public void shareSendsAPngOfTheShownImage() throws Exception {
        MapDetailActivity detail = open(0);
        final ImageView image = detail.findViewById(R.id.image);
        // Sharing needs the loaded picture, so the test waits until Picasso has set it.
        until(() -> imageShown(image));

        shadowOf(detail).clickMenuItem(R.id.share);
        // The share goes out wrapped in a chooser whose inner intent carries a non-empty png file
        // as its stream.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith(".png"));
        assertTrue(new File(uri.getPath()).length() > 0);
    }

    @Test
    public void baseEditorShowsTheImageOverOtherApps() throws Exception {
        // With overlays allowed, the editor goes straight to the service instead of asking for the
        // permission.
        ShadowSettings.setCanDrawOverlays(true);
        MapDetailActivity detail = open(0);
        assertEquals("Base Editor", text(detail, R.id.btnOpenEditor));
        click(detail, R.id.btnOpenEditor);
        // The image URL reaches the service through the editor_img preference, and the detail
        // screen then finishes.
        assertEquals(IMAGE_URL, Utils.getPrefValue("editor_img", app));
        assertEquals(FloatingViewService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(detail.isFinishing());

        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) app.getSystemService(Activity.WINDOW_SERVICE));
        // Views already in the window manager are counted first, so the one the service adds on
        // create is found at index before.
        int before = windows.getViews().size();
        ServiceController<FloatingViewService> controller =
                Robolectric.buildService(FloatingViewService.class).create();
        assertEquals(before + 1, windows.getViews().size());
        View overlay = windows.getViews().get(before);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);
        final ImageView image = overlay.findViewById(R.id.image);
        until(() -> imageShown(image));

        overlay.findViewById(R.id.close).performClick();
        // Close only makes the service stop itself; the overlay view is removed from the window
        // manager when the service is destroyed.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertFalse(windows.getViews().contains(overlay));
    }

    @Test
    public void baseEditorWithoutOverlayPermissionAsksForIt() {
        MapDetailActivity detail = open(0);
        // Overlays are not allowed here, so the tap opens the overlay settings screen and waits
        // for its result.
        click(detail, R.id.btnOpenEditor);
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());

        // A cancelled result ends in a toast, no started service, and the detail staying open.
        shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Draw over other app permission not available.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void copyBaseOpensTheLayoutLink() {
        // #102 carries a link, so its editor button reads Copy Base and opens that link instead of
        // the editor.
        MapDetailActivity detail = open(1);
        assertEquals("Copy Base", text(detail, R.id.btnOpenEditor));
        click(detail, R.id.btnOpenEditor);
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://link.example/en?action=OpenLayout&id=TH12-102", link.getDataString());
    }

    @Test
    public void ratingOnTheFirstOpenThenThePromoOnce() {
        // The first open shows the rating dialog and the second the promo with its text. The third
        // shows no new dialog, as the same promo stays the latest.
        MapDetailActivity first = open(0);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.later).performClick();
        assertFalse(rating.isShowing());

        open(0);
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertNotNull(promo.findViewById(R.id.text));

        open(0);
        assertSame(promo, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateOpensTheStorePageOrElseTheWebPage() {
        MapDetailActivity detail = open(0);
        // The store page is tried first.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.galratia.mapcoc",
                shadowOf(detail).getNextStartedActivity().getDataString());

        // When only a browser can handle the store link, the same button opens the web page
        // instead.
        onlyBrowserInstalled();
        Utils.savePrefValue("showMapRate", "", app); // a fresh install again
        detail = open(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.galratia.mapcoc",
                shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
