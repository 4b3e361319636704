package app.ui.core.widget.base.model;

/**
 * The model a configurable view edits.
 */
public interface ConfigModel {
}
