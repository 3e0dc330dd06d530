/*
 * Forwards the stored key, cast to ActionItem, and the stored tag to a target cast to
 * ActionHandler.
 */
package app.media;

public final class ItemActionAdapter implements ItemAction {
    public final ActionData data;

    public ItemActionAdapter(ActionData data) {
        this.data = data;
    }

    @Override
    public void accept(Object target) {
        ((ActionHandler) target).handle((ActionItem) data.key, data.tag);
    }
}
