// Stand-in for the library's action type.
package app.media;

public interface ItemAction {
    void accept(Object target);
}
