package app.ui.config;

import app.ui.core.widget.base.model.ConfigModel;

/**
 * Edits a view's model.
 */
public interface ConfigEditor {
    void setModel(ConfigModel model);
}
