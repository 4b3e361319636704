package app.core.engine.analysis.flow.config.runtime;

/**
 * Run-time switches of the flow analysis.
 */
public final class Options {
    /** When true, each frame starts by clearing every stack slot, not only the stack size. */
    public static boolean clearEntries;

    private Options() {
    }
}
