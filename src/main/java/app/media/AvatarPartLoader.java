/*
 * Stores one loaded avatar part image in a SkinPreviewController field chosen by partName, then
 * rebuilds the 64 by 64 preview skin from a base image and every mask field. Each successful load
 * redraws the whole composite from the current masks, so the latest image for each name wins. A
 * failed load only restores the visibility of the progress bar and the preview.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class AvatarPartLoader extends ImageTarget {
    /**
     * The shared controller whose mask and bitmap fields this loader writes; each loader handles
     * one part name.
     */
    public final SkinPreviewController parts;
    public final String partName;

    public AvatarPartLoader(SkinPreviewController parts, String partName) {
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.parts = parts;
        this.partName = partName;
    }

    @Override
    public void onResourceReady(Object resource, ImageLoadInfo loadedFrom) {
        Bitmap bitmap = (Bitmap) resource;
        // "mob" stores nothing, and an unknown name is ignored.
        switch (partName) {
            case "hat":
                parts.hatMask = bitmap;
                break;
            case "face":
                parts.faceMask = bitmap;
                break;
            case "hair":
                parts.hairMask = bitmap;
                break;
            case "skin":
                parts.skinMask = bitmap;
                break;
            case "jacket":
                parts.jacketMask = bitmap;
                break;
            case "eye":
                parts.eyeMask = bitmap;
                break;
            case "mob":
                break;
            case "glass":
                parts.glassMask = bitmap;
                break;
            case "pant":
                parts.pantMask = bitmap;
                break;
        }

        // The loading bar is hidden and the preview shown on every successful load, whether or not
        // partName matched.
        parts.loadingBar.setVisibility(View.GONE);
        parts.skinView.setVisibility(View.VISIBLE);
        // If the folder is "empty" or matches none of the listed words, the current skin is the
        // base. Otherwise the base is skinMask, the loaded "skin" part.
        parts.originalSkinBitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The composite is a fresh bitmap each time, so earlier composites are replaced rather
        // than drawn over. The folder words are matched case-sensitively while "empty" ignores
        // case, so "EMPTY" counts as empty but "Hero" matches no word.
        Canvas canvas = new Canvas(parts.originalSkinBitmap);
        // Full-skin folders draw the loaded skin as base, others the current skin
        canvas.drawBitmap(
                parts.skinFolder.equalsIgnoreCase("empty") ||
                        (!parts.skinFolder.contains("skin") &&
                                !parts.skinFolder.contains("mob") &&
                                !parts.skinFolder.contains("animal") &&
                                !parts.skinFolder.contains("baby") &&
                                !parts.skinFolder.contains("hero") &&
                                !parts.skinFolder.contains("christmas") &&
                                !parts.skinFolder.contains("princess") &&
                                !parts.skinFolder.contains("halloween") &&
                                !parts.skinFolder.contains("camouflage") &&
                                !parts.skinFolder.contains("popular") &&
                                !parts.skinFolder.contains("cat") &&
                                !parts.skinFolder.contains("cool") &&
                                !parts.skinFolder.contains("dog") &&
                                !parts.skinFolder.contains("filmtv") &&
                                !parts.skinFolder.contains("game") &&
                                !parts.skinFolder.contains("herobrine") &&
                                !parts.skinFolder.contains("monster") &&
                                !parts.skinFolder.contains("noob") &&
                                !parts.skinFolder.contains("special") &&
                                !parts.skinFolder.contains("swimsuit") &&
                                !parts.skinFolder.contains("youtuber"))
                        ? parts.currentSkinBitmap
                        : parts.skinMask,
                0.0f, 0.0f, null);
        // Layers are drawn in this order, each over the previous one, so hatMask ends on top.
        canvas.drawBitmap(parts.faceMask, 0.0f, 0.0f, null);
        canvas.drawBitmap(parts.eyeMask, 0.0f, 0.0f, null);
        canvas.drawBitmap(parts.jacketMask, 0.0f, 0.0f, null);
        canvas.drawBitmap(parts.hairMask, 0.0f, 0.0f, null);
        canvas.drawBitmap(parts.pantMask, 0.0f, 0.0f, null);
        canvas.drawBitmap(parts.glassMask, 0.0f, 0.0f, null);
        canvas.drawBitmap(parts.hatMask, 0.0f, 0.0f, null);
        // Both fields now refer to the same Bitmap object, not to separate copies.
        parts.blankSkinBitmap = parts.originalSkinBitmap;
        // Called only once the composite is complete.
        parts.loadDefaultSkin();
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        // On failure, the mask fields and the composite keep their previous values.
        parts.loadingBar.setVisibility(View.GONE);
        parts.skinView.setVisibility(View.VISIBLE);
    }
}
