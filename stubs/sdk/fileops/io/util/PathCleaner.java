// Stand-in for fileops.io.util.PathCleaner (no registry serves it): empties a folder, the folder itself stays.
package fileops.io.util;

import java.io.File;

public final class PathCleaner {
    public static void clean(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clean(file.getPath());
            }
            file.delete();
        }
    }
}
