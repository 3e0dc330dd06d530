/*
 * Plain holder for five image strings of a skin preview, with a getter and setter for each.
 */
package solrevia.customskins.youtuberskins.api;

public class PreviewImage {


    /**
     * The fields are public, so callers can bypass the accessors and read or write them directly;
     * none is checked for null.
     */
    public String key_image;
    public String back_image;
    public String base_image;
    public String front_image;
    public String image_thumbnail;

    public String getKey_image() {
        return key_image;
    }

    public void setKey_image(String key_image) {
        this.key_image = key_image;
    }

    public String getBack_image() {
        return back_image;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public String getBase_image() {
        return base_image;
    }

    public void setBase_image(String base_image) {
        this.base_image = base_image;
    }

    public String getFront_image() {
        return front_image;
    }

    public void setFront_image(String front_image) {
        this.front_image = front_image;
    }

    public String getImage_thumbnail() {
        return image_thumbnail;
    }

    public void setImage_thumbnail(String image_thumbnail) {
        this.image_thumbnail = image_thumbnail;
    }
}
