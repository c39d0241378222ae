package cn.calnevan.asean.support;

import java.io.IOException;

import cn.calnevan.ybbframelibrary.comm.commConstant.HttpConstant;
import standin.server.AppServer;

/**
 * The app server's stand-in, started once in-process on 127.0.0.1 (any free port), with the app's
 * setting pointed at it before the app reads it.
 */
public final class Server {
    private static AppServer server;

    public static synchronized AppServer get() {
        if (server == null) {
            try {
                server = AppServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(HttpConstant.SERVER_SETTING, server.url());
            System.setProperty("asean.tts", server.url() + "/api/trans/sdk/tts");
            System.setProperty("qrbus.server", server.url());
        }
        return server;
    }
}
