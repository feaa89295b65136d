package br.com.draroren.banca;

import br.com.draroren.banca.server.BancahServer;

/** The app as the tests run it: the back-end stand-in is started first and the app is pointed at it. */
public class BancahTestApplication extends BancaB2cApplication {
    public static BancahServer server;

    static {
        // Robolectric is the Android host: Retrofit then delivers its callbacks on the main looper, as on a device
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Override
    public void onCreate() {
        if (server == null) {
            server = BancahServer.start();
            System.setProperty("bancah.endpoint", server.endpoint());
            System.setProperty("bancah.msisdn", server.msisdnServer());
        }
        super.onCreate();
    }
}
