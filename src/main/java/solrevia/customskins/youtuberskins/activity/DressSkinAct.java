/*
 * Runs a skin-dressing screen where the user picks items for 28 category slots from a grid, steps
 * through them with up and down buttons, picks a random whole skin, or loads a whole skin from a
 * download or an image file. Slots 1 to 7 are layers with their own folder keys, while slot 0 and
 * slots 8 to 27 all write the single skinFolder, so the latest whole-skin choice replaces any
 * earlier one. Two inherited lists hold the shared state: selectedIndices has each slot's item
 * count from the "MaxEffect" preference, and pendingIndices has each slot's chosen position. Each
 * change is applied through the inherited loadCategory, and clicks also feed a rewarded-ad
 * counter.
 */
package solrevia.customskins.youtuberskins.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

import solrevia.customskins.youtuberskins.R;
import solrevia.customskins.youtuberskins.utils.Myapplication;
import solrevia.customskins.youtuberskins.utils.PerfectImage;

import app.media.ImageCacheKey;
import app.media.ThemeUtils;
import app.media.ImageRequest;
import app.media.ImageTarget;
import app.media.BaseRequest;
import app.media.AdRequest;
import app.media.DrawableImageTarget;
import app.media.RewardedAd;
import app.media.ImageLoaderInit;
import app.media.DownsampleStrategy;
import app.media.AdSize;
import app.media.ImageLoadInfo;
import app.media.BannerAd;
import app.media.FileUtils;
import app.media.ImageLoader;
import app.media.FitCenterTransform;
import app.media.OpenDownloadListener;
import app.media.DismissDialogListener;
import app.media.BitmapImageTarget;
import app.media.PickImageListener;
import app.media.LoadSkinListener;
import app.media.StringHelper;
import app.media.CenterInsideTransform;
import app.media.SkinListTypeToken;
import app.media.SkinPreviewController;
import app.media.SkinRenderTask;
import app.media.AdBanner;
import app.media.RewardAdCallback;
import app.media.ConfirmListener;
import app.media.CancelListener;
import app.media.CenterCropTransform;
import app.media.ViewTarget;
import app.media.RequestManager;

/**
 * One onClick serves every view that initViews registers and dispatches on the view id. Category
 * switches reload previewImages, the grid, the counter and the preview image together, in an order
 * the methods below rely on.
 */
public class DressSkinAct extends SkinPreviewController implements View.OnClickListener {
    /**
     * Created anew on each downloadSkin call. Both load callbacks read this field to close the
     * dialog, so they close whichever dialog the field refers to when the callback runs.
     */
    public Dialog dialog_loading;
    /**
     * Serves two roles: the resource id 0 given to setBackgroundResource, which removes a button's
     * background, and the color 0, which is fully transparent ARGB, for dialog windows and fresh
     * canvases.
     */
    public static final int ZERO_INDEX = 0;
    /**
     * Its adapter and item-click listener are replaced together in showCategoryItems every time a
     * category is shown, so the listener always matches the adapter's category.
     */
    public GridView gridView;
    /**
     * Category whose slot the up and down buttons step through. Each category button sets it right
     * after loading that category's list, and it starts as "ic_skin" to match the initial state
     * built in onCreate. A value that matches no case in those switches makes up and down do
     * nothing.
     */
    public String latestSelection = "ic_skin";
    /**
     * Category buttons, looked up in onCreate. skinBtn and the seven layer buttons (hair through
     * pant) are tinted with layerButtonTint, the other twenty with wholeSkinButtonTint, by
     * resetButtonTints.
     */
    public TextView animBtn;
    public TextView babyBtn;
    public TextView camoBtn;
    public TextView catBtn;
    public TextView christBtn;
    public TextView coolBtn;
    /**
     * Shows the current slot's chosen position over its count, written by updateCountText.
     */
    public TextView counterText;
    public TextView dogBtn;
    public TextView eyeBtn;
    public TextView fTV_btn;
    public TextView faceBtn;
    public TextView gameBtn;
    public TextView glassBtn;
    public TextView hairBtn;
    public TextView halloBtn;
    public TextView hatBtn;
    public TextView heroBtn;
    public TextView herobrineBtn;
    public TextView jacketBtn;
    public TextView mobskinBtn;
    public TextView monsterBtn;
    public TextView noobBtn;
    public TextView pantBtn;
    public TextView popBtn;
    public TextView princessBtn;
    public TextView skinBtn;
    public TextView specialBtn;
    public TextView swimSuitBtn;
    public TextView youtuberBtn;
    /**
     * Starts at 1 and grows by one on every maybeShowAd call, whether or not an ad is loaded, so
     * it counts clicks rather than ads.
     */
    public int countAds = 1;
    public RewardedAd rewardedAd;

    /**
     * Only changes the text color to newSkinActive. onClick calls it for skinBtn and the seven
     * layer buttons after resetButtonTints, so the tapped button differs from the shared tint.
     */
    public final void activateButton(TextView tv) {
        StringHelper.applyTextColor(this, R.color.newSkinActive, tv);
    }

    /**
     * Removes the selection background from skinBtn and the twenty whole-skin buttons, the 21
     * buttons whose items all write skinFolder. The seven layer buttons are left as they are
     * because their folders are independent. Called whenever a whole-skin slot goes back to
     * position 0 and skinFolder becomes "empty".
     */
    public void clearButtonBackgrounds() {
        int backgroundId = 0;
        this.skinBtn.setBackgroundResource(backgroundId);
        this.youtuberBtn.setBackgroundResource(backgroundId);
        this.mobskinBtn.setBackgroundResource(backgroundId);
        this.animBtn.setBackgroundResource(backgroundId);
        this.babyBtn.setBackgroundResource(backgroundId);
        this.heroBtn.setBackgroundResource(backgroundId);
        this.christBtn.setBackgroundResource(backgroundId);
        this.princessBtn.setBackgroundResource(backgroundId);
        this.halloBtn.setBackgroundResource(backgroundId);
        this.camoBtn.setBackgroundResource(backgroundId);
        this.popBtn.setBackgroundResource(backgroundId);
        this.catBtn.setBackgroundResource(backgroundId);
        this.coolBtn.setBackgroundResource(backgroundId);
        this.dogBtn.setBackgroundResource(backgroundId);
        this.fTV_btn.setBackgroundResource(backgroundId);
        this.gameBtn.setBackgroundResource(backgroundId);
        this.herobrineBtn.setBackgroundResource(backgroundId);
        this.monsterBtn.setBackgroundResource(backgroundId);
        this.noobBtn.setBackgroundResource(backgroundId);
        this.specialBtn.setBackgroundResource(backgroundId);
        this.swimSuitBtn.setBackgroundResource(backgroundId);
    }

    /**
     * Steps the slot's chosen position down by one and wraps from 0 to the slot's count. Example
     * with count 10: position 3 becomes 2, and position 0 becomes 10. The new value is stored in
     * pendingIndices first, because refreshEffectLabel and updateCountText both read it from
     * there.
     */
    public void cycleItemBackward(int buttonIndex, String category) {
        int next;
        if (pendingIndices.get(buttonIndex) > 0) {
            next = pendingIndices.get(buttonIndex) - 1;
        } else {
            next = selectedIndices.get(buttonIndex);
        }
        pendingIndices.set(buttonIndex, next);
        refreshEffectLabel(buttonIndex, category);
        updateCountText(buttonIndex);
    }

    /**
     * Counterpart of cycleItemBackward: adds one until the position reaches the slot's count, then
     * wraps to 0. Example with count 10: position 9 becomes 10, and position 10 becomes 0. The
     * stored value is then applied and the counter refreshed.
     */
    public void cycleItemForward(int buttonIndex, String category) {
        int next;
        if (pendingIndices.get(buttonIndex) < selectedIndices.get(buttonIndex)) {
            next = pendingIndices.get(buttonIndex) + 1;
        } else {
            next = 0;
        }
        pendingIndices.set(buttonIndex, next);
        refreshEffectLabel(buttonIndex, category);
        updateCountText(buttonIndex);
    }

    /**
     * Only changes the text color to newSkinInactive. onClick calls it for the whole-skin button
     * that was just tapped, after resetButtonTints has given all twenty of them
     * wholeSkinButtonTint.
     */
    public final void deactivateButton(TextView tv) {
        StringHelper.applyTextColor(this, R.color.newSkinInactive, tv);
    }

