package app.ui.config;

/**
 * The configuration of a view.
 */
public class ViewConfig {
    public String title;
}
