// Stand-in for the library's receiver of an action.
package app.media;

public interface ActionHandler {
    void handle(ActionItem item, Object tag);
}
