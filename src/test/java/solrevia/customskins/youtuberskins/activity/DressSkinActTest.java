/*
 * Robolectric tests drive DressSkinAct through its buttons, grid and dialogs, using native
 * graphics so bitmaps really decode, draw and compress. One local HTTP skin server serves
 * SkinServer.FOLDER to the whole class. The expected pixels are read straight from that folder.
 * Background work is awaited with waitFor on a visible condition before results are checked.
 */
package solrevia.customskins.youtuberskins.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solrevia.customskins.youtuberskins.activity.MainLooper.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.media.BannerAd;
import solrevia.customskins.youtuberskins.R;
import solrevia.customskins.youtuberskins.utils.Myapplication;
import standin.SkinServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DressSkinActTest {
    /**
     * These are the 28 list buttons; pendingIndices has 28 slots too, and hair, second here, owns
     * slot 1.
     */
    private static final int[] CATEGORY_BUTTONS = {R.id.btnSkin, R.id.btnHair, R.id.btnEye, R.id.btnFace,
            R.id.btnGlass, R.id.btnHat, R.id.btnJacket, R.id.btnPant, R.id.mobskin, R.id.btnAnim, R.id.btnBaby,
            R.id.btnHero, R.id.btnChrist, R.id.btnPrincess, R.id.btnHallo, R.id.btnCamo, R.id.btnPop, R.id.btnCat,
            R.id.btnCool, R.id.btnDog, R.id.btnFilmTV, R.id.btnGame, R.id.btnHerobrine, R.id.btnMonster,
            R.id.btnNoob, R.id.btnSpecial, R.id.btnSwimsuit, R.id.btnYoutuber};
    private static HttpServer server;

    /**
     * The server is started once for the class, and stop(0) closes it without waiting for open
     * exchanges.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = SkinServer.start(SkinServer.FOLDER);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * setup() takes the screen through create, start and resume, so each test begins with the
     * blank skin already handed over.
     */
    private static DressSkinAct open() {
        return Robolectric.buildActivity(DressSkinAct.class).setup().get();
    }

    /** Waits until the part loads started so far have ended. */
    private static void waitForParts(DressSkinAct screen) throws InterruptedException {
        waitFor(() -> screen.loadingBar.getVisibility() == View.GONE);
    }

    /**
     * An IOException, as from a missing file, fails the test at once as an AssertionError.
     */
    private static Bitmap decode(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The file is read from the server's folder on disk, so the expected pixels never pass through
     * the screen's download code.
     */
    private static Bitmap served(String path) {
        return decode(SkinServer.FOLDER.resolve(path).toFile());
    }

    private static String text(Activity screen, int stringRes) {
        return screen.getString(stringRes);
    }

    private static int color(TextView view) {
        return view.getCurrentTextColor();
    }

    @Test
    public void opensWithTheBlankSkinItsListAndCounter() {
        DressSkinAct screen = open();
        // The blank asset is handed over with hasSkin set. One frame makes the renderer take that
        // same bitmap as its texture and clear the flag.
        Bitmap blank = screen.loadAsset(screen, "blank_steve.png");
        Bitmap handed = screen.skinRenderTask.skinBitmap;
        assertTrue(screen.skinRenderTask.hasSkin);
        assertEquals(blank.getPixel(10, 10), handed.getPixel(10, 10));
        screen.skinRenderTask.renderer.onDrawFrame(null);
        assertSame(handed, screen.skinRenderTask.renderer.texture);
        assertFalse(screen.skinRenderTask.hasSkin);

        // The list has eleven cells: cell 0 plus items 1 to 10, matching the "/10" maximum. With
        // no banner unit stored, the banner stays empty.
        assertEquals(11, screen.previewImages.size());
        assertEquals(11, screen.gridView.getAdapter().getCount());
        assertEquals("0/10", screen.counterText.getText().toString());
        assertEquals(screen.getColor(R.color.newSkinActive), color(screen.skinBtn));
        assertNotNull(((ImageView) screen.findViewById(R.id.character)).getDrawable());
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void eachCategoryButtonShowsItsListCounterAndTint() {
        DressSkinAct screen = open();
        // A chosen layer button is tinted newSkinActive, the other layers layerButtonTint and the
        // whole-skin buttons wholeSkinButtonTint. A chosen whole-skin button shows
        // newSkinInactive, and the counter stays 0/10.
        screen.findViewById(R.id.btnHair).performClick();
        assertEquals("ic_hair", screen.latestSelection);
        assertEquals(screen.getColor(R.color.newSkinActive), color(screen.hairBtn));
        assertEquals(screen.getColor(R.color.layerButtonTint), color(screen.skinBtn));
        assertEquals(screen.getColor(R.color.wholeSkinButtonTint), color(screen.mobskinBtn));

        screen.findViewById(R.id.btnAnim).performClick();
        assertEquals("ic_animal", screen.latestSelection);
        assertEquals(screen.getColor(R.color.newSkinInactive), color(screen.animBtn));
        assertEquals(screen.getColor(R.color.layerButtonTint), color(screen.hairBtn));
        assertEquals("0/10", screen.counterText.getText().toString());

        Set<String> opened = new HashSet<>();
        // Every button must show eleven cells; 28 distinct selections mean no two buttons share a
        // list.
        for (int id : CATEGORY_BUTTONS) {
            screen.findViewById(id).performClick();
            opened.add(screen.latestSelection);
            assertEquals(11, screen.previewImages.size());
            assertEquals(11, screen.gridView.getAdapter().getCount());
        }
        assertEquals(28, opened.size());
    }

    @Test
    public void pickingAnItemDressesThePreviewAndCellZeroClears() throws InterruptedException {
        DressSkinAct screen = open();
        Bitmap blank = screen.blankSkinBitmap;
        screen.findViewById(R.id.btnHair).performClick();
        // Position 1 of the hair list sets "hair1", slot 1 and "1/10". Once loaded, pixel (1, 9)
        // of both the composite and the renderer's skin matches hair1.png.
        screen.gridView.performItemClick(null, 1, 1);
        assertEquals("hair1", screen.hairFolder);
        assertEquals(Integer.valueOf(1), screen.pendingIndices.get(1));
        assertEquals("1/10", screen.counterText.getText().toString());
        assertNotNull(screen.hairBtn.getBackground());
        waitForParts(screen);
        assertEquals(served("hair/hair1.png").getPixel(1, 9), screen.blankSkinBitmap.getPixel(1, 9));
        assertEquals(served("hair/hair1.png").getPixel(1, 9), screen.skinRenderTask.skinBitmap.getPixel(1, 9));

        // Cell 0 clears the layer: the folder becomes "empty" and the button loses its background.
        screen.gridView.performItemClick(null, 0, 0);
        assertEquals("empty", screen.hairFolder);
        assertNull(screen.hairBtn.getBackground());
        waitForParts(screen);
        assertEquals(blank.getPixel(1, 9), screen.blankSkinBitmap.getPixel(1, 9));

        // A whole skin becomes the base under the layers.
        screen.findViewById(R.id.btnCat).performClick();
        // Position 2 of the cat list sets skinFolder to "cat2", and the composite takes cat2.png's
        // pixel at (20, 22).
        screen.gridView.performItemClick(null, 2, 2);
        assertEquals("cat2", screen.skinFolder);
        assertNotNull(screen.catBtn.getBackground());
        waitForParts(screen);
        assertEquals(served("skin/cat2.png").getPixel(20, 22), screen.blankSkinBitmap.getPixel(20, 22));
    }

    @Test
    public void upAndDownWrapAtZeroAndTheMaximum() {
        DressSkinAct screen = open();
        // Down from 0 wraps to the maximum, 10/10 and "skin10". Up from 10 wraps to 0, which is
        // "empty", and one more up gives 1/10.
        screen.findViewById(R.id.btnDown).performClick();
        assertEquals("10/10", screen.counterText.getText().toString());
        assertEquals("skin10", screen.skinFolder);
        screen.findViewById(R.id.btnUp).performClick();
        assertEquals("0/10", screen.counterText.getText().toString());
        assertEquals("empty", screen.skinFolder);
        screen.findViewById(R.id.btnUp).performClick();
        assertEquals("1/10", screen.counterText.getText().toString());
    }

    @Test
    public void randomPicksAnItemOfAWholeSkinGroup() {
        DressSkinAct screen = open();
        // The pattern lists the groups' folder prefixes, not the button ids. Random leaves all 28
        // slots at 0.
        screen.findViewById(R.id.btnRandom).performClick();
        assertTrue(screen.skinFolder, screen.skinFolder.matches(
                "(mobskin|animal|baby|hero|christmas|princess|halloween|camouflage|popular|cat|cool|dog|filmtv"
                        + "|game|herobrine|monster|noob|special|swimsuit|youtuber)([1-9]|10)"));
        assertEquals(Collections.nCopies(28, 0), screen.pendingIndices);
    }

    @Test
    public void resetCancelKeepsTheDressingAndConfirmUndressesIt() throws InterruptedException {
        DressSkinAct screen = open();
        Bitmap blank = screen.blankSkinBitmap;
        screen.findViewById(R.id.btnHair).performClick();
        screen.gridView.performItemClick(null, 2, 2);
        waitForParts(screen);

        // No keeps hair2 and only closes the dialog. Yes also clears every slot, the hair
        // background and the counter, and puts the blank pixel back at (1, 9).
        screen.findViewById(R.id.btnReset).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_reset_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("hair2", screen.hairFolder);

        screen.findViewById(R.id.btnReset).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_reset_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("empty", screen.hairFolder);
        assertEquals(Collections.nCopies(28, 0), screen.pendingIndices);
        assertNull(screen.hairBtn.getBackground());
        assertEquals("0/10", screen.counterText.getText().toString());
        assertEquals(blank.getPixel(1, 9), screen.skinRenderTask.skinBitmap.getPixel(1, 9));
    }

    /**
     * Returns the dialog with its name filled, so the test can press one of its buttons.
     */
    private static Dialog openDressDialog(DressSkinAct screen, String name) {
        screen.findViewById(R.id.btnDress).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_skin_name)).setText(name);
        return dialog;
    }

    @Test
    public void dressDialogLoadsASkinByName() throws InterruptedException {
        DressSkinAct screen = open();
        Dialog dialog = openDressDialog(screen, "");
        // An empty name toasts and keeps the dialog open. "alex" shows the loading dialog until
        // the download ends. Its slim pixel (52, 22) lands at (54, 22) once widened. An unknown
        // name ends with msg_download_skin_failed.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(text(screen, R.string.msg_enter_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edt_skin_name)).setText("alex");
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(screen.dialog_loading.isShowing());
        waitFor(() -> !screen.dialog_loading.isShowing());
        assertEquals(served("skins/alex.png").getPixel(52, 22), screen.currentSkinBitmap.getPixel(54, 22));

        openDressDialog(screen, "missing").findViewById(R.id.ok).performClick();
        waitFor(() -> !screen.dialog_loading.isShowing());
        assertEquals(text(screen, R.string.msg_download_skin_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dressDialogSavesTheDressedSkinOnceWritingIsGranted() {
        DressSkinAct screen = open();
        ShadowActivity shadow = shadowOf(screen);
        openDressDialog(screen, "").findViewById(R.id.btn_download_dressskin).performClick();
        // Without the permission, save only requests it, with code 11. Once granted, the dialog
        // closes and the toast carries the path, cut from its first '/'.
        assertEquals(11, shadow.getLastRequestedPermission().requestCode);

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog dialog = openDressDialog(screen, "");
        dialog.findViewById(R.id.btn_download_dressskin).performClick();
        assertFalse(dialog.isShowing());
        String toast = ShadowToast.getTextOfLatestToast();
        File saved = new File(toast.substring(toast.indexOf('/')));
        // The path must fill the %1$s slot of msg_skin_saved exactly.
        assertEquals(text(screen, R.string.msg_skin_saved).replace("%1$s", saved.getPath()), toast);
        Bitmap png = decode(saved);
        assertEquals(64, png.getWidth());
        // The saved PNG is blankSkinBitmap, the dressed composite, 64 pixels wide.
        assertEquals(screen.blankSkinBitmap.getPixel(10, 10), png.getPixel(10, 10));
    }

    @Test
    public void dressDialogPicksASkinFileAndTakesASkinKey() throws Exception {
        DressSkinAct screen = open();
        ShadowActivity shadow = shadowOf(screen);
        openDressDialog(screen, "").findViewById(R.id.btnLoadFile).performClick();
        // Read permission is requested with code 12 first. Once granted, the picker starts for
        // result 22.
        assertEquals(12, shadow.getLastRequestedPermission().requestCode);

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openDressDialog(screen, "").findViewById(R.id.btnLoadFile).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(22, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content Uri is backed by legacy.png. After the result, the screen rebuilds it 64
        // tall, moving legacy pixel (3, 20) to (16, 52).
        shadowOf(screen.getContentResolver()).registerInputStream(picked,
                new FileInputStream(SkinServer.FOLDER.resolve("skins/legacy.png").toFile()));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> screen.currentSkinBitmap.getHeight() == 64 && screen.currentSkinBitmap.getPixel(16, 52) != 0);
        assertEquals(served("skins/legacy.png").getPixel(3, 20), screen.currentSkinBitmap.getPixel(16, 52));

        // A result with request code 64 carries a skin key in "skStr". "dog1" becomes skinFolder,
        // and dog1.png is drawn into the composite.
        screen.onActivityResult(64, Activity.RESULT_OK, new Intent().putExtra("skStr", "dog1"));
        assertEquals("dog1", screen.skinFolder);
        waitForParts(screen);
        assertEquals(served("skin/dog1.png").getPixel(20, 22), screen.blankSkinBitmap.getPixel(20, 22));
    }

    @Test
    public void applySkinBitmapRebuildsSlimAndLegacySkinsAndRefusesOtherSizes() {
        DressSkinAct screen = open();
        screen.hairFolder = "hair1";
        Bitmap wide = screen.loadAsset(screen, "blank_steve.png");
        // The blank asset is kept as the same object and clears the layers. A slim skin is widened
        // and becomes the composite. A legacy skin grows to 64 tall. A 32x32 bitmap is refused
        // with a toast, and the current skin is kept.
        screen.applySkinBitmap(wide, "ok");
        assertSame(wide, screen.currentSkinBitmap);
        assertEquals("empty", screen.hairFolder);

        Bitmap slim = served("skins/alex.png");
        screen.applySkinBitmap(slim, "ok");
        assertEquals(slim.getPixel(52, 22), screen.currentSkinBitmap.getPixel(54, 22));
        assertSame(screen.currentSkinBitmap, screen.blankSkinBitmap);

        Bitmap legacy = served("skins/legacy.png");
        screen.applySkinBitmap(legacy, "ok");
        assertEquals(64, screen.currentSkinBitmap.getHeight());
        assertEquals(legacy.getPixel(3, 20), screen.currentSkinBitmap.getPixel(16, 52));

        Bitmap before = screen.currentSkinBitmap;
        screen.applySkinBitmap(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888), "ok");
        assertEquals(text(screen, R.string.msg_download_skin_failed), ShadowToast.getTextOfLatestToast());
        assertSame(before, screen.currentSkinBitmap);
    }

    @Test
    public void adsShowABannerARewardedAdEverySprCountClicksAndAnImageAdThatOpensItsLink() throws InterruptedException {
        // The ad settings are committed before the screen opens: banner "b1", SprCount 2, rewarded
        // "i1", image "g1" and its link "qe", both on the local server.
        Myapplication.editor.putString("b1", "banner-unit").putLong("SprCount", 2).putString("i1", "reward-unit")
                .putString("g1", "http://localhost:" + SkinServer.PORT + "/ad.png")
                .putString("qe", "http://localhost:" + SkinServer.PORT + "/").commit();
        DressSkinAct screen = open();
        BannerAd banner = (BannerAd) ((LinearLayout) screen.findViewById(R.id.banner)).getChildAt(0);
        assertEquals("banner-unit", banner.adUnitId);
        assertEquals("Ad", banner.getText().toString());

        // With SprCount 2, the first category click loads no rewarded ad and the second loads and
        // shows one. Idling the main looper runs posted work before each check.
        screen.findViewById(R.id.btnHair).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.rewardedAd);
        screen.findViewById(R.id.btnSkin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reward-unit", screen.rewardedAd.adUnitId);
        assertTrue(screen.rewardedAd.shown);

        ImageView imageAd = screen.findViewById(R.id.nativeBannerAdIssue);
        // A click on the loaded image opens "qe" as a VIEW intent aimed at the com.android.chrome
        // package, with the toolbar colour at full alpha.
        waitFor(() -> imageAd.getDrawable() != null);
        imageAd.performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("com.android.chrome", link.getPackage());
        assertEquals(Uri.parse("http://localhost:" + SkinServer.PORT + "/"), link.getData());
        assertEquals(screen.getColor(R.color.customTabToolbar) | 0xff000000,
                link.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
    }

    @Test
    public void backFinishesAndARefusedPermissionShowsTheError() {
        DressSkinAct screen = open();
        // A denied write result (11) and an empty read result (12) each toast msg_error. The reset
        // between them makes the second check see a fresh toast.
        screen.onRequestPermissionsResult(11, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(text(screen, R.string.msg_error), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        screen.onRequestPermissionsResult(12, new String[0], new int[0]);
        assertEquals(text(screen, R.string.msg_error), ShadowToast.getTextOfLatestToast());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMalformedMaxEffectGivesTheLimitMessage() {
        // MaxEffect holds a non-number part, so the hair button toasts msg_max_effect and ic_skin
        // stays selected. Picking item 1 still leaves skinFolder "empty".
        Myapplication.editor.putString("MaxEffect", "10-10-x-5").commit();
        DressSkinAct screen = open();
        screen.findViewById(R.id.btnHair).performClick();
        assertEquals(text(screen, R.string.msg_max_effect), ShadowToast.getTextOfLatestToast());
        assertEquals("ic_skin", screen.latestSelection);
        screen.gridView.performItemClick(null, 1, 1);
        assertEquals("empty", screen.skinFolder);
    }
}
