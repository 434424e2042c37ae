package com.live.radiolive.host;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.StandInServer;

/**
 * A test class whose app reaches the stand-in server through the proxy setting, started before the
 * class and stopped after it.
 */
public abstract class ServerTestBase {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
