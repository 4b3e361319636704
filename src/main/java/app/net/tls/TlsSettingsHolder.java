/*
 * Lazily supplies TlsSettings, creating a default instance on the first get when none is set.
 */
package app.net.tls;

public class TlsSettingsHolder extends TlsBaseHolder {

    private TlsSettings settings;

    public TlsSettings getSettings() {
        if (settings == null) {
            settings = new TlsSettings();
        }
        return settings;
    }

    /**
     * Passing null means the next getSettings builds a fresh default.
     */
    public void setSettings(final TlsSettings settings) {
        this.settings = settings;
    }
}
