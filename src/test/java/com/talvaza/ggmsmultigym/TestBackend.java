package com.talvaza.ggmsmultigym;

import backend.BackendServer;

import java.io.IOException;

/** One backend stand-in for the whole test run; AppConfig.baseUrl points at it. */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {}

    public static synchronized BackendServer get() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("app.baseUrl", server.url("central/"));
        }
        return server;
    }
}
