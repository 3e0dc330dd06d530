// Stand-in for the library's action payload: the item and its tag.
package app.media;

public final class ActionData {
    public final Object key;
    public final Object tag;

    public ActionData(Object key, Object tag) {
        this.key = key;
        this.tag = tag;
    }
}
