/*
 * Builds a GET query for an ad position from device info, sends it to the formal or test ad
 * server, and parses the JSON reply into an AdvertInfo tagged with this partner's type.
 * getAdvertInfo blocks on the network request, so the caller's thread waits for the reply. The
 * file check code is the file's MD5, computed by MD5Util.
 */
package com.selnolix.advert.partner;

import android.content.Context;
import android.util.Log;

import com.selnolix.advert.AdConstant;
import com.selnolix.advert.data.AdvertInfo;
import com.selnolix.advert.data.DeviceInfo;
import com.selnolix.advert.utils.DeviceInfoManager;
import com.selnolix.advert.utils.HttpRequest;
import com.selnolix.advert.utils.KKServerUtil;
import com.selnolix.advert.utils.MD5Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelnolixNewPartner extends AdPartner 
{
    public SelnolixNewPartner(Context context)
    {
        super(context, AdConstant.AD_PARTNER_TYPE_SELNOLIX_NEW);
    }

    @Override
    public AdvertInfo getAdvertInfo(String posRemoteId)
    {
        DeviceInfo tvInfo = DeviceInfoManager.getInstance(mContext).getDeviceInfo();
        // KKServerUtil decides whether the formal or the test endpoint is used.
        String serverUrl = KKServerUtil.isFormalServer()? "http://adserver.example/adinterface/index" : "http://adserver-test.example/adinterface/index";
        // This yields a query such as "?adpid=…&dc_brand=…&dc_resolution=1920x1080&nocache=1". The
        // MAC, device type, scene and resolution are appended without URL encoding.
        String urlStr = serverUrl + "?" + Tag.POS_ID + Tag.EQUAL_CHAR + encode(posRemoteId)
                + Tag.URL_JOINT_CHAR + Tag.BRAND + Tag.EQUAL_CHAR + encode(tvInfo.getBrand())
                + Tag.URL_JOINT_CHAR + Tag.MODEL + Tag.EQUAL_CHAR + encode(tvInfo.getPlatform())
                + Tag.URL_JOINT_CHAR + Tag.DEVICE_TYPE + Tag.EQUAL_CHAR + AdConstant.DEVICE_TYPE
                + Tag.URL_JOINT_CHAR + Tag.DEVICE_SCENE + Tag.EQUAL_CHAR + AdConstant.DEVICE_SCENE
                + Tag.URL_JOINT_CHAR + Tag.MAC + Tag.EQUAL_CHAR + tvInfo.getMac()
                + Tag.URL_JOINT_CHAR + Tag.SERIAL_NUMBER + Tag.EQUAL_CHAR + encode(tvInfo.getSerialNumber())
                + Tag.URL_JOINT_CHAR + Tag.RESOLUTION + Tag.EQUAL_CHAR + tvInfo.getScreenWidth() + Tag.RESOLUTION_CONCAT_CHAR + tvInfo.getScreenHeight()
                + Tag.URL_JOINT_CHAR + Tag.NO_CACHE + Tag.EQUAL_CHAR + "1";
        Log.d(TAG, "url: " + urlStr);
        String result = HttpRequest.requestData(urlStr);
        Log.d(TAG, "result:" + result);
        AdvertInfo advertInfo = parse(result);
        Log.d(TAG, "advert info:" + ((advertInfo == null)? "null" : advertInfo.toString()));
        return advertInfo;
    }

    /**
     * A query value, URL-encoded; null is sent as the text "null".
     */
    private static String encode(String value)
    {
        try
        {
            // Java guarantees UTF-8 support, so the fallback below is not expected to run in
            // practice.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            return String.valueOf(value);
        }
    }

    @Override
    public String getFileCheckCode(File file)
    {
        return MD5Util.getFileMD5(file);
    }
    
    /**
     * Returns null when the reply is null or not valid JSON, or when any key holds a value of the
     * wrong type. Missing keys leave the matching AdvertInfo fields unset.
     */
    private AdvertInfo parse(String result)
    {
        if(result != null)
        {
            try
            {
                AdvertInfo advertInfo = new AdvertInfo();
                JSONObject adObj = new JSONObject(result);
                
                //广告信息
                //广告ID
                if(adObj.has(Tag.AD_INFO_AID))
                    advertInfo.setAdId(adObj.getString(Tag.AD_INFO_AID));
                
                //上报地址
                if(adObj.has(Tag.AD_INFO_REPORT_URLS))
                {
                    // optJSONArray gives null when monitor_url is not an array, so a single string
                    // value there is ignored.
                    JSONArray logUrlArr = adObj.optJSONArray(Tag.AD_INFO_REPORT_URLS);
                    if(logUrlArr != null)
                        for(int i = 0; i < logUrlArr.length(); i++)
                        {
                            // Blank monitor URLs are dropped here, but clickurl, logurl and
                            // clicklogurl below are added without a blank check.
                            String url = logUrlArr.getString(i);
                            if(url != null && url.trim().length() > 0)
                                advertInfo.getExposureUrls().add(url);
                        }
                }
                
                if(adObj.has(Tag.AD_INFO_CLICK_URL))
                    advertInfo.getClickUrls().add(adObj.getString(Tag.AD_INFO_CLICK_URL));
                
                if(adObj.has(Tag.AD_INFO_CONTENT))
                    advertInfo.setContent(adObj.getString(Tag.AD_INFO_CONTENT));
                
                // logurl is appended after the monitor_url entries, so exposure reports go out in
                // that order.
                if(adObj.has(Tag.AD_INFO_LOG_URL))
                    advertInfo.getExposureUrls().add(adObj.getString(Tag.AD_INFO_LOG_URL));
                
                if(adObj.has(Tag.AD_INFO_CLICK_LOG_URL))
                    advertInfo.getClickUrls().add(adObj.getString(Tag.AD_INFO_CLICK_LOG_URL));
                
                //素材信息
                if(adObj.has(Tag.MATERIAL_INFO))
                {
                    // getJSONArray throws if murl is not an array, which makes the whole parse
                    // return null. Only the first material entry is read.
                    JSONArray materialInfoArr = adObj.getJSONArray(Tag.MATERIAL_INFO);
                    if(materialInfoArr.length() != 0)
                    {
                        JSONObject materialInfo = materialInfoArr.getJSONObject(0);
                        
                        if(materialInfo.has(Tag.MATERIAL_INFO_URL))
                            advertInfo.setResourceUrl(materialInfo.getString(Tag.MATERIAL_INFO_URL));
                        
                        if(materialInfo.has(Tag.MATERIAL_INFO_MD5))
                            advertInfo.setCheckCode(materialInfo.getString(Tag.MATERIAL_INFO_MD5));
                    }
                }
                
                //设置广告合作商类型
                advertInfo.setAdPartnerType(AdConstant.AD_PARTNER_TYPE_SELNOLIX_NEW);
                
                return advertInfo;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Query parameter names and separators for the request URL, and the JSON keys read from the
     * server reply.
     */
    class Tag
    {
        public static final String URL_JOINT_CHAR       = "&";
        public static final String EQUAL_CHAR           = "=";
        public static final String RESOLUTION_CONCAT_CHAR = "x";
        
        public static final String POS_ID               = "adpid";
        public static final String BRAND                = "dc_brand";
        public static final String MODEL                = "dc_model";
        public static final String DEVICE_TYPE          = "dc_type";
        public static final String DEVICE_SCENE         = "dc_scene";
        public static final String MAC                  = "dc_mac";
        public static final String SERIAL_NUMBER        = "dc_sn";
        public static final String RESOLUTION           = "dc_resolution";
        public static final String NO_CACHE             = "nocache";
        
        //广告信息
        public static final String AD_INFO_AID              = "aid";
        public static final String AD_INFO_REPORT_URLS      = "monitor_url";
        public static final String AD_INFO_CLICK_URL        = "clickurl";
        public static final String AD_INFO_CONTENT          = "ad_intro";
        public static final String AD_INFO_LOG_URL          = "logurl";
        public static final String AD_INFO_CLICK_LOG_URL    = "clicklogurl";
        
        //素材信息
        public static final String MATERIAL_INFO        = "murl";
        public static final String MATERIAL_INFO_URL    = "source";
        public static final String MATERIAL_INFO_MD5    = "md5";
    }
}