    /**
     * Applies the slot's current pendingIndices value to the folder key of the named category. A
     * non-zero position builds the key from StringHelper.startBuilder and appendEffectValues and
     * marks the category's button with shape_bg. Position 0 sets the folder to "empty" and removes
     * the highlight. Layer categories reload their own layer inside their case. An unknown name
     * returns before the preview is touched.
     */
    public void refreshEffectLabel(int index, String buttonName) {
        // true for whole-skin categories, which reload the "skin" layer afterwards
        boolean btnDeactivated;
        switch (buttonName) {
            case "ic_skin" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("skin");
                    // appendEffectValues receives the whole list and the slot index and returns
                    // the finished key. Grid taps build the same kind of key with makeSkinKey
                    // instead.
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    skinBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                // Position 0 clears every whole-skin highlight, not only this button's, because
                // all of those buttons share skinFolder.
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_hair" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("hair");
                    hairFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    hairBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = false;
                    loadCategory("hair");
                    break;
                }
                // A layer going back to 0 removes only its own highlight and reloads only its own
                // layer; the other layers keep their keys and backgrounds.
                hairFolder = "empty";
                btnDeactivated = false;
                hairBtn.setBackgroundResource(ZERO_INDEX);
                loadCategory("hair");
                break;
            case "ic_eye" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("eye");
                    eyeFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    eyeBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = false;
                    loadCategory("eye");
                    break;
                }
                eyeFolder = "empty";
                btnDeactivated = false;
                eyeBtn.setBackgroundResource(ZERO_INDEX);
                loadCategory("eye");
                break;
            case "ic_face" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("face");
                    faceFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    faceBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = false;
                    loadCategory("face");
                    break;
                }
                faceFolder = "empty";
                btnDeactivated = false;
                faceBtn.setBackgroundResource(ZERO_INDEX);
                loadCategory("face");
                break;
            case "ic_glass" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("glass");
                    glassFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    glassBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = false;
                    loadCategory("glass");
                    break;
                }
                glassFolder = "empty";
                btnDeactivated = false;
                glassBtn.setBackgroundResource(ZERO_INDEX);
                loadCategory("glass");
                break;
            case "ic_hat" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("hat");
                    hatFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    hatBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = false;
                    loadCategory("hat");
                    break;
                }
                hatFolder = "empty";
                btnDeactivated = false;
                hatBtn.setBackgroundResource(ZERO_INDEX);
                loadCategory("hat");
                break;
            case "ic_jacket" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("jacket");
                    jacketFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    jacketBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = false;
                    loadCategory("jacket");
                    break;
                }
                jacketFolder = "empty";
                btnDeactivated = false;
                jacketBtn.setBackgroundResource(ZERO_INDEX);
                loadCategory("jacket");
                break;
            case "ic_pant" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("pant");
                    pantFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    pantBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = false;
                    loadCategory("pant");
                    break;
                }
                pantFolder = "empty";
                btnDeactivated = false;
                pantBtn.setBackgroundResource(ZERO_INDEX);
                loadCategory("pant");
                break;
            // From here on every case writes skinFolder with its own prefix, so choosing any of
            // these replaces a choice made earlier in ic_skin or another whole-skin category.
            case "ic_mob_skin" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("mobskin");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    mobskinBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_animal" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("animal");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    animBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_baby" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("baby");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    babyBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_hero" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("hero");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    heroBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_christmas" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("christmas");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    christBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_princess" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("princess");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    princessBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_halloween" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("halloween");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    halloBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_camouflage" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("camouflage");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    camoBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_popular" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("popular");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    popBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_cat" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("cat");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    catBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_cool" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("cool");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    coolBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_dog" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("dog");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    dogBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_filmtv" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("filmtv");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    fTV_btn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_game" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("game");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    gameBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_herobrine" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("herobrine");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    herobrineBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_monster" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("monster");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    monsterBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_noob" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("noob");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    noobBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_special" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("special");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    specialBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_swimsuit" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("swimsuit");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    swimSuitBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            case "ic_youtuber" :
                if (pendingIndices.get(index) != 0) {
                    StringBuilder sb = StringHelper.startBuilder("youtuber");
                    skinFolder = StringHelper.appendEffectValues(pendingIndices, index, sb);
                    youtuberBtn.setBackgroundResource(R.drawable.shape_bg);
                    btnDeactivated = true;
                    break;
                }
                skinFolder = "empty";
                btnDeactivated = true;
                clearButtonBackgrounds();
                break;
            default:
                return;
        }
        // Runs once after the switch, so each whole-skin case reloads the "skin" layer exactly
        // once.
        if (btnDeactivated) {
            loadCategory("skin");
        }
        // Reads the entry at the new position from previewImages, which holds the list of the
        // category loaded last. The up and down handlers pass latestSelection, the category that
        // was loaded last, so the two match.
        showPreviewImage(pendingIndices.get(index));
    }

    /**
     * Binds a new SkinAdapter showing count+1 cells and a listener that captures category, so a
     * tap always applies to the category bound here. Position 0 is the clearing cell: it sets the
     * category's folder to "empty". Any other position builds the key with makeSkinKey from the
     * category prefix and the position, stores the position in the category's slot of
     * pendingIndices, and reloads the affected layer.
     */
    public void showCategoryItems(final String category, int count) {
        SkinAdapter skinAdapter = new SkinAdapter(this, category, count);
        gridView.setAdapter(skinAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With fewer than 28 counts loaded, the tap is not applied and msg_max_effect is
                // shown instead.
                if (canSelectItem()) {
                    // The preview and the ad check run before the switch, so they happen even for
                    // a category string that no case matches.
                    showPreviewImage(position);
                    maybeShowAd();
                    switch (category) {
                        case "ic_skin" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("skin", position);
                                skinBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            // pendingIndices is set before updateCountText so the counter shows
                            // the tapped position. The slot numbers here must match those in
                            // onClick, refreshEffectLabel and loadSkinList.
                            pendingIndices.set(0, position);
                            loadCategory("skin");
                            updateCountText(0);
                            break;
                        case "ic_hair" :
                            if (position == 0) {
                                hairFolder = "empty";
                                hairBtn.setBackgroundResource(ZERO_INDEX);
                            } else {
                                hairFolder = StringHelper.makeSkinKey("hair", position);
                                hairBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            // Layer categories reload only their own layer, "hair" here, rather
                            // than "skin".
                            pendingIndices.set(1, position);
                            loadCategory("hair");
                            updateCountText(1);
                            break;
                        case "ic_eye" :
                            if (position == 0) {
                                eyeFolder = "empty";
                                eyeBtn.setBackgroundResource(ZERO_INDEX);
                            } else {
                                eyeFolder = StringHelper.makeSkinKey("eye", position);
                                eyeBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(2, position);
                            loadCategory("eye");
                            updateCountText(2);
                            break;
                        case "ic_face" :
                            if (position == 0) {
                                faceFolder = "empty";
                                faceBtn.setBackgroundResource(ZERO_INDEX);
                            } else {
                                faceFolder = StringHelper.makeSkinKey("face", position);
                                faceBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(3, position);
                            loadCategory("face");
                            updateCountText(3);
                            break;
                        case "ic_glass" :
                            if (position == 0) {
                                glassFolder = "empty";
                                glassBtn.setBackgroundResource(ZERO_INDEX);
                            } else {
                                glassFolder = StringHelper.makeSkinKey("glass", position);
                                glassBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(4, position);
                            loadCategory("glass");
                            updateCountText(4);
                            break;
                        case "ic_hat" :
                            if (position == 0) {
                                hatFolder = "empty";
                                hatBtn.setBackgroundResource(ZERO_INDEX);
                            } else {
                                hatFolder = StringHelper.makeSkinKey("hat", position);
                                hatBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(5, position);
                            loadCategory("hat");
                            updateCountText(5);
                            break;
                        case "ic_jacket" :
                            if (position == 0) {
                                jacketFolder = "empty";
                                jacketBtn.setBackgroundResource(ZERO_INDEX);
                            } else {
                                jacketFolder = StringHelper.makeSkinKey("jacket", position);
                                jacketBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(6, position);
                            loadCategory("jacket");
                            updateCountText(6);
                            break;
                        case "ic_pant" :
                            if (position == 0) {
                                pantFolder = "empty";
                                pantBtn.setBackgroundResource(ZERO_INDEX);
                            } else {
                                pantFolder = StringHelper.makeSkinKey("pant", position);
                                pantBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(7, position);
                            loadCategory("pant");
                            updateCountText(7);
                            break;
                        // Whole-skin categories from here on all write skinFolder and reload
                        // "skin". Each still keeps its own slot, 8 to 27, so each category
                        // remembers its last tapped position for its counter.
                        case "ic_mob_skin" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("mobskin", position);
                                mobskinBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(8, position);
                            loadCategory("skin");
                            updateCountText(8);
                            break;
                        case "ic_animal" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("animal", position);
                                animBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(9, position);
                            loadCategory("skin");
                            updateCountText(9);
                            break;
                        case "ic_baby" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("baby", position);
                                babyBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(10, position);
                            loadCategory("skin");
                            updateCountText(10);
                            break;
                        case "ic_hero" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("hero", position);
                                heroBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(11, position);
                            loadCategory("skin");
                            updateCountText(11);
                            break;
                        case "ic_christmas" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("christmas", position);
                                christBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(12, position);
                            loadCategory("skin");
                            updateCountText(12);
                            break;
                        case "ic_princess" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("princess", position);
                                princessBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(13, position);
                            loadCategory("skin");
                            updateCountText(13);
                            break;
                        case "ic_halloween" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("halloween", position);
                                halloBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(14, position);
                            loadCategory("skin");
                            updateCountText(14);
                            break;
                        case "ic_camouflage" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("camouflage", position);
                                camoBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(15, position);
                            loadCategory("skin");
                            updateCountText(15);
                            break;
                        case "ic_popular" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("popular", position);
                                popBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(16, position);
                            loadCategory("skin");
                            updateCountText(16);
                            break;
                        case "ic_cat" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("cat", position);
                                catBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(17, position);
                            loadCategory("skin");
                            updateCountText(17);
                            break;
                        case "ic_cool" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("cool", position);
                                coolBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(18, position);
                            loadCategory("skin");
                            updateCountText(18);
                            break;
                        case "ic_dog" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("dog", position);
                                dogBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(19, position);
                            loadCategory("skin");
                            updateCountText(19);
                            break;
                        case "ic_filmtv" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("filmtv", position);
                                fTV_btn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(20, position);
                            loadCategory("skin");
                            updateCountText(20);
                            break;
                        case "ic_game" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("game", position);
                                gameBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(21, position);
                            loadCategory("skin");
                            updateCountText(21);
                            break;
                        case "ic_herobrine" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("herobrine", position);
                                herobrineBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(22, position);
                            loadCategory("skin");
                            updateCountText(22);
                            break;
                        case "ic_monster" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("monster", position);
                                monsterBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(23, position);
                            loadCategory("skin");
                            updateCountText(23);
                            break;
                        case "ic_noob" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("noob", position);
                                noobBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(24, position);
                            loadCategory("skin");
                            updateCountText(24);
                            break;
                        case "ic_special" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("special", position);
                                specialBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(25, position);
                            loadCategory("skin");
                            updateCountText(25);
                            break;
                        case "ic_swimsuit" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("swimsuit", position);
                                swimSuitBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(26, position);
                            loadCategory("skin");
                            updateCountText(26);
                            break;
                        case "ic_youtuber" :
                            if (position == 0) {
                                skinFolder = "empty";
                                clearButtonBackgrounds();
                            } else {
                                skinFolder = StringHelper.makeSkinKey("youtuber", position);
                                youtuberBtn.setBackgroundResource(R.drawable.shape_bg);
                            }
                            pendingIndices.set(27, position);
                            loadCategory("skin");
                            updateCountText(27);
                            break;
                    }
                } else {
                    // Reached only when canSelectItem fails, that is, when "MaxEffect" gave fewer
                    // than 28 counts.
                    showMessage(getString(R.string.msg_max_effect));
                }
            }
        });
    }

    /**
     * Decodes the previewImages entry at indice into the character image view. The five string
     * parts are joined in a fixed order, base, thumbnail, back, front, key, and decoded as one
     * Base64 payload, so the data must be split across those fields in that order. indice must be
     * below previewImages.size(), or get throws IndexOutOfBoundsException.
     */
    public final void showPreviewImage(int indice) {
        AppCompatImageView characterImage = findViewById(R.id.character);
        String skinStr=previewImages.get(indice).getBase_image()+previewImages.get(indice).getImage_thumbnail()+previewImages.get(indice).getBack_image()+previewImages.get(indice).getFront_image()+previewImages.get(indice).getKey_image();
        Bitmap bmp;
        if(!skinStr.isEmpty()) {
            byte[] decodedString = Base64.decode(skinStr, Base64.DEFAULT);
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image,
            // and setImageBitmap(null) then leaves the view empty.
            bmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }else{
            skinStr="empty";
            byte[] decodedString = Base64.decode(skinStr, Base64.DEFAULT);
            bmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
        characterImage.setImageBitmap(bmp);
    }

    /**
     * Shows the slot's chosen position over its count; for example position 3 with count 10 reads
     * "3/10". Both lists must hold an entry at i.
     */
    public void updateCountText(int i) {
        counterText.setText(pendingIndices.get(i) + "/" + selectedIndices.get(i));
    }

    /**
     * Turns a downloaded or picked skin into a 64x64 base skin. Only 64x64 and 64x32 inputs are
     * used. A used skin shows successMessage; for any other size no state changes and only the
     * failure message is shown.
     */
    public void applySkinBitmap(Bitmap skinBitmap, String successMessage) {
        // resultSkin stays the input bitmap unless a branch below builds a new one; converted
        // records whether the input's size was accepted.
        Bitmap resultSkin = skinBitmap;
        boolean converted = false;
        // A 64x64 input is always accepted. It is rebuilt only when getPixel(54, 22) returns 0,
        // meaning alpha and all three color channels are zero; any other value keeps the input
        // bitmap as it is.
        if (skinBitmap.getWidth() == 64 && skinBitmap.getHeight() == 64) {
            if (skinBitmap.getPixel(54, 22) == 0) {
                Bitmap femaleMask = null;
                // A failed asset open is swallowed, so the mask variable stays null.
                try {
                    femaleMask = BitmapFactory.decodeStream(getAssets().open("map2.png"));
                } catch (IOException ignored) {
                }

                Bitmap layerMask = null;
                try {
                    layerMask = BitmapFactory.decodeStream(getAssets().open("map3.png"));
                } catch (IOException ignored) {
                }
                // The result uses ARGB_4444, four bits per channel, and is cleared to transparent
                // before anything is drawn on it.
                Bitmap maskedSkin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_4444);
                maskedSkin.setHasAlpha(true);
                Canvas maskedCanvas = new Canvas(maskedSkin);
                maskedCanvas.drawColor(ZERO_INDEX);
                // Full-precision working copy on which map2 is cut out of the skin.
                Bitmap femaleSkin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                Canvas femaleCanvas = new Canvas(femaleSkin);
                Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_OUT keeps the destination only where the source is transparent: each pixel's
                // alpha becomes skin alpha times one minus mask alpha. Fully opaque mask pixels
                // therefore erase the skin there, and fully transparent ones leave it untouched.
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                // The skin must be on the canvas before the mask is drawn, because DST_OUT only
                // acts on what the canvas already holds.
                femaleCanvas.drawBitmap(skinBitmap, 0.0f, 0.0f, null);
                femaleCanvas.drawBitmap(femaleMask, 0.0f, 0.0f, maskPaint);
                maskPaint.setXfermode(null);
                maskedCanvas.drawBitmap(femaleSkin, 0.0f, 0.0f, null);
                // Four 16x16 regions cut from the original skin, at (40,16), (40,32), (32,48) and
                // (48,48), are each combined with map3 through composeHeadOverlay and drawn back
                // at the same coordinates over the masked copy. They come from skinBitmap, not
                // from the masked copy.
                maskedCanvas.drawBitmap(composeHeadOverlay(Bitmap.createBitmap(skinBitmap, 40, 16, 16, 16), layerMask), 40.0f, 16.0f, null);
                maskedCanvas.drawBitmap(composeHeadOverlay(Bitmap.createBitmap(skinBitmap, 40, 32, 16, 16), layerMask), 40.0f, 32.0f, null);
                maskedCanvas.drawBitmap(composeHeadOverlay(Bitmap.createBitmap(skinBitmap, 32, 48, 16, 16), layerMask), 32.0f, 48.0f, null);
                maskedCanvas.drawBitmap(composeHeadOverlay(Bitmap.createBitmap(skinBitmap, 48, 48, 16, 16), layerMask), 48.0f, 48.0f, null);
                resultSkin = maskedSkin;
            }
            // Set for both 64x64 outcomes, rebuilt or kept as it is.
            converted = true;
        } else if (skinBitmap.getWidth() == 64 && skinBitmap.getHeight() == 32) {
            // legacy 64x32 skin: copy it and mirror the limbs into the lower half
            Bitmap resizedSkin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_4444);
            // The new 64x64 canvas keeps the 64x32 source in rows 0 to 31; rows 32 to 63 start
            // transparent, and only the strips below fill part of them from row 48 on.
            resizedSkin.setHasAlpha(true);
            Canvas resizedCanvas = new Canvas(resizedSkin);
            resizedCanvas.drawColor(ZERO_INDEX);
            try {
                resizedCanvas.drawBitmap(skinBitmap, 0.0f, 0.0f, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Each 4x16 strip from rows 16 to 31 is passed through mirrorImage and placed 16
                // pixels to the right, starting at row 48: x 0, 4, 8, 12 go to x 16, 20, 24, 28.
                // Example: the strip at (4,16) lands at (20,48).
                resizedCanvas.drawBitmap(mirrorImage(Bitmap.createBitmap(skinBitmap, 0, 16, 4, 16)), 16.0f, 48.0f, null);
                resizedCanvas.drawBitmap(mirrorImage(Bitmap.createBitmap(skinBitmap, 4, 16, 4, 16)), 20.0f, 48.0f, null);
                resizedCanvas.drawBitmap(mirrorImage(Bitmap.createBitmap(skinBitmap, 8, 16, 4, 16)), 24.0f, 48.0f, null);
                resizedCanvas.drawBitmap(mirrorImage(Bitmap.createBitmap(skinBitmap, 12, 16, 4, 16)), 28.0f, 48.0f, null);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // The second group takes strips at x 40 to 52 and places them 8 pixels to the
                // left, at x 32 to 44 from row 48. Each group has its own try, so an exception in
                // one group still lets the other group and the copy above be drawn.
                resizedCanvas.drawBitmap(mirrorImage(Bitmap.createBitmap(skinBitmap, 40, 16, 4, 16)), 32.0f, 48.0f, null);
                resizedCanvas.drawBitmap(mirrorImage(Bitmap.createBitmap(skinBitmap, 44, 16, 4, 16)), 36.0f, 48.0f, null);
                resizedCanvas.drawBitmap(mirrorImage(Bitmap.createBitmap(skinBitmap, 48, 16, 4, 16)), 40.0f, 48.0f, null);
                resizedCanvas.drawBitmap(mirrorImage(Bitmap.createBitmap(skinBitmap, 52, 16, 4, 16)), 44.0f, 48.0f, null);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            resultSkin = resizedSkin;
            converted = true;
        }
        // All eight folder keys are set to "empty" so no earlier item choice is carried onto the
        // loaded skin. pendingIndices, the counter and the button highlights are not changed here.
        if (converted) {
            skinFolder = "empty";
            hairFolder = "empty";
            eyeFolder = "empty";
            faceFolder = "empty";
            glassFolder = "empty";
            hatFolder = "empty";
            jacketFolder = "empty";
            pantFolder = "empty";
            // Both fields now refer to the same Bitmap object, so anything drawn into one is
            // visible through the other.
            currentSkinBitmap = resultSkin;
            originalSkinBitmap = resultSkin;
            loadDefaultSkin();
            showMessage(successMessage);
        } else {
            showMessage(getString(R.string.msg_download_skin_failed));
        }
    }

    /**
     * Loads a rewarded ad on every adTrigger-th call. Example with the default 76: countAds 76 and
     * 152 trigger a load, 75 and 77 do not. No ad is requested while the reward unit id is empty.
     * The counter is tested before it is incremented, so the first call tests the value 1.
     */
    public void maybeShowAd() {
        // The interval comes from the "SprCount" preference and must be non-zero, because it is
        // the divisor of the modulo below.
        long adTrigger = app.prefs.getLong("SprCount", 76L);
        if (this.countAds % adTrigger == 0L && Myapplication.getRewardAdUnitId().length() > 0) {
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(builder);
            // The load is asynchronous; this method returns without waiting, and the result goes
            // to RewardAdCallback, which receives this screen.
            RewardedAd.load(this, Myapplication.getRewardAdUnitId(), adRequest, new RewardAdCallback(this));
        }
        this.countAds++;
    }

    /**
     * Shows a blocking progress dialog, requests skinUrlPrefix + fileName as a bitmap for a 64x64
     * target, and hands the result to applySkinBitmap with the download success message. Both
     * callbacks close the dialog first. A failed load only shows the failure message and changes
     * no state.
     */
    public void downloadSkin(String fileName) {
        this.dialog_loading = new Dialog(this);
        this.dialog_loading.setContentView(R.layout.new_dialog_loadskin_progress);
        // ColorDrawable(0) makes the dialog's window background transparent, so only the layout's
        // own drawing shows.
        this.dialog_loading.getWindow().setBackgroundDrawable(new ColorDrawable(ZERO_INDEX));
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        Window window = this.dialog_loading.getWindow();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The screen behind the dialog is not dimmed.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // Not cancelable, so back presses and outside taps do not close it; only the two load
        // callbacks dismiss it.
        this.dialog_loading.setCancelable(false);
        this.dialog_loading.show();
        String url = skinUrlPrefix + fileName;
        ImageRequest request = (ImageRequest) ImageLoader.with(this).asBitmap().load(url).signature(new ImageCacheKey("" + app.getImageBaseUrl()));
        request.into(new ImageTarget(64, 64) {
            @Override
            public void onResourceReady(Object obj, ImageLoadInfo transition) {
                Bitmap resource = (Bitmap) obj;
                // Errors from dismissing are swallowed so applySkinBitmap below still runs even
                // when the dialog can no longer be closed.
                try {
                    if (dialog_loading != null && dialog_loading.isShowing()) {
                        dialog_loading.dismiss();
                    }
                } catch (Exception e) {
                }
                applySkinBitmap(resource, getString(R.string.msg_download_skin_success));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Same guarded dismissal as on success, so the failure message still shows if
                // dismissing throws.
                try {
                    if (dialog_loading != null && dialog_loading.isShowing()) {
                        dialog_loading.dismiss();
                    }
                } catch (Exception e) {
                }
                showMessage(getString(R.string.msg_download_skin_failed));
            }
        }, null, request, getMainExecutor());
    }

    /**
     * Request 22 returns a picked image file; request 64 returns a skin key in the "skStr" extra.
     * Any result code other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the request code first; the result code is only checked inside each branch.
        if (requestCode != 22) {
            if (requestCode == 64 && resultCode == RESULT_OK) {
                // The returned key replaces skinFolder directly before "skin" is reloaded;
                // pendingIndices, the counter and the button highlights stay as they were.
                this.skinFolder = data.getStringExtra("skStr");
                loadCategory("skin");
            }
        } else if (resultCode == RESULT_OK) {
            // data.getData() is called inside the try, so a null result intent also ends in the
            // failure message.
            try {
                File f = FileUtils.getFile(this, data.getData());
                // A null file, or any exception in this branch, shows the failure message.
                if (f != null) {
                    // Same 64x64 bitmap request as downloadSkin, but without a progress dialog and
                    // with the image-loaded success message.
                    ImageRequest request = (ImageRequest) ImageLoader.with(this).asBitmap().load(f).signature(new ImageCacheKey("" + app.getImageBaseUrl()));
                    request.into(new ImageTarget(64, 64) {
                        @Override
                        public void onResourceReady(Object obj, ImageLoadInfo transition) {
                            applySkinBitmap((Bitmap) obj, getString(R.string.msg_load_image_success));
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            showMessage(getString(R.string.msg_download_skin_failed));
                        }
                    }, null, request, getMainExecutor());
                    // Returning here keeps the failure message below for the case where getFile
                    // gives null.
                    return;
                }
                showMessage(getString(R.string.msg_download_skin_failed));
            } catch (Exception e) {
                showMessage(getString(R.string.msg_download_skin_failed));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every click counts toward the ad interval before dispatch, including the dress dialog,
        // the reset dialog and clicks whose canSelectItem check fails.
        maybeShowAd();
        // Guarded cases return on success; a failed canSelectItem breaks out to the msg_max_effect
        // message at the end, while an unknown id returns silently.
        switch (view.getId()) {
            case R.id.btnAnim:
                // Category pattern: reset all tints, mark this button, load the category's list,
                // remember it for up and down, then show its slot's counter and preview.
                // loadSkinList must come before showPreviewImage, because it replaces
                // previewImages with this category's entries that the preview reads.
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.animBtn);
                    loadSkinList("ic_animal");
                    latestSelection = "ic_animal";
                    updateCountText(9);
                    showPreviewImage(pendingIndices.get(9));
                    return;
                }
                break;
            case R.id.btnBaby:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.babyBtn);
                    loadSkinList("ic_baby");
                    latestSelection = "ic_baby";
                    updateCountText(10);
                    showPreviewImage(pendingIndices.get(10));
                    return;
                }
                break;
            case R.id.btnCamo:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.camoBtn);
                    loadSkinList("ic_camouflage");
                    latestSelection = "ic_camouflage";
                    updateCountText(15);
                    showPreviewImage(pendingIndices.get(15));
                    return;
                }
                break;
            case R.id.btnCat:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.catBtn);
                    loadSkinList("ic_cat");
                    latestSelection = "ic_cat";
                    updateCountText(17);
                    showPreviewImage(pendingIndices.get(17));
                    return;
                }
                break;
            case R.id.btnChrist:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.christBtn);
                    loadSkinList("ic_christmas");
                    latestSelection = "ic_christmas";
                    updateCountText(12);
                    showPreviewImage(pendingIndices.get(12));
                    return;
                }
                break;
            case R.id.btnCool:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.coolBtn);
                    loadSkinList("ic_cool");
                    latestSelection = "ic_cool";
                    updateCountText(18);
                    showPreviewImage(pendingIndices.get(18));
                    return;
                }
                break;
            case R.id.btnDog:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.dogBtn);
                    loadSkinList("ic_dog");
                    latestSelection = "ic_dog";
                    updateCountText(19);
                    showPreviewImage(pendingIndices.get(19));
                    return;
                }
                break;
            case R.id.btnDown:
                if (canSelectItem()) {
                    // Maps latestSelection to its slot number. The same mapping appears in btnUp,
                    // refreshEffectLabel, showCategoryItems and loadSkinList and has to stay the
                    // same in all of them.
                    switch (latestSelection) {
                        case "ic_skin": cycleItemBackward(0, latestSelection); return;
                        case "ic_hair": cycleItemBackward(1, latestSelection); return;
                        case "ic_eye": cycleItemBackward(2, latestSelection); return;
                        case "ic_face": cycleItemBackward(3, latestSelection); return;
                        case "ic_glass": cycleItemBackward(4, latestSelection); return;
                        case "ic_hat": cycleItemBackward(5, latestSelection); return;
                        case "ic_jacket": cycleItemBackward(6, latestSelection); return;
                        case "ic_pant": cycleItemBackward(7, latestSelection); return;
                        case "ic_mob_skin": cycleItemBackward(8, latestSelection); return;
                        case "ic_animal": cycleItemBackward(9, latestSelection); return;
                        case "ic_baby": cycleItemBackward(10, latestSelection); return;
                        case "ic_hero": cycleItemBackward(11, latestSelection); return;
                        case "ic_christmas": cycleItemBackward(12, latestSelection); return;
                        case "ic_princess": cycleItemBackward(13, latestSelection); return;
                        case "ic_halloween": cycleItemBackward(14, latestSelection); return;
                        case "ic_camouflage": cycleItemBackward(15, latestSelection); return;
                        case "ic_popular": cycleItemBackward(16, latestSelection); return;
                        case "ic_cat": cycleItemBackward(17, latestSelection); return;
                        case "ic_cool": cycleItemBackward(18, latestSelection); return;
                        case "ic_dog": cycleItemBackward(19, latestSelection); return;
                        case "ic_filmtv": cycleItemBackward(20, latestSelection); return;
                        case "ic_game": cycleItemBackward(21, latestSelection); return;
                        case "ic_herobrine": cycleItemBackward(22, latestSelection); return;
                        case "ic_monster": cycleItemBackward(23, latestSelection); return;
                        case "ic_noob": cycleItemBackward(24, latestSelection); return;
                        case "ic_special": cycleItemBackward(25, latestSelection); return;
                        case "ic_swimsuit": cycleItemBackward(26, latestSelection); return;
                        case "ic_youtuber": cycleItemBackward(27, latestSelection); return;
                        default: return;
                    }
                }
                break;
            // Not guarded by canSelectItem, so the load dialog opens even when the counts from
            // "MaxEffect" are incomplete. Each of its four buttons gets a listener that receives
            // the dialog; cancel only gets the dialog, the other three also get this screen.
            case R.id.btnDress: {
                Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.new_dialog_loadskin);
                dialog.setCancelable(true);
                dialog.findViewById(R.id.cancel).setOnClickListener(new DismissDialogListener(dialog));
                dialog.findViewById(R.id.ok).setOnClickListener(new LoadSkinListener(this, dialog));
                dialog.findViewById(R.id.btn_download_dressskin).setOnClickListener(new OpenDownloadListener(this, dialog));
                dialog.findViewById(R.id.btnLoadFile).setOnClickListener(new PickImageListener(this, dialog));
                dialog.show();
                return;
            }
            case R.id.btnEye:
                if (canSelectItem()) {
                    resetButtonTints();
                    // Layer buttons are marked with activateButton and whole-skin buttons with
                    // deactivateButton, in both cases after resetButtonTints.
                    activateButton(this.eyeBtn);
                    loadSkinList("ic_eye");
                    latestSelection = "ic_eye";
                    updateCountText(2);
                    showPreviewImage(pendingIndices.get(2));
                    return;
                }
                break;
            case R.id.btnFace:
                if (canSelectItem()) {
                    resetButtonTints();
                    activateButton(this.faceBtn);
                    loadSkinList("ic_face");
                    latestSelection = "ic_face";
                    updateCountText(3);
                    showPreviewImage(pendingIndices.get(3));
                    return;
                }
                break;
            case R.id.btnFilmTV:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.fTV_btn);
                    loadSkinList("ic_filmtv");
                    latestSelection = "ic_filmtv";
                    updateCountText(20);
                    showPreviewImage(pendingIndices.get(20));
                    return;
                }
                break;
            case R.id.btnGame:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.gameBtn);
                    loadSkinList("ic_game");
                    latestSelection = "ic_game";
                    updateCountText(21);
                    showPreviewImage(pendingIndices.get(21));
                    return;
                }
                break;
            case R.id.btnGlass:
                if (canSelectItem()) {
                    resetButtonTints();
                    activateButton(this.glassBtn);
                    loadSkinList("ic_glass");
                    latestSelection = "ic_glass";
                    updateCountText(4);
                    showPreviewImage(pendingIndices.get(4));
                    return;
                }
                break;
            case R.id.btnHair:
                if (canSelectItem()) {
                    resetButtonTints();
                    activateButton(this.hairBtn);
                    loadSkinList("ic_hair");
                    latestSelection = "ic_hair";
                    updateCountText(1);
                    showPreviewImage(pendingIndices.get(1));
                    return;
                }
                break;
            case R.id.btnHallo:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.halloBtn);
                    loadSkinList("ic_halloween");
                    latestSelection = "ic_halloween";
                    updateCountText(14);
                    showPreviewImage(pendingIndices.get(14));
                    return;
                }
                break;
            case R.id.btnHat:
                if (canSelectItem()) {
                    resetButtonTints();
                    activateButton(this.hatBtn);
                    loadSkinList("ic_hat");
                    latestSelection = "ic_hat";
                    updateCountText(5);
                    showPreviewImage(pendingIndices.get(5));
                    return;
                }
                break;
            case R.id.btnHero:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.heroBtn);
                    loadSkinList("ic_hero");
                    latestSelection = "ic_hero";
                    updateCountText(11);
                    showPreviewImage(pendingIndices.get(11));
                    return;
                }
                break;
            case R.id.btnHerobrine:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.herobrineBtn);
                    loadSkinList("ic_herobrine");
                    latestSelection = "ic_herobrine";
                    updateCountText(22);
                    showPreviewImage(pendingIndices.get(22));
                    return;
                }
                break;
            case R.id.btnJacket:
                if (canSelectItem()) {
                    resetButtonTints();
                    activateButton(this.jacketBtn);
                    loadSkinList("ic_jacket");
                    latestSelection = "ic_jacket";
                    updateCountText(6);
                    showPreviewImage(pendingIndices.get(6));
                    return;
                }
                break;
            case R.id.btnMonster:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.monsterBtn);
                    loadSkinList("ic_monster");
                    latestSelection = "ic_monster";
                    updateCountText(23);
                    showPreviewImage(pendingIndices.get(23));
                    return;
                }
                break;
            case R.id.btnNoob:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.noobBtn);
                    loadSkinList("ic_noob");
                    latestSelection = "ic_noob";
                    updateCountText(24);
                    showPreviewImage(pendingIndices.get(24));
                    return;
                }
                break;
            case R.id.btnPant:
                if (canSelectItem()) {
                    resetButtonTints();
                    activateButton(this.pantBtn);
                    loadSkinList("ic_pant");
                    latestSelection = "ic_pant";
                    updateCountText(7);
                    showPreviewImage(pendingIndices.get(7));
                    return;
                }
                break;
            case R.id.btnPop:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.popBtn);
                    loadSkinList("ic_popular");
                    latestSelection = "ic_popular";
                    updateCountText(16);
                    showPreviewImage(pendingIndices.get(16));
                    return;
                }
                break;
            case R.id.btnPrincess:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.princessBtn);
                    loadSkinList("ic_princess");
                    latestSelection = "ic_princess";
                    updateCountText(13);
                    showPreviewImage(pendingIndices.get(13));
                    return;
                }
                break;
            case R.id.btnRandom:
                if (canSelectItem()) {
                    StringBuilder sb;
                    int subIndex;
                    // Results 1 to 20 pick whole-skin categories mobskin to youtuber, whose slots
                    // are 8 to 27, so the slot is always the result plus 7. Any other result only
                    // reloads "skin" with skinFolder unchanged.
                    switch (randomNumber(20)) {
                        case 1: sb = StringHelper.startBuilder("mobskin"); subIndex = 8; break;
                        case 2: sb = StringHelper.startBuilder("animal"); subIndex = 9; break;
                        case 3: sb = StringHelper.startBuilder("baby"); subIndex = 10; break;
                        case 4: sb = StringHelper.startBuilder("hero"); subIndex = 11; break;
                        case 5: sb = StringHelper.startBuilder("christmas"); subIndex = 12; break;
                        case 6: sb = StringHelper.startBuilder("princess"); subIndex = 13; break;
                        case 7: sb = StringHelper.startBuilder("halloween"); subIndex = 14; break;
                        case 8: sb = StringHelper.startBuilder("camouflage"); subIndex = 15; break;
                        case 9: sb = StringHelper.startBuilder("popular"); subIndex = 16; break;
                        case 10: sb = StringHelper.startBuilder("cat"); subIndex = 17; break;
                        case 11: sb = StringHelper.startBuilder("cool"); subIndex = 18; break;
                        case 12: sb = StringHelper.startBuilder("dog"); subIndex = 19; break;
                        case 13: sb = StringHelper.startBuilder("filmtv"); subIndex = 20; break;
                        case 14: sb = StringHelper.startBuilder("game"); subIndex = 21; break;
                        case 15: sb = StringHelper.startBuilder("herobrine"); subIndex = 22; break;
                        case 16: sb = StringHelper.startBuilder("monster"); subIndex = 23; break;
                        case 17: sb = StringHelper.startBuilder("noob"); subIndex = 24; break;
                        case 18: sb = StringHelper.startBuilder("special"); subIndex = 25; break;
                        case 19: sb = StringHelper.startBuilder("swimsuit"); subIndex = 26; break;
                        case 20: sb = StringHelper.startBuilder("youtuber"); subIndex = 27; break;
                        default:
                            loadCategory("skin");
                            return;
                    }
                    // The item number is randomNumber of the chosen slot's count, appended to the
                    // category prefix. pendingIndices, the counter and the button highlights are
                    // not updated here.
                    skinFolder = sb.append(randomNumber(selectedIndices.get(subIndex))).toString();
                    loadCategory("skin");
                    return;
                }
                break;
            case R.id.btnReset:
                if (canSelectItem()) {
                    // Opens a confirmation dialog; both ConfirmListener and CancelListener receive
                    // this screen and the dialog.
                    Dialog dialog = new Dialog(this);
                    dialog.setContentView(R.layout.dialog_reset);
                    dialog.setCancelable(true);
                    dialog.findViewById(R.id.btn_reset_yes).setOnClickListener(new ConfirmListener(this, dialog));
                    dialog.findViewById(R.id.btn_reset_no).setOnClickListener(new CancelListener(this, dialog));
                    dialog.show();
                    return;
                }
                break;
            case R.id.btnSkin:
                if (canSelectItem()) {
                    resetButtonTints();
                    activateButton(this.skinBtn);
                    loadSkinList("ic_skin");
                    latestSelection = "ic_skin";
                    updateCountText(0);
                    showPreviewImage(pendingIndices.get(0));
                    return;
                }
                break;
            case R.id.btnSpecial:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.specialBtn);
                    loadSkinList("ic_special");
                    latestSelection = "ic_special";
                    updateCountText(25);
                    showPreviewImage(pendingIndices.get(25));
                    return;
                }
                break;
            case R.id.btnSwimsuit:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.swimSuitBtn);
                    loadSkinList("ic_swimsuit");
                    latestSelection = "ic_swimsuit";
                    updateCountText(26);
                    showPreviewImage(pendingIndices.get(26));
                    return;
                }
                break;
            case R.id.btnUp:
                if (canSelectItem()) {
                    // Forward counterpart of btnDown, using the same slot numbers.
                    switch (latestSelection) {
                        case "ic_skin": cycleItemForward(0, latestSelection); return;
                        case "ic_hair": cycleItemForward(1, latestSelection); return;
                        case "ic_eye": cycleItemForward(2, latestSelection); return;
                        case "ic_face": cycleItemForward(3, latestSelection); return;
                        case "ic_glass": cycleItemForward(4, latestSelection); return;
                        case "ic_hat": cycleItemForward(5, latestSelection); return;
                        case "ic_jacket": cycleItemForward(6, latestSelection); return;
                        case "ic_pant": cycleItemForward(7, latestSelection); return;
                        case "ic_mob_skin": cycleItemForward(8, latestSelection); return;
                        case "ic_animal": cycleItemForward(9, latestSelection); return;
                        case "ic_baby": cycleItemForward(10, latestSelection); return;
                        case "ic_hero": cycleItemForward(11, latestSelection); return;
                        case "ic_christmas": cycleItemForward(12, latestSelection); return;
                        case "ic_princess": cycleItemForward(13, latestSelection); return;
                        case "ic_halloween": cycleItemForward(14, latestSelection); return;
                        case "ic_camouflage": cycleItemForward(15, latestSelection); return;
                        case "ic_popular": cycleItemForward(16, latestSelection); return;
                        case "ic_cat": cycleItemForward(17, latestSelection); return;
                        case "ic_cool": cycleItemForward(18, latestSelection); return;
                        case "ic_dog": cycleItemForward(19, latestSelection); return;
                        case "ic_filmtv": cycleItemForward(20, latestSelection); return;
                        case "ic_game": cycleItemForward(21, latestSelection); return;
                        case "ic_herobrine": cycleItemForward(22, latestSelection); return;
                        case "ic_monster": cycleItemForward(23, latestSelection); return;
                        case "ic_noob": cycleItemForward(24, latestSelection); return;
                        case "ic_special": cycleItemForward(25, latestSelection); return;
                        case "ic_swimsuit": cycleItemForward(26, latestSelection); return;
                        case "ic_youtuber": cycleItemForward(27, latestSelection); return;
                        default: return;
                    }
                }
                break;
            case R.id.btnYoutuber:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.youtuberBtn);
                    loadSkinList("ic_youtuber");
                    latestSelection = "ic_youtuber";
                    updateCountText(27);
                    showPreviewImage(pendingIndices.get(27));
                    return;
                }
                break;
            // The mob skin button uses the id mobskin rather than a btn-prefixed id, here as well
            // as in initViews and onCreate.
            case R.id.mobskin:
                if (canSelectItem()) {
                    resetButtonTints();
                    deactivateButton(this.mobskinBtn);
                    loadSkinList("ic_mob_skin");
                    latestSelection = "ic_mob_skin";
                    updateCountText(8);
                    showPreviewImage(pendingIndices.get(8));
                    return;
                }
                break;
            default:
                return;
        }
        // Shared fallback for every guarded case whose canSelectItem check failed.
        showMessage(getString(R.string.msg_max_effect));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up views by id, so it must follow setContentView.
        setContentView(R.layout.new_layout_dressskinact);
        initViews();
        // A banner ad is added only when the "b1" preference holds a unit id; an empty or missing
        // value skips the banner entirely.
        if (Myapplication.prefs.getString("b1", "").length() > 0) {
            AdBanner banner = new BannerAd(this);
            banner.setAdSize(AdSize.BANNER);
            banner.setAdUnitId(Myapplication.prefs.getString("b1", ""));
            ((LinearLayout) findViewById(R.id.banner)).addView(banner);
            AdRequest.Builder builder = new AdRequest.Builder();
            banner.loadAd(new AdRequest(builder));
        }
        // "g1" holds an image URL for a clickable image banner. When it is empty, the image view
        // is neither loaded nor given a click listener.
        if (Myapplication.prefs.getString("g1", "").length() > 0) {
            ImageView nativeBannerAd = findViewById(R.id.nativeBannerAdIssue);
            RequestManager requestManager = ImageLoader.with(this);
            String imageUrl = Myapplication.prefs.getString("g1", "");
            // The request is created with Drawable.class as its resource class.
            ImageRequest request = new ImageRequest(requestManager.imageLoader, requestManager, Drawable.class, requestManager.context).load(imageUrl);
            ImageLoaderInit.assertMainThread();
            // A missing view fails here with a NullPointerException carrying that message, before
            // any load is started.
            Objects.requireNonNull(nativeBannerAd, "Argument must not be null");
            // pick the scaling that matches the view's scale type
            BaseRequest requestOptions;
            // Scaling taken from the view's scale type is added only when the request has no
            // transform of its own, allows transformations and the view reports a scale type;
            // otherwise the request is used as built.
            if (!BaseRequest.isSet(request.fields, BaseRequest.TRANSFORM) && request.isTransformationAllowed && nativeBannerAd.getScaleType() != null) {
                // CENTER_CROP maps to center crop; FIT_CENTER, FIT_START and FIT_END to fit
                // center; CENTER_INSIDE and FIT_XY to center inside. Any other type, such as
                // CENTER or MATRIX, keeps the request unchanged. The fit and inside options also
                // set scaleOnly.
                switch (nativeBannerAd.getScaleType()) {
                    case CENTER_CROP:
                        requestOptions = request.clone().optionalTransform(DownsampleStrategy.FOR_CENTER_CROP, new CenterCropTransform());
                        break;
                    case FIT_CENTER:
                    case FIT_START:
                    case FIT_END:
                        requestOptions = request.clone().optionalTransform(DownsampleStrategy.FOR_FIT_CENTER, new FitCenterTransform());
                        requestOptions.scaleOnly = true;
                        break;
                    case CENTER_INSIDE:
                    case FIT_XY:
                        requestOptions = request.clone().optionalTransform(DownsampleStrategy.FOR_CENTER_INSIDE, new CenterInsideTransform());
                        requestOptions.scaleOnly = true;
                        break;
                    default:
                        requestOptions = request;
                        break;
                }
            } else {
                requestOptions = request;
            }
            Class<?> resourceClass = request.resourceClass;
            ViewTarget target;
            // Bitmap gets a bitmap target and any Drawable subtype a drawable target; any other
            // class throws IllegalArgumentException before the load starts.
            if (Bitmap.class.equals(resourceClass)) {
                target = new BitmapImageTarget(nativeBannerAd);
            } else {
                if (!Drawable.class.isAssignableFrom(resourceClass)) {
                    throw new IllegalArgumentException("Unhandled class: " + resourceClass
                            + ", try .as*(Class).transcode(ResourceTranscoder)");
                }
                target = new DrawableImageTarget(nativeBannerAd);
            }
            // The main executor is passed so results are delivered where view updates are allowed.
            request.into(target, null, requestOptions, getMainExecutor());
            nativeBannerAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = DressSkinAct.this;
                    // The URL is read from "qe" at tap time, so a changed preference applies to
                    // the next tap.
                    String url = Myapplication.prefs.getString("qe", "");
                    // opens the link as a Chrome custom tab
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // OR-ing with 0xff000000 forces full alpha; for example a themed color
                    // 0x80336699 becomes 0xff336699.
                    Integer toolbarColor = ThemeUtils.getColor(context, R.color.customTabToolbar) | 0xff000000;
                    // The session extra is put even with a null binder, because its presence marks
                    // the intent as a custom tab request.
                    if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                        Bundle sessionBundle = new Bundle();
                        sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null);
                        intent.putExtras(sessionBundle);
                    }
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    Bundle colorBundle = new Bundle();
                    if (toolbarColor != null) {
                        colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                    }
                    intent.putExtras(colorBundle);
                    intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                    // Naming a package limits the handler to that one app instead of letting the
                    // system choose among browsers.
                    intent.setPackage("com.android.chrome");
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent, null);
                }
            });
        }
        // Views are stored in fields after the ad setup; everything below that reads these fields,
        // such as resetButtonTints, has to come after this block.
        this.loadingBar = findViewById(R.id.loading_bar);
        this.gridView = findViewById(R.id.photoGrid);
        this.counterText = findViewById(R.id.menu_counter);
        this.skinBtn = findViewById(R.id.btnSkin);
        this.hairBtn = findViewById(R.id.btnHair);
        this.eyeBtn = findViewById(R.id.btnEye);
        this.faceBtn = findViewById(R.id.btnFace);
        this.glassBtn = findViewById(R.id.btnGlass);
        this.hatBtn = findViewById(R.id.btnHat);
        this.jacketBtn = findViewById(R.id.btnJacket);
        this.pantBtn = findViewById(R.id.btnPant);
        this.mobskinBtn = findViewById(R.id.mobskin);
        this.animBtn = findViewById(R.id.btnAnim);
        this.babyBtn = findViewById(R.id.btnBaby);
        this.heroBtn = findViewById(R.id.btnHero);
        this.christBtn = findViewById(R.id.btnChrist);
        this.princessBtn = findViewById(R.id.btnPrincess);
        this.halloBtn = findViewById(R.id.btnHallo);
        this.camoBtn = findViewById(R.id.btnCamo);
        this.popBtn = findViewById(R.id.btnPop);
        this.catBtn = findViewById(R.id.btnCat);
        this.coolBtn = findViewById(R.id.btnCool);
        this.dogBtn = findViewById(R.id.btnDog);
        this.fTV_btn = findViewById(R.id.btnFilmTV);
        this.gameBtn = findViewById(R.id.btnGame);
        this.herobrineBtn = findViewById(R.id.btnHerobrine);
        this.monsterBtn = findViewById(R.id.btnMonster);
        this.noobBtn = findViewById(R.id.btnNoob);
        this.specialBtn = findViewById(R.id.btnSpecial);
        this.swimSuitBtn = findViewById(R.id.btnSwimsuit);
        this.youtuberBtn = findViewById(R.id.btnYoutuber);


        this.skinView = findViewById(R.id.skinview);
        this.skinRenderTask = new SkinRenderTask(this, R.raw.assg, false);
        // Asks for 8-bit red, green, blue and alpha with a 16-bit depth buffer and no stencil; the
        // alpha channel is what lets the translucent format below show the layout behind the
        // model.
        this.skinView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // Translucent, so the layout shows through the transparent pixels of the GL surface.
        this.skinView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Places the GL surface above the window it belongs to, so views that overlap it are drawn
        // beneath it.
        this.skinView.setZOrderOnTop(true);
        // attachRenderer receives the display density along with the render task.
        this.skinView.attachRenderer(this.skinRenderTask, getResources().getDisplayMetrics().density);
        // Frames are drawn without calls to requestRender.
        this.skinView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        this.skinRenderTask.renderer.dirty = true;
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        // The view is a square whose sides are both 90% of the display height. Example: a height
        // of 2000 px gives 1800 x 1800. Math.round on a double returns a long, hence the int cast.
        int secW = (int) Math.round(height * 0.9d);
        int secH = (int) Math.round(height * 0.9d);
        this.skinView.setLayoutParams(new RelativeLayout.LayoutParams(secW, secH));
        // The params are read back to add CENTER_HORIZONTAL and then set again, so the square is
        // centred across the width.
        RelativeLayout.LayoutParams lP = (RelativeLayout.LayoutParams) this.skinView.getLayoutParams();
        lP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.skinView.setLayoutParams(lP);


        // selectedIndices gets one count per slot from "MaxEffect", 10 for each of the 28 slots by
        // default, and pendingIndices starts every slot at position 0. Both must be filled before
        // loadSkinList below reads selectedIndices.
        selectedIndices = parseEffectValues(app.prefs.getString("MaxEffect",
                "10-10-10-10-10-10-10-10-10-10-10-10-10-10-10-10-10-10-10-10-10-10-10-10-10-10-10-10"));
        pendingIndices = parseEffectValues("0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0");


        // The initial state matches a tap on the skin button: slot 0, its list, counter "0/count"
        // and preview entry 0.
        loadDefaultSkin();
        resetButtonTints();
        activateButton(this.skinBtn);
        loadSkinList("ic_skin");
        latestSelection = "ic_skin";
        updateCountText(0);
        showPreviewImage(0);
    }


    /**
     * Loads previewImages from the asset "<category>.json", then shows the category's grid with
     * that slot's count. The grid is rebuilt even when loading fails, over whatever previewImages
     * holds at that point.
     */
    public void loadSkinList(String category) {
        try{
            Type catSkin = new SkinListTypeToken(this).type;
            String json = null;
            try {
                // The buffer is sized from available() and filled by a single read call, then
                // decoded as UTF-8.
                InputStream is = getAssets().open(category+".json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            previewImages = gson.fromJson(json,catSkin);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Category names here must match those used by onClick; an unknown name returns without
        // touching the grid.
        switch (category){
            case "ic_skin" :
                showCategoryItems(category, selectedIndices.get(0));
                    break;
            case "ic_hair" :
                showCategoryItems(category, selectedIndices.get(1));
                    break;
            case "ic_eye" :
                showCategoryItems(category, selectedIndices.get(2));
                    break;
            case "ic_face" :
                showCategoryItems(category, selectedIndices.get(3));
                    break;
            case "ic_glass" :
                showCategoryItems(category, selectedIndices.get(4));
                    break;
            case "ic_hat" :
                showCategoryItems(category, selectedIndices.get(5));
                    break;
            case "ic_jacket" :
                showCategoryItems(category, selectedIndices.get(6));
                    break;
            case "ic_pant" :
                showCategoryItems(category, selectedIndices.get(7));
                    break;
            case "ic_mob_skin" :
                showCategoryItems(category, selectedIndices.get(8));
                    break;
            case "ic_animal" :
                showCategoryItems(category, selectedIndices.get(9));
                    break;
            case "ic_baby" :
                showCategoryItems(category, selectedIndices.get(10));
                    break;
            case "ic_hero" :
                showCategoryItems(category, selectedIndices.get(11));
                    break;
            case "ic_christmas" :
                showCategoryItems(category, selectedIndices.get(12));
                    break;
            case "ic_princess" :
                showCategoryItems(category, selectedIndices.get(13));
                    break;
            case "ic_halloween" :
                showCategoryItems(category, selectedIndices.get(14));
                    break;
            case "ic_camouflage" :
                showCategoryItems(category, selectedIndices.get(15));
                    break;
            case "ic_popular" :
                showCategoryItems(category, selectedIndices.get(16));
                    break;
            case "ic_cat" :
                showCategoryItems(category, selectedIndices.get(17));
                    break;
            case "ic_cool" :
                showCategoryItems(category, selectedIndices.get(18));
                    break;
            case "ic_dog" :
                showCategoryItems(category, selectedIndices.get(19));
                    break;
            case "ic_filmtv" :
                showCategoryItems(category, selectedIndices.get(20));
                    break;
            case "ic_game" :
                showCategoryItems(category, selectedIndices.get(21));
                    break;
            case "ic_herobrine" :
                showCategoryItems(category, selectedIndices.get(22));
                    break;
            case "ic_monster" :
                showCategoryItems(category, selectedIndices.get(23));
                    break;
            case "ic_noob" :
                showCategoryItems(category, selectedIndices.get(24));
                    break;
            case "ic_special" :
                showCategoryItems(category, selectedIndices.get(25));
                    break;
            case "ic_swimsuit" :
                showCategoryItems(category, selectedIndices.get(26));
                    break;
            case "ic_youtuber" :
                showCategoryItems(category, selectedIndices.get(27));
                    break;
            default:
                return;
        }
    }

    /**
     * Splits on "-" and keeps, in order, only the fields that parse as int. Example: "10-x-5"
     * gives [10, 5]. Bad fields are dropped rather than replaced, so one bad field in a 28-field
     * "MaxEffect" value leaves 27 entries, and canSelectItem then returns false for every guarded
     * action.
     */
    public ArrayList<Integer> parseEffectValues(String str) {
        ArrayList<Integer> table = new ArrayList<Integer>();

        for (String s : str.split("-")) {
            try {
                table.add(Integer.parseInt(s));
            } catch (NumberFormatException e) {
            }
        }
        return table;
    }

    /**
     * Registers the screen as the click listener of every view its onClick handles.
     */
    public void initViews() {
        // The list must cover every id that onClick handles; a view left out here never reaches
        // onClick.
        int[] ids = {R.id.btnSkin, R.id.btnHair, R.id.btnEye, R.id.btnFace, R.id.btnGlass, R.id.btnHat,
                R.id.btnJacket, R.id.btnPant, R.id.mobskin, R.id.btnAnim, R.id.btnBaby, R.id.btnHero,
                R.id.btnChrist, R.id.btnPrincess, R.id.btnHallo, R.id.btnCamo, R.id.btnPop, R.id.btnCat,
                R.id.btnCool, R.id.btnDog, R.id.btnFilmTV, R.id.btnGame, R.id.btnHerobrine, R.id.btnMonster,
                R.id.btnNoob, R.id.btnSpecial, R.id.btnSwimsuit, R.id.btnYoutuber,
                R.id.btnUp, R.id.btnDown, R.id.btnDress, R.id.btnRandom, R.id.btnReset};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * True while the item counts read from "MaxEffect" hold a count for each of the 28 slots.
     */
    public boolean canSelectItem() {
        // 28 is the slot count used everywhere: 0 skin, 1 to 7 layers, 8 to 27 whole-skin
        // categories. A longer list also passes, and its extra entries are never read.
        return selectedIndices.size() >= 28;
    }

    @Override
    public void onBackPressed() {
        // Ends the screen directly instead of running the default back handling.
        finish();
    }

    /**
     * Requests 11 and 12 both show an error when the result array is empty or the first permission
     * is not granted. Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 11 and 12 take separate branches with the same check; a granted result shows
        // nothing.
        if (requestCode != 11) {
            if (requestCode == 12 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                showMessage(getString(R.string.msg_error));
            }
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showMessage(getString(R.string.msg_error));
        }
    }

    /**
     * Restores the two base tints; onClick then recolors only the tapped button. The eight layer
     * buttons, including skinBtn, share layerButtonTint and the twenty whole-skin buttons share
     * wholeSkinButtonTint.
     */
    public void resetButtonTints() {
        StringHelper.applyTextColor(this, R.color.layerButtonTint, this.skinBtn);
        StringHelper.applyTextColor(this, R.color.layerButtonTint, this.hairBtn);
        StringHelper.applyTextColor(this, R.color.layerButtonTint, this.eyeBtn);
        StringHelper.applyTextColor(this, R.color.layerButtonTint, this.faceBtn);
        StringHelper.applyTextColor(this, R.color.layerButtonTint, this.glassBtn);
        StringHelper.applyTextColor(this, R.color.layerButtonTint, this.hatBtn);
        StringHelper.applyTextColor(this, R.color.layerButtonTint, this.jacketBtn);
        StringHelper.applyTextColor(this, R.color.layerButtonTint, this.pantBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.mobskinBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.animBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.babyBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.heroBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.christBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.princessBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.halloBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.camoBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.popBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.catBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.coolBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.dogBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.fTV_btn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.gameBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.herobrineBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.monsterBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.noobBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.specialBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.swimSuitBtn);
        StringHelper.applyTextColor(this, R.color.wholeSkinButtonTint, this.youtuberBtn);
    }

    /**
     * Grid adapter with no backing array: cells are counted from the item count and their images
     * are decoded from previewImages by position. getItem returns the position as a string.
     */
    public class SkinAdapter extends ArrayAdapter<Object> {

        /**
         * Holds the item count passed in as slot, not a slot number; getCount adds one for
         * position 0.
         */
        public int slotIndex = 0;
        public LayoutInflater inflater;

        public class ViewHolder {
            public PerfectImage image;
        }

        public SkinAdapter(Context context, String category, int slot) {
            // The layout id goes to ArrayAdapter, but getView inflates the layout itself, so the
            // superclass view creation is not used.
            super(context, R.layout.new_item_photo);
            this.inflater = LayoutInflater.from(context);
            this.slotIndex = slot;
        }

        @Override
        public final int getCount() {
            // Example: count 10 gives 11 cells, positions 0 to 10. previewImages must have at
            // least that many entries, since getView indexes it by position.
            return this.slotIndex+1;
        }

        @Override
        public Object getItem(int position) {
            return "" + position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SkinAdapter.ViewHolder holder;
            // A new cell caches its image view in the holder stored as the view tag; a recycled
            // cell reads it back, so findViewById runs only once per cell view.
            if (convertView == null) {
                // Inflating with a null parent ignores the layout params set on the item layout's
                // root.
                convertView = this.inflater.inflate(R.layout.new_item_photo, null);
                holder = new SkinAdapter.ViewHolder();
                holder.image = convertView.findViewById(R.id.item);
                convertView.setTag(holder);
            } else {
                holder = (SkinAdapter.ViewHolder) convertView.getTag();
            }
            // Same five-part join and Base64 decode as showPreviewImage, run each time a cell is
            // bound.
            String skinStr=previewImages.get(position).getBase_image()+previewImages.get(position).getImage_thumbnail()+previewImages.get(position).getBack_image()+previewImages.get(position).getFront_image()+previewImages.get(position).getKey_image();
            Bitmap bmp;
            AppCompatImageView characterImage = holder.image;
            if(!skinStr.isEmpty()) {
                byte[] decodedString = Base64.decode(skinStr, Base64.DEFAULT);
                bmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                characterImage.setImageBitmap(bmp);
            } else {
                // A reused cell drops the image of the entry it showed before.
                characterImage.setImageBitmap(null);
            }
            return convertView;
        }
    }
}
