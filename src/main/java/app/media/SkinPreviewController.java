/*
 * Builds the skin shown in a preview. It loads a base skin and placeholder masks from assets,
 * copies skin images onto a 64x64 canvas with four regions mirrored, and hands the result to
 * skinRenderTask. loadCategory fetches one part image by category from baseUrl, hiding skinView
 * behind a progress bar while AvatarPartLoader handles the result. The folder fields choose which
 * image each category loads.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Random;

import com.google.gson.Gson;

import solrevia.customskins.youtuberskins.api.PreviewImage;
import solrevia.customskins.youtuberskins.render.SkinGLSurfaceView;

public class SkinPreviewController extends BasePreview {
    public ProgressBar loadingBar;

    /**
     * Each folder name becomes a file name under baseUrl in loadCategory, so by default a file
     * named empty is requested.
     */
    public String skinFolder = "empty";
    public String hairFolder = "empty";
    public String faceFolder = "empty";
    public String jacketFolder = "empty";
    public String glassFolder = "empty";


    public String hatFolder = "empty";
    public Bitmap hatMask;
    public String pantFolder = "empty";
    public Bitmap pantMask;
    public String eyeFolder = "empty";
    public Bitmap eyeMask;

    public Bitmap glassMask;
    public Bitmap faceMask;
    public Bitmap hairMask;
    public Bitmap jacketMask;
    public Bitmap skinMask;


    public Gson gson = new Gson();


    public Bitmap blankSkinBitmap;
    public Bitmap currentSkinBitmap;
    public Bitmap originalSkinBitmap;


    public SkinRenderTask skinRenderTask;
    public SkinGLSurfaceView skinView;

    public boolean isFirstLoad = true;

    public void loadDefaultSkin() {
        Bitmap skinWithLayers;

        // Only the first call reads the bundled asset and fills every mask; later calls rebuild
        // from originalSkinBitmap and leave the masks and currentSkinBitmap unchanged.
        if ((isFirstLoad)) {
            blankSkinBitmap = loadAsset(this, "blank_steve.png");
            currentSkinBitmap = blankSkinBitmap;


            eyeMask = loadAsset(this, "empty.png");
            pantMask = loadAsset(this, "empty.png");
            glassMask = loadAsset(this, "empty.png");
            skinMask = loadAsset(this, "empty.png");
            hatMask = loadAsset(this, "empty.png");
            hairMask = loadAsset(this, "empty.png");
            faceMask = loadAsset(this, "empty.png");
            jacketMask = loadAsset(this, "empty.png");

            skinWithLayers = convertLegacySkin(blankSkinBitmap);
            this.skinRenderTask.hasSkin = true;
            this.skinRenderTask.skinBitmap = skinWithLayers;
            isFirstLoad = false;

        } else {

            blankSkinBitmap = originalSkinBitmap;
            skinWithLayers = convertLegacySkin(blankSkinBitmap);

            this.skinRenderTask.hasSkin = true;
            this.skinRenderTask.skinBitmap = skinWithLayers;
        }
    }

    public ArrayList<Integer> selectedIndices = new ArrayList<>();
    public ArrayList<Integer> pendingIndices = new ArrayList<>();

    public void loadCategory(String cat) {
        String path;
        // The eye and hat URLs have no category subfolder, and an unknown category leaves an empty
        // path that is still passed to the loader.
        switch (cat) {
            case "skin":
                path = super.baseUrl + "skin/" + skinFolder + ".png";
                break;

            case "hair":
                path = super.baseUrl + "hair/" + hairFolder + ".png";
                break;

            case "face":
                path = super.baseUrl + "face/" + faceFolder + ".png";
                break;

            case "jacket":
                path = super.baseUrl + "jacket/" + jacketFolder + ".png";
                break;

            case "eye":
                path = super.baseUrl + "" + eyeFolder + ".png";
                break;

            case "hat":
                path = super.baseUrl + "" + hatFolder + ".png";
                break;

            case "pant":
                path = super.baseUrl + "pant/" + pantFolder + ".png";
                break;

            case "glass":
                path = super.baseUrl + "glass/" + glassFolder + ".png";
                break;

            default:
                path = "";
                break;
        }

        loadingBar.setVisibility(View.VISIBLE);
        skinView.setVisibility(View.GONE);
        // The cache key changes with the current version so the image is fetched again.
        ImageRequest request = (ImageRequest) ImageLoader.with(this).asBitmap().load(path)
                .signature(new ImageCacheKey("" + cacheVersion.currentValue()));
        request.into(new AvatarPartLoader(this, cat), null, request, getMainExecutor());
    }

    /**
     * DST_OUT scales each baseHead pixel by one minus the overlay's alpha, erasing what the
     * overlay covers. Column strips of that 16x16 result are then drawn over the copy with normal
     * blending, in order: columns 10 to 13 of rows 4 to 15 go to x 12, column 7 to x 11, columns 7
     * to 9 to x 8, and column 4 to x 7.
     */
    public Bitmap composeHeadOverlay(Bitmap baseHead, Bitmap headOverlay) {
        Bitmap overlaidHead = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_4444);
        overlaidHead.setHasAlpha(true);
        Canvas overlaidCanvas = new Canvas(overlaidHead);
        overlaidCanvas.drawColor(Color.TRANSPARENT);
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(baseHead, 0.0f, 0.0f, null);
        canvas.drawBitmap(headOverlay, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        try {
            overlaidCanvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            overlaidCanvas.drawBitmap(Bitmap.createBitmap(bitmap, 10, 4, 4, 12), 12, 4, null);
            overlaidCanvas.drawBitmap(Bitmap.createBitmap(bitmap, 7, 0, 1, 16), 11, 0, null);
            overlaidCanvas.drawBitmap(Bitmap.createBitmap(bitmap, 7, 0, 3, 16), 8, 0, null);
            overlaidCanvas.drawBitmap(Bitmap.createBitmap(bitmap, 4, 0, 1, 16), 7, 0, null);
        } catch (Exception e10) {
            e10.printStackTrace();
        }
        return overlaidHead;
    }

    /**
     * Scaling x by -1 flips left to right; createBitmap moves the flipped image back to the
     * origin, so the result keeps the source size.
     */
    public static Bitmap mirrorBitmap(Bitmap src) {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    public Bitmap mirrorImage(Bitmap src) {
        // create new matrix object
        Matrix matrix = new Matrix();

        // setup matrix to flip bitmap horizontally
        matrix.preScale(-1.0f, 1.0f);

        // return the flipped bitmap
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Converts a size to edges; for example (16, 0, 8, 8) becomes left 16, top 0, right 24, bottom
     * 8.
     */
    public Rect makeRect(int x, int y, int width, int height) {
        return new Rect(x, y, x + width, y + height);
    }

    /**
     * The source is drawn at the origin, then each of four regions is cleared and refilled with a
     * mirrored copy of itself. Clearing is needed because the copy uses normal blending, so its
     * transparent pixels would otherwise let the unmirrored pixels show through.
     */
    public Bitmap convertLegacySkin(Bitmap resource) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(porterDuffXfermode);
        try {
            canvas.drawBitmap(resource, 0.0f, 0.0f, null);
        } catch (Exception e10) {
            e10.printStackTrace();
        }
        // Each region has its own try, so a region outside the source, such as y 32 on a 64x32
        // image, is skipped while the others still apply, and its cleared area stays transparent.
        try {

            canvas.drawRect(makeRect(16, 0, 8, 8), paint);
            canvas.drawBitmap(mirrorBitmap(Bitmap.createBitmap(resource, 16, 0, 8, 8)), 16.0f, 0.0f, null);
        } catch (Exception e11) {
            e11.printStackTrace();
        }
        try {
            canvas.drawRect(makeRect(48, 0, 8, 8), paint);
            canvas.drawBitmap(mirrorBitmap(Bitmap.createBitmap(resource, 48, 0, 8, 8)), 48.0f, 0.0f, null);
        } catch (Exception e12) {
            e12.printStackTrace();
        }
        try {
            canvas.drawRect(makeRect(28, 16, 8, 4), paint);
            canvas.drawBitmap(mirrorBitmap(Bitmap.createBitmap(resource, 28, 16, 8, 4)), 28.0f, 16.0f, null);
        } catch (Exception e13) {
            e13.printStackTrace();
        }
        try {
            canvas.drawRect(makeRect(28, 32, 8, 4), paint);
            canvas.drawBitmap(mirrorBitmap(Bitmap.createBitmap(resource, 28, 32, 8, 4)), 28.0f, 32.0f, null);
        } catch (Exception e14) {
            e14.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns 1 to max inclusive; for example, max 3 gives 1, 2 or 3, and max must be positive or
     * nextInt throws.
     */
    public int randomNumber(int max) {
        Random random = new Random();
        return random.nextInt(max) + 1;
    }

    public ArrayList<PreviewImage> previewImages = new ArrayList<>();
}
