/*
 * JUnit rule wrapped around each test. before() clears the database, creates the temporary folder,
 * sets ovm.outbox to a file inside it and then starts the server. after() undoes these steps in
 * the opposite order, so no property or folder leaks into the next test.
 */
package host;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import server.OvmServer;

/**
 * A test's start and end: the database cleared, and the server replacement running on this
 * machine with the app pointed at it and its mail going to a fresh outbox (ovm.outbox); after the
 * test the server stops and the outbox goes.
 */
public class ServerRule extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    /**
     * Public so tests can stop the server early; after() still calls stop on it.
     */
    public OvmServer server;
    public File outbox;

    @Override
    protected void before() throws Throwable {
        AppHost.clearDatabase();
        folder.create();
        outbox = new File(folder.getRoot(), "outbox.txt");
        System.setProperty("ovm.outbox", outbox.getPath());
        server = AppHost.startServer();
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("ovm.outbox");
        folder.delete();
    }
}
