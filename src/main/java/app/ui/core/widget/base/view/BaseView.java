package app.ui.core.widget.base.view;

/**
 * A view with its configuration and the editor of its model, both set by the subclass.
 */
public abstract class BaseView {
    protected Object config;
    protected Object editor;

    /** Applies the view; the base view has nothing of its own to apply. */
    public void apply() {
    }
}
