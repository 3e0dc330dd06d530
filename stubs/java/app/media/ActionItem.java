// Stand-in for the library's action item type.
package app.media;

public interface ActionItem {
}
