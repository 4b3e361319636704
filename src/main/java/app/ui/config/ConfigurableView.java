/*
 * Subclasses supply a model, and apply passes it to the editor before running the inherited apply.
 */
package app.ui.config;

import app.ui.core.widget.base.model.ConfigModel;
import app.ui.core.widget.base.view.BaseView;

public abstract class ConfigurableView extends BaseView {

    protected final String getTitle() {
        // Throws ClassCastException unless config is a ViewConfig.
        return ((ViewConfig) this.config).title;
    }

    protected abstract ConfigModel getModel();

    @Override
    public final void apply() {
        ((ConfigEditor) this.editor).setModel(getModel());
        super.apply();
    }
}
