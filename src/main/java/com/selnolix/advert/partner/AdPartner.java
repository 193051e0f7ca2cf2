/*
 * Base class for an advertising partner. Subclasses fetch ad info for a position and compute a
 * file check code, while this class sends exposure and click reports over HTTP. Rotated-display
 * reports that fail, or that arrive while offline, are saved through AdvertManager under the
 * partner type. A main-looper Handler then drains that store in batches of up to ten on worker
 * threads, five seconds apart, until nothing is left or the network drops. The isRestReporting
 * flag, set only on the main thread, keeps one drain running, and a ten-second timeout per batch
 * lets the next batch start if one hangs.
 */
package com.selnolix.advert.partner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selnolix.advert.AdConstant;
import com.selnolix.advert.AdvertManager;
import com.selnolix.advert.data.AdvertInfo;
import com.selnolix.advert.data.ReportRotatedData;
import com.selnolix.advert.data.RotatedInfo;
import com.selnolix.advert.utils.HttpRequest;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class AdPartner 
{
    /**
     * Log tag built from the partner's entry in AdConstant.AD_PARTNER_NAMES plus "Partner", so
     * each subclass logs under its own name.
     */
    protected final String TAG;
    
    public AdPartner(Context context, int partnerType)
    {
        mContext = context;
        this.partnerType = partnerType;
        
        // The bounds check guards the name array, so an out-of-range type such as -1 gets
        // "UnknownAdPartner" instead of throwing ArrayIndexOutOfBoundsException.
        if(partnerType >= 0 && partnerType < AdConstant.AD_PARTNER_NAMES.length)
            this.TAG = AdConstant.AD_PARTNER_NAMES[partnerType] + "Partner";
        else
            this.TAG = "UnknownAdPartner";
        
        // The handler is built last because it needs mContext.getMainLooper(), which is only set
        // at the top of this constructor.
        initHandler();
    }
    
    /**
     * 获取广告信息
     * @param posRemoteId 广告合作商的广告position remote id
     * @return 对应该position remote id合作商的广告信息
     */
    public abstract AdvertInfo getAdvertInfo(String posRemoteId);
    
    /**
     * 获取对应该广告合作商的资源文件签名算法生成的执行码
     * @param file 需要获取执行码的资源文件
     * @return 该文件的执行码
     */
    public abstract String getFileCheckCode(File file);
    
    /**
     * 上报数据
     * @param type 上报类型
     * @param advertInfo 上报的广告信息
     */
    public void report(int type, AdvertInfo advertInfo)
    {
        // Each URL is reported synchronously and its result is only logged, so a failed exposure
        // or click report here is not saved for retry. A type other than exposure or click does
        // nothing.
        if(advertInfo != null)
        {
            if(type == AdConstant.REPORT_TYPE_EXPOSURE)
            {
                Log.d(TAG, "reportExposure");
                List<String> reportUrlList = advertInfo.getExposureUrls();
                for (String reportUrl : reportUrlList)
                {
                    int resultCode = HttpRequest.report(reportUrl);
                    Log.d(TAG, "report exposure url: " + reportUrl + ", result code = " + resultCode);
                }
            }
            else if(type == AdConstant.REPORT_TYPE_CLICK)
            {
                Log.d(TAG, "reportClick");
                List<String> clickUrlList = advertInfo.getClickUrls();
                for(String reportUrl : clickUrlList)
                {
                    int resultCode = HttpRequest.report(reportUrl);
                    Log.d(TAG, "report click url: " + reportUrl + ", result code = " + resultCode);
                }
            }
        }
        else
        {
            Log.d(TAG, "report " + type + " fail as advertInfo is null");
        }
    }
    
    /**
     * 上报点位显示行为数据
     * @param info 点位展示信息
     * @param showTime 该点位被展示的时间
     * @param isFirstOne true: 播放列表的第一条数据; false: 非第一条数据
     */
    public void report(RotatedInfo info, long showTime, boolean isFirstOne)
    {
        if(info != null)
        {
            Log.d(TAG, "reportRotated: file = " + info.getFileName() + ", showTime = " + showTime + ", isFirstOne = " + isFirstOne);
            // getExposureUrl holds the text of a JSON array of URLs (parsed below), so null or
            // blank text means there is nothing to report.
            if(info.getExposureUrl() == null || info.getExposureUrl().trim().length() <= 0)
            {
                Log.d(TAG, "no exposure urls, do not need to report");
            }
            else
            {
                // While offline, the whole JSON text is saved unchanged with showTime for a later
                // drain, and no drain is started from here.
                if(!HttpRequest.isNetworkConnected(mContext))
                {
                    Log.d(TAG, "net disconnected, save data to db");
                    AdvertManager.getInstance(mContext).saveAdReportData(info.getId(), showTime, info.getExposureUrl(), partnerType);
                }
                else
                {
                    try
                    {
                        JSONArray exposureUrls = new JSONArray(info.getExposureUrl());
                        String url;
                        int reportResultCode;
                        // Collects only the URLs not answered with HTTP 200, so a retry resends
                        // just those. For example, three URLs where the second gets 500 save a
                        // one-element array.
                        JSONArray reportFailUrls = new JSONArray();
                        for(int i = 0; i < exposureUrls.length(); i ++)
                        {
                            url = exposureUrls.getString(i);
                            // Blank entries are skipped, and are neither reported nor saved.
                            if(url == null || url.trim().length() <= 0)
                                continue;
                            
                            reportResultCode = HttpRequest.report(url);
                            Log.d(TAG, "report url: " + url + "; result: " + reportResultCode);
                            
                            if(reportResultCode != HttpURLConnection.HTTP_OK)
                            {
                                reportFailUrls.put(url);
                            }
                        }
                        
                        if(reportFailUrls.length() > 0)
                        {
                            Log.d(TAG, "report rotated info [" + info.getId() + "," + showTime + "] fail, save data to db");
                            AdvertManager.getInstance(mContext).saveAdReportData(info.getId(), showTime, reportFailUrls.toString(), partnerType);
                            // Starts a drain of the stored data. If one is already running, the
                            // handler ignores this message.
                            handler.obtainMessage(MSG_TRY_REPORT_REST).sendToTarget();
                        }
                        else
                        {
                            Log.d(TAG, "report rotated info [" + info.getId() + "," + showTime + "] success");
                        }
                    }
                    catch(JSONException e)
                    {
                        // Malformed JSON text drops the whole report without saving anything.
                        Log.d(TAG, "exposure url is null");
                    }
                }
            }
        }
        else
        {
            Log.d(TAG, "reportRotated fail as rotatedInfo is null");
        }
    }
    
    /**
     * 请求剩余未上报数据上报
     */
    public void reportRest()
    {
        Log.d(TAG, "reportRest");
        // May be called from any thread, because the message is handled on the main looper.
        handler.obtainMessage(MSG_TRY_REPORT_REST).sendToTarget();
    }
    
    /**
     * 网络连接时分批上报数据库中未上报的数据，直到没有剩余数据或网络断开
     */
    protected Handler handler;
    
    protected static final int MSG_TRY_REPORT_REST  = 0;
    protected static final int MSG_DO_REPORT_REST   = 1;
    protected static final int MSG_REPORT_TIMEOUT   = 2;
    /**
     * Upper bound on saved records read from AdvertManager per batch.
     */
    private static final int REPORT_DATA_COUNT      = 10;
    /**
     * Delay between a batch returning in time and the next batch starting.
     */
    private static final int REPORT_TIME_INTERVAL  = 5 * 1000;
    /**
     * If a batch has not returned within ten seconds, its timeout message starts the next batch
     * anyway.
     */
    private static final int REPORT_TIMEOUT        = 10 * 1000;
    
    protected Context mContext;
    /**
     * True while a drain is in progress. It is read and written only on the main thread, in
     * handleMessage and in posted runnables.
     */
    private boolean isRestReporting = false;
    /**
     * This initializer is always overwritten by the constructor argument.
     */
    private int partnerType = AdConstant.AD_PARTNER_TYPE_SELNOLIX_NEW;
    
    private void initHandler()
    {
        handler = new Handler(mContext.getMainLooper())
        {
            public void handleMessage(Message msg)
            {
                List<ReportRotatedData> reportDataList;
                switch(msg.what)
                {
                    // A TRY message is dropped while a drain runs. Otherwise it sets the flag and
                    // falls through, with no break, into the batch logic shared with DO and
                    // TIMEOUT.
                    case MSG_TRY_REPORT_REST:
                        if(isRestReporting)
                            return;
                        
                        isRestReporting = true;
                    case MSG_DO_REPORT_REST:
                    case MSG_REPORT_TIMEOUT:
                        // Losing the network ends the drain and clears the flag, so a later TRY
                        // can start again.
                        if(!HttpRequest.isNetworkConnected(mContext))
                        {
                            Log.d(TAG, "report rest ad show data stop, network is not connected!");
                            isRestReporting = false;
                        }
                        else
                        {
                            // Fetches up to REPORT_DATA_COUNT saved records for this partner type
                            // only.
                            reportDataList = AdvertManager.getInstance(mContext).getReportData(partnerType, REPORT_DATA_COUNT);
                            
                            if(reportDataList != null && reportDataList.size() > 0)
                            {
                                // Marks this batch's timeout, so that only this batch's return can cancel it
                                final Object batch = new Object();
                                // The HTTP reports run on a new thread so the main looper is not
                                // blocked by network calls.
                                new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        doReportRest(reportDataList, new ReportListener()
                                        {
                                            @Override
                                            public void onReturn()
                                            {
                                                // onReturn is called on the worker thread, so the
                                                // follow-up is posted back to the main thread, where
                                                // the flag and the message queue are handled.
                                                handler.post(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        // A batch that returns after its timeout has already handed on to the next
                                                        // batch; only when reporting has ended since, it starts again for what it kept
                                                        if(!handler.hasMessages(MSG_REPORT_TIMEOUT, batch))
                                                        {
                                                            if(!isRestReporting)
                                                                handler.obtainMessage(MSG_TRY_REPORT_REST).sendToTarget();
                                                            return;
                                                        }
                                                        // The batch returned in time, so its timeout is
                                                        // cancelled and exactly one DO is queued five
                                                        // seconds later. Pending DO messages are cleared
                                                        // first so batches do not pile up. For example, a
                                                        // batch that returns after 3 s starts the next at
                                                        // about 8 s, while a batch that hangs lets the
                                                        // timeout start the next one at 10 s.
                                                        handler.removeMessages(MSG_REPORT_TIMEOUT, batch);
                                                        handler.removeMessages(MSG_DO_REPORT_REST);
                                                        handler.sendMessageDelayed(handler.obtainMessage(MSG_DO_REPORT_REST), REPORT_TIME_INTERVAL);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }).start();
                                // The timeout is sent before this handleMessage returns, while the
                                // posted onReturn runnable can only run after it returns. So a
                                // batch that returns in time always finds its own timeout still
                                // queued.
                                handler.sendMessageDelayed(handler.obtainMessage(MSG_REPORT_TIMEOUT, batch), REPORT_TIMEOUT);
                            }
                            else
                            {
                                // A null or empty batch means the store is drained, so reporting
                                // ends.
                                Log.d(TAG, "report rest ad show data done!");
                                isRestReporting = false;
                            }
                        }
                        break;
                }
            }
        };
    }
    
    /**
     * Callback that doReportRest calls once after it has processed its whole list.
     */
    public interface ReportListener
    {
        public void onReturn();
    }
    
    /**
     * Runs on the worker thread with the same per-URL logic as the rotated report. Failed URLs are
     * saved again with the record's original id and time, and a record with malformed JSON is
     * skipped without being saved. An unchecked exception would skip onReturn, which leaves the
     * timeout message to start the next batch.
     */
    protected void doReportRest(List<ReportRotatedData> reportList, ReportListener listener)
    {
        for(ReportRotatedData reportData : reportList)
        {
            try
            {
                JSONArray exposureUrls = new JSONArray(reportData.getReportUrl());
                String url;
                int reportResultCode;
                JSONArray reportFailUrls = new JSONArray();
                for(int i = 0; i < exposureUrls.length(); i ++)
                {
                    url = exposureUrls.getString(i);
                    if(url == null || url.trim().length() <= 0)
                        continue;
                    
                    reportResultCode = HttpRequest.report(url);
                    Log.d(TAG, "report url: " + url + "; result: " + reportResultCode);
                    
                    if(reportResultCode != HttpURLConnection.HTTP_OK)
                    {
                        reportFailUrls.put(url);
                    }
                }
                
                if(reportFailUrls.length() > 0)
                {
                    Log.d(TAG, "report rotated info [" + reportData.getReportId() + "," + reportData.getReportTime() + "] fail, save data to db");
                    AdvertManager.getInstance(mContext).saveAdReportData(reportData.getReportId(), reportData.getReportTime(), reportFailUrls.toString(), partnerType);
                }
                else
                {
                    Log.d(TAG, "report rotated info [" + reportData.getReportId() + "," + reportData.getReportTime() + "] success");
                }
            }
            catch(JSONException e)
            {
                Log.d(TAG, "exposure url is null");
            }
        }
        // Reached after every record has been tried, including records that threw JSONException.
        listener.onReturn();
    }
}
