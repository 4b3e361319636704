/*
 * Starts a local HTTP server on a free port that serves a fixed byte body at one path, then runs
 * DownloadUtil against it and records every listener callback in one list. A good download must
 * report a progress of 100 and then the saved file. A request for a path with no handler must
 * report only a failure message. The callbacks may arrive off the test thread, so the test polls
 * with TestSupport.waitFor until the expected number of events has been recorded.
 */
package com.mg.ailths.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mg.ailths.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {

    @Test
    public void aPictureIsSavedUnderItsNameAndAMissingOneIsReported() throws Exception {
        byte[] gif = "GIF89a-picture".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/emoji/a.gif", exchange -> {
            exchange.sendResponseHeaders(200, gif.length);
            exchange.getResponseBody().write(gif);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/gif";
        // A copy-on-write list lets callbacks add entries while the test thread reads size and
        // elements without extra locking.
        List<Object> results = new CopyOnWriteArrayList<>();
        DownloadUtil.OnDownloadListener listener = new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                results.add(file);
            }

            @Override
            public void onDownloading(int progress) {
                results.add(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                results.add(e.getMessage());
            }
        };
        try {
            // The extension is taken from a URL that carries a query string, so the expected name
            // saved.gif shows the query is dropped; otherwise the file check below would look for
            // the wrong name.
            String name = "saved." + DownloadUtil.extractFileExtensionFromUrl(base + "/emoji/a.gif?size=1");
            DownloadUtil.get().download(new URL(base + "/emoji/a.gif"), dir, name, listener);
            // Exactly two events are expected, progress first and the file second, which the two
            // index checks depend on.
            TestSupport.waitFor("the download", () -> results.size() == 2);
            assertEquals(100, results.get(0));
            assertEquals(new File(dir, "saved.gif"), results.get(1));
            assertTrue(new String(Files.readAllBytes(new File(dir, "saved.gif").toPath()), "UTF-8").startsWith("GIF89a"));

            results.clear();
            // No context covers missing.gif, so the server answers 404 and the listener gets only
            // onDownloadFailed, whose message is asserted.
            DownloadUtil.get().download(new URL(base + "/emoji/missing.gif"), dir, "b.gif", listener);
            TestSupport.waitFor("the failure", () -> results.size() == 1);
            assertEquals("HTTP 404", results.get(0));
        } finally {
            // Stopping in finally frees the port even when an assertion or a waitFor timeout
            // throws.
            server.stop(0);
        }
    }
}
