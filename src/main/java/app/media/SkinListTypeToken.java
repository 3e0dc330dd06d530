package app.media;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import solrevia.customskins.youtuberskins.activity.DressSkinAct;
import solrevia.customskins.youtuberskins.api.PreviewImage;

/**
 * The type of a category's item list, for Gson.
 */
public final class SkinListTypeToken extends TypeToken<ArrayList<PreviewImage>> {
    public final Type type = getType();

    public SkinListTypeToken(DressSkinAct screen) {
    }
}
