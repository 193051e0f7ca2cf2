/*
 * Chooses between the formal and a test server by whether a marker file exists on the device.
 */
package com.selnolix.advert.util;

import java.io.File;

public class KKServerUtil {

    private static final String DEFAULT_LOGIN_SERVER_FILE = "/data/misc/selnolix/DefaultLoginServer.txt";

    /**
     * Any file at that path selects the non-formal server, whatever its content.
     */
    public static boolean isFormalServer() {
        File file = new File(DEFAULT_LOGIN_SERVER_FILE);
        boolean exist = file.exists();
        return !exist;
    }

}
