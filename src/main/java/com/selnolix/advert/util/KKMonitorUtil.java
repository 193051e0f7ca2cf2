/*
 * Expands %name% placeholders in monitoring URLs with device identifiers, the client IP and timing
 * values. Identifiers come from Global; IP and timing come from arguments. Each of the three
 * overloads fills one group of fields and returns the URL with whatever could be filled. A
 * placeholder whose value is null stays in the URL as is.
 */
package com.selnolix.advert.util;

import com.selnolix.advert.Global;
import com.selnolix.advert.utils.MD5Util;

public class KKMonitorUtil {

    private final static String FIELD_MAC = "%mac%";
    private final static String FIELD_WMAC = "%wmac%";
    private final static String FIELD_MAC_O = "%mac_o%";
    private final static String FIELD_WMAC_O = "%wmac_o%";

    private final static String FIELD_SN = "%sn%";
    private final static String FIELD_SN_O = "%sn_o%";

    private final static String FIELD_AI = "%aid%";
    private final static String FIELD_IMEI = "%imei%";
    private final static String FIELD_IP = "%ip%";

    private final static String FIELD_TS = "%ts%";
    private final static String FIELD_TE = "%te%";

    /**
     * Each MAC and the serial has a raw "_o" form and a form passed through MD5Util.enCode. MACs
     * are hashed with colons stripped, so "0A:1B" is hashed as "0A1B". Android ID and IMEI have
     * only raw forms.
     */
    public static String replaceFields(String url) {
        if(url != null) {
            if(Global.wiredMac != null) {
                url = url.replace(FIELD_MAC_O, Global.wiredMac);
                url = url.replace(FIELD_MAC, MD5Util.enCode(Global.wiredMac.replace(":", "")));
            }
            String wirelessMac = Global.getWirelessMac();
            if(wirelessMac != null) {
                url = url.replace(FIELD_WMAC_O, wirelessMac);
                url = url.replace(FIELD_WMAC, MD5Util.enCode(wirelessMac.replace(":", "")));
            }
            if(Global.sn != null) {
                url = url.replace(FIELD_SN_O, Global.sn);
                url = url.replace(FIELD_SN, MD5Util.enCode(Global.sn));
            }
            if(Global.androidId != null) {
                url = url.replace(FIELD_AI, Global.androidId);
            }
            if(Global.imei != null) {
                url = url.replace(FIELD_IMEI, Global.imei);
            }
        }
        return url;
    }

    /**
     * A null IP leaves %ip% untouched.
     */
    public static String replaceFields(String url, String ip) {
        if(url != null && ip != null) {
            url = url.replace(FIELD_IP, ip);
        }
        return url;
    }

    /**
     * Numbers are written as decimal text, so te 15 and ts 1000 turn "t=%te%&s=%ts%" into
     * "t=15&s=1000".
     */
    public static String replaceFields(String url, int te, long ts) {
        if(url != null) {
            url = url.replace(FIELD_TE, te + "");
            url = url.replace(FIELD_TS, ts + "");
        }
        return url;
    }

}
