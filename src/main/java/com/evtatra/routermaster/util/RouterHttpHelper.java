/*
 * Drives the app's HTTP exchanges with the router at the default gateway: it probes the gateway,
 * keeps the matching router helper in a static field, then runs login, device listing, traffic and
 * MAC monitoring, password changes, kicking and restart requests against it. Every request method
 * after the gateway checks returns silently when there is no network or no helper was found, so a
 * gateway check must recognize the router first. Each request reads the saved name and password
 * from RouterManager's current router, asks the helper for the URL, method type, params and
 * headers, and calls HttpHelper.access on a background thread. Results reach the caller as Handler
 * messages whose what codes come in a pair for each operation.
 */
package com.evtatra.routermaster.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evtatra.routermaster.core.app.AppContext;
import com.evtatra.routermaster.core.model.AppConfig;
import com.evtatra.routermaster.core.model.KownRouter;
import com.evtatra.routermaster.core.model.helper.BaseRouterHelper;
import com.evtatra.routermaster.core.ssdp.SSDPSearchService;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.html.MyHttpHelper;
import com.evtatra.routermaster.core2.process.BaseResp;
import com.evtatra.routermaster.core2.process.BaseResult;
import com.evtatra.routermaster.core2.router.OnRouterCallback;
import com.evtatra.routermaster.core2.router.RouterFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.liushui.mycommons.android.thread.ThreadWorker;

/**
 * 路由器帮助类
 */
public class RouterHttpHelper {

    /**
     * Log tag used only for the status-code lines written after the flow, router info, password,
     * Wi-Fi, kick and restart requests.
     */
    public final static String TAG = "RouterHelper";
    /**
     * Set on a worker thread by either checkGateway and read by every later request method, each
     * of which does nothing while it is null.
     */
    public static BaseRouterHelper sBaseRouterHelper;

    /*
     * 开始SSDP服务
     */
    public static void checkSSDP() {
        // The service is started from the context AppContext supplies rather than from a caller's
        // context, so any caller can trigger the search.
        Context context = AppContext.getInstance();
        Intent it = new Intent(context, SSDPSearchService.class);
        context.startService(it);
    }

    /**
     * 检测网关地址，判断路由器能否识别
     *
     * @param defaultGateway
     */
    public static void checkGateway(final String defaultGateway, final Handler handler) {
        if (NetworkUtil.getNetworkState() == NetworkUtil.NO_CONNECT) { // 无网络连接则不请求
            return;
        }
        final String url = "http://" + defaultGateway;
        // The probe runs through ThreadWorker, so the caller returns before the router is known
        // and learns the result only from the handler.
        ThreadWorker.execute(new Thread()   {
            public void run() {
                BaseResp httpResult = HttpHelper.access(MyHttpHelper.GET, url, null, null);
                Message msg = new Message();
                // The same response is matched twice: BaseRouterHelper picks the helper this class
                // uses, RouterFactory picks the router RouterManager keeps; only the helper
                // decides the message code.
                sBaseRouterHelper = BaseRouterHelper.isKownRouter(httpResult);
                RouterManager.getInstacne().setCurrentRouter(RouterFactory.isKownRouter(httpResult));
                // what 1 tells the handler the gateway page was recognized, 2 that no helper
                // matched it.
                if (sBaseRouterHelper != null) {
                    msg.what = 1;
                } else {
                    msg.what = 2;
                }
                // Here the client is released before the message is queued, whereas the request
                // methods below send first and release afterward.
                HttpHelper.destroyHttpClient(httpResult.client);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 检查网关
     * @param callback
     */
    public static void checkGateway(final OnRouterCallback<BaseResult> callback) {
        // A null callback makes the call a no-op: no probe runs and the helper keeps its previous
        // value.
        if (callback != null) {
            // The result keeps its default code unless a helper matches, and the no-network branch
            // delivers it unchanged, so only CODE_OK means the router was recognized.
            final BaseResult result = new BaseResult();
            if (NetworkUtil.getNetworkState() != NetworkUtil.NO_CONNECT) { // 无网络连接则不请求
                // This overload reads the gateway from NetworkUtil instead of taking it as a
                // parameter.
                final String url = "http://" + NetworkUtil.getDefaultGateway();
                ThreadWorker.execute(new Thread() {
                    public void run() {
                        BaseResp httpResult = HttpHelper.access(MyHttpHelper.GET, url, null, null);
                        sBaseRouterHelper = BaseRouterHelper.isKownRouter(httpResult);
                        RouterManager.getInstacne().setCurrentRouter(RouterFactory.isKownRouter(httpResult));
                        if (sBaseRouterHelper != null) {
                            result.code = BaseResult.CODE_OK;
                        }
                        HttpHelper.destroyHttpClient(httpResult.client);
                        // In both branches the callback is posted through AppContext rather than
                        // called on the worker thread.
                        AppContext.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(result);
                            }
                        });
                    }
                });
            } else {
                AppContext.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }
    }

    /**
     * 登陆路由器
     *
     * @param name    用户名
     * @param pwd    用户密码
     * @param handler
     */
    public static void loginRouter(final String name, final String pwd, final Handler handler) {
        // Neither guard sends a message, so without network or before a successful gateway check
        // the handler receives nothing at all.
        if (NetworkUtil.getNetworkState() == NetworkUtil.NO_CONNECT || sBaseRouterHelper == null) { // 无网络连接则不请求
            return;
        }
        new Thread() {
            public void run() {
                Message msg = new Message();
                String url = sBaseRouterHelper.getLoginUrl();
                // A missing login URL yields 4, the same code as an accepted login, without any
                // request and without saving the name and password.
                if (url == null) {
                    msg.what = 4;
                    handler.sendMessage(msg);
                } else {
                    // The current router is fetched before the request so the accepted name and
                    // password can be stored on it afterward.
                    KownRouter sRouter = RouterManager.getInstacne().getCurRouter();
                    int type = sBaseRouterHelper.getLoginType();
                    Object params = sBaseRouterHelper.getLoginParams(name, pwd);
                    HashMap<String, String> headers = sBaseRouterHelper.getLoginHeaders(name, pwd);
                    BaseResp httpResult = HttpHelper.access(type, url, params, headers);
                    // hasError is tested first, so the status line is read only when no error was
                    // reported; any code other than 200 or 302, such as 401, ends with 3.
                    if (!httpResult.hasError() && (httpResult.response.getStatusLine().getStatusCode() == 200 || httpResult.response.getStatusLine().getStatusCode() == 302)) {
                        // The body is read as a string and the helper decides from its text
                        // whether the login was accepted; a 200 page saying the password is wrong
                        // still gives 3.
                        boolean success = sBaseRouterHelper.isSuccessLogin((String) HttpHelper.getFormatContent(MyHttpHelper.RSP_STRING, httpResult.response));
                        if (success) {
                            msg.what = 4;
                            // Every later request builds its params and headers from the name and
                            // password stored here, so this is what keeps those requests
                            // authenticated.
                            sRouter.setDefaultName(name);
                            sRouter.setDefaultPwd(pwd);
                            RouterManager.getInstacne().setCurRouter(sRouter);
                        } else {
                            msg.what = 3;
                        }
                    } else {
                        msg.what = 3;
                    }
                    // The handler is notified first; the client is released afterward on this
                    // worker thread.
                    handler.sendMessage(msg);
                    HttpHelper.destroyHttpClient(httpResult.client);
                }
            }
        }.start();
    }

    /**
     * 得到连接列表
     *
     * @param handler
     */
    public static void getConnectionDevices(final Handler handler) {
        if (NetworkUtil.getNetworkState() == NetworkUtil.NO_CONNECT || sBaseRouterHelper == null) { // 无网络连接则不请求
            return;
        }
        new Thread() {
            public void run() {
                Message msg = new Message();
                // A missing device URL is reported as 5 with obj left null, the same code as a
                // parsed list, so the handler must allow a null list.
                String url = sBaseRouterHelper.getDevicesUrl();
                if (url == null) {
                    msg.what = 5;
                    handler.sendMessage(msg);
                } else {
                    KownRouter sRouter = RouterManager.getInstacne().getCurRouter();
                    int type = sBaseRouterHelper.getDevicesType();
                    // The credentials come from the current router, as saved by loginRouter or
                    // changeManagerPWD, and feed both the params and the headers.
                    Object params = sBaseRouterHelper.getDevicesParams(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                    HashMap<String, String> headers = sBaseRouterHelper.getDevicesHeaders(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                    BaseResp httpResult = HttpHelper.access(type, url, params, headers);
                    if (!httpResult.hasError() && (httpResult.response.getStatusLine().getStatusCode() == 200 || httpResult.response.getStatusLine().getStatusCode() == 302)) {
                        msg.what = 5;
                        // On 5 obj holds whatever parseDevice builds from the body; on 6 it holds
                        // the error text instead.
                        msg.obj = sBaseRouterHelper.parseDevice((String) HttpHelper.getFormatContent(MyHttpHelper.RSP_STRING, httpResult.response));
                    } else {
                        msg.what = 6;
                        msg.obj = httpResult.getErrorString();
                    }
                    handler.sendMessage(msg);
                    HttpHelper.destroyHttpClient(httpResult.client);
                }
            }
        }.start();
    }

    /**
     * 开启流量监视
     *
     * @param handler
     */
    public static void openFlowMonitor(final Handler handler) {
        if (NetworkUtil.getNetworkState() == NetworkUtil.NO_CONNECT || sBaseRouterHelper == null) { // 无网络连接则不请求
            return;
        }
        new Thread() {
            public void run() {
                Message msg = new Message();
                // The first request only asks whether monitoring is already on; a missing URL is
                // reported as 7 without any request.
                String url = sBaseRouterHelper.getCheckOpenMonitorUrl();
                if (url == null) {
                    msg.what = 7;
                    handler.sendMessage(msg);
                } else {
                    KownRouter sRouter = RouterManager.getInstacne().getCurRouter();
                    int type = sBaseRouterHelper.getCheckOpenMonitorType();
                    Object params = sBaseRouterHelper.getCheckOpenMonitorParams(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                    HashMap<String, String> headers = sBaseRouterHelper.getCheckOpenMonitorHeaders(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                    BaseResp httpResult = HttpHelper.access(type, url, params, headers);
                    if (!httpResult.hasError() && (httpResult.response.getStatusLine().getStatusCode() == 200 || httpResult.response.getStatusLine().getStatusCode() == 302)) {
                        // The check passes only if the router answered 200 or 302 and
                        // isOpenMonitor reads monitoring as on from the body.
                        boolean flag = sBaseRouterHelper.isOpenMonitor((String) HttpHelper.getFormatContent(MyHttpHelper.RSP_STRING, httpResult.response));
                        if (flag) {
                            msg.what = 7;
                        } else {
                            // The check client is released here because httpResult is about to be
                            // overwritten by the first enabling attempt.
                            HttpHelper.destroyHttpClient(httpResult.client);
                            // 8 stands unless one of the attempts shows monitoring on.
                            msg.what = 8;
                            // 未开启则最多尝试三次
                            for (int num = 1; num <= 3; num++) {
                                // Each attempt asks the helper afresh for the enabling request's
                                // type, URL, params and headers.
                                type = sBaseRouterHelper.getOpenMonitorType();
                                url = sBaseRouterHelper.getOpenMonitorUrl();
                                params = sBaseRouterHelper.getOpenMonitorParams(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                                headers = sBaseRouterHelper.getOpenMonitorHeaders(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                                httpResult = HttpHelper.access(type, url, params, headers);
                                if (!httpResult.hasError() && (httpResult.response.getStatusLine().getStatusCode() == 200 || httpResult.response.getStatusLine().getStatusCode() == 302)) {
                                    // An attempt counts only if isOpenMonitor reads its reply as
                                    // on; a 200 reply whose body still says off moves on to the
                                    // next attempt.
                                    if (sBaseRouterHelper.isOpenMonitor((String) HttpHelper.getFormatContent(MyHttpHelper.RSP_STRING, httpResult.response))) {
                                        msg.what = 7;
                                        // Breaking skips the in-loop release, so the successful
                                        // client is released after the message; with success on
                                        // attempt 2, attempt 1's client is released inside the
                                        // loop and attempt 2's at the end.
                                        break;
                                    }
                                }
                                // A failed attempt's client is released before the next attempt
                                // replaces httpResult.
                                HttpHelper.destroyHttpClient(httpResult.client);
                            }
                        }
                    } else {
                        // 8 is sent when the check request fails, as when every enabling attempt
                        // fails.
                        msg.what = 8;
                    }
                    // The handler sees only the final outcome, 7 or 8, not how many attempts were
                    // made.
                    handler.sendMessage(msg);
                    HttpHelper.destroyHttpClient(httpResult.client);
                }
            }
        }.start();
    }

    /**
     * Sends the helper's MAC-monitor request and answers 23 when the router replies 200 or 302, or
     * when the helper has no URL, and 24 otherwise; the reply body is not inspected.
     */
    public static void openMacMonitor(final Handler handler) {
        if (NetworkUtil.getNetworkState() == NetworkUtil.NO_CONNECT || sBaseRouterHelper == null) { // 无网络连接则不请求
            return;
        }
        new Thread() {
            public void run() {
                Message msg = new Message();
                String url = sBaseRouterHelper.getOpenMacUrl();
                if (url == null) {
                    msg.what = 23;
                    handler.sendMessage(msg);
                } else {
                    KownRouter sRouter = RouterManager.getInstacne().getCurRouter();
                    int type = sBaseRouterHelper.getOpenMacType();
                    Object params = sBaseRouterHelper.getOpenMacParams(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                    HashMap<String, String> headers = sBaseRouterHelper.getOpenMacHeaders(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                    BaseResp httpResult = HttpHelper.access(type, url, params, headers);
                    if (!httpResult.hasError() && (httpResult.response.getStatusLine().getStatusCode() == 200 || httpResult.response.getStatusLine().getStatusCode() == 302)) {
                        msg.what = 23;
                    }else{
                        msg.what = 24;
                    }
                    handler.sendMessage(msg);
                    HttpHelper.destroyHttpClient(httpResult.client);
                }
            }
        }.start();
    }

    /**
     * 获得流量信息
     *
     * @param handler
     */
    public static void getFlowInfos(final Handler handler) {
        if (NetworkUtil.getNetworkState() == NetworkUtil.NO_CONNECT || sBaseRouterHelper == null) { // 无网络连接则不请求
            return;
        }
        new Thread() {
            public void run() {
                Message msg = new Message();
                // A missing flow URL is reported as 9 with a null obj, the same code as parsed
                // flow data.
                String url = sBaseRouterHelper.getFlowInfoUrl();
                if (url == null) {
                    msg.what = 9;
                    handler.sendMessage(msg);
                } else {
                    KownRouter sRouter = RouterManager.getInstacne().getCurRouter();
                    int type = sBaseRouterHelper.getFlowInfoType();
                    Object params = sBaseRouterHelper.getFlowInfoParams(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                    HashMap<String, String> headers = sBaseRouterHelper.getFlowInfoHeaders(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                    BaseResp httpResult = HttpHelper.access(type, url, params, headers);
                    if (!httpResult.hasError() && (httpResult.response.getStatusLine().getStatusCode() == 200 || httpResult.response.getStatusLine().getStatusCode() == 302)) {
                        msg.what = 9;
                        // On 9 obj holds the result of parseFlowInfos over the body; on 10 it
                        // holds the error text.
                        msg.obj = sBaseRouterHelper.parseFlowInfos((String) HttpHelper.getFormatContent(MyHttpHelper.RSP_STRING, httpResult.response));
                    } else {
                        msg.what = 10;
                        msg.obj = httpResult.getErrorString();
                    }
                    handler.sendMessage(msg);
                    // Logging runs after the message and reads the status only when a response
                    // exists; without one the connection-failure line is logged instead.
                    if (httpResult.response != null) {
                        Log.i(TAG, "stateCode = " + httpResult.response.getStatusLine().getStatusCode());
                    } else {
                        Log.i(TAG, "stateCode = 连接失败");
                    }
                    HttpHelper.destroyHttpClient(httpResult.client);
                }
            }
        }.start();
    }

    /**
     * 给设备起名字
     *
     * @param mac
     */
    public static void renameDevice(String mac, String newName) {
        // Stores a display name for a device keyed by its MAC in the JSON object AppConfig
        // returns; no setter is called afterwards.
        JSONObject renameDevice = AppConfig.getInstance().getRenameDevice();
        try {
            // put replaces an earlier name for the same mac, so renaming twice keeps only the last
            // name; if put throws, the exception is printed and the rename is dropped.
            renameDevice.put(mac, newName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得路由器信息
     *
     * @param handler
     */
    public static void getRouterInfo(final Handler handler) {
        if (NetworkUtil.getNetworkState() == NetworkUtil.NO_CONNECT || sBaseRouterHelper == null) { // 无网络连接则不请求
            return;
        }
        new Thread() {
            public void run() {
                // Every step of this request comes straight from the helper, authenticated with
                // the name and password saved on the current router.
                KownRouter sRouter = RouterManager.getInstacne().getCurRouter();
                int type = sBaseRouterHelper.getRouterInfoType();
                String url = sBaseRouterHelper.getRouterInfoUrl();
                Object params = sBaseRouterHelper.getRouterInfoParams(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                HashMap<String, String> headers = sBaseRouterHelper.getRouterInfoHeaders(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                BaseResp httpResult = HttpHelper.access(type, url, params, headers);
                Message msg = new Message();
                if (!httpResult.hasError() && (httpResult.response.getStatusLine().getStatusCode() == 200 || httpResult.response.getStatusLine().getStatusCode() == 302)) {
                    // On 11 obj holds the result of parseRouterInfo; on 12 it holds the error
                    // text.
                    msg.what = 11;
                    msg.obj = sBaseRouterHelper.parseRouterInfo((String) HttpHelper.getFormatContent(MyHttpHelper.RSP_STRING, httpResult.response));
                } else {
                    msg.what = 12;
                    msg.obj = httpResult.getErrorString();
                }
                handler.sendMessage(msg);
                if (httpResult.response != null) {
                    Log.i(TAG, "stateCode = " + httpResult.response.getStatusLine().getStatusCode());
                } else {
                    Log.i(TAG, "stateCode = 连接失败");
                }
                HttpHelper.destroyHttpClient(httpResult.client);
            }
        }.start();
    }

    /**
     * 改变路由器登陆密码
     *
     * @param handler
     */
    public static void changeManagerPWD(final String newMgrName, final String newMgrPwd, final Handler handler) {
        if (NetworkUtil.getNetworkState() == NetworkUtil.NO_CONNECT || sBaseRouterHelper == null) { // 无网络连接则不请求
            return;
        }
        new Thread() {
            public void run() {
                // The request authenticates with the credentials in use now, and the new name and
                // password travel only in the params.
                KownRouter sRouter = RouterManager.getInstacne().getCurRouter();
                int type = sBaseRouterHelper.getChangeManagerPWDType();
                String url = sBaseRouterHelper.getChangeManagerPWDUrl();
                Object params = sBaseRouterHelper.getChangeManagerPWDParams(sRouter.getDefaultName(), sRouter.getDefaultPwd(), newMgrName, newMgrPwd);
                HashMap<String, String> headers = sBaseRouterHelper.getChangeManagerPWDHeaders(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                BaseResp httpResult = HttpHelper.access(type, url, params, headers);
                Message msg = new Message();
                if (!httpResult.hasError() && (httpResult.response.getStatusLine().getStatusCode() == 200 || httpResult.response.getStatusLine().getStatusCode() == 302)) {
                    msg.what = 13;
                    // The saved credentials are replaced only on a 200 or 302 reply, so later
                    // requests sign in with the new ones; on any failure the old ones stay.
                    RouterManager.getInstacne().getCurRouter().setDefaultName(newMgrName);
                    RouterManager.getInstacne().getCurRouter().setDefaultPwd(newMgrPwd);
                    msg.obj = "修改成功";
                } else {
                    msg.what = 14;
                    msg.obj = httpResult.getErrorString();
                }
                handler.sendMessage(msg);
                if (httpResult.response != null) {
                    Log.i(TAG, "stateCode = " + httpResult.response.getStatusLine().getStatusCode());
                } else {
                    Log.i(TAG, "stateCode = 连接失败");
                }
                HttpHelper.destroyHttpClient(httpResult.client);
            }
        }.start();
    }

    /**
     * 改变路由器Wi-Fi的密码
     *
     * @param oldWiFiPwd
     * @param newWifiPwd
     * @param handler
     */
    public static void changeWiFiPWD(final String oldWiFiName, final String oldWiFiPwd, final String newWifiName, final String newWifiPwd, final Handler handler) {
        if (NetworkUtil.getNetworkState() == NetworkUtil.NO_CONNECT || sBaseRouterHelper == null) { // 无网络连接则不请求
            return;
        }
        new Thread() {
            public void run() {
                KownRouter sRouter = RouterManager.getInstacne().getCurRouter();
                int type = sBaseRouterHelper.getChangeWiFiPWDType();
                String url = sBaseRouterHelper.getChangeWiFiPWDUrl();
                // The params carry both the old and new Wi-Fi name and password plus the router
                // login; the saved router credentials are not changed by this request.
                Object params = sBaseRouterHelper.getChangeWiFiPWDParams(oldWiFiName, oldWiFiPwd, newWifiName, newWifiPwd, sRouter.getDefaultName(), sRouter.getDefaultPwd());
                HashMap<String, String> headers = sBaseRouterHelper.getChangeWiFiPWDHeaders(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                BaseResp httpResult = HttpHelper.access(type, url, params, headers);
                Message msg = new Message();
                if (!httpResult.hasError() && (httpResult.response.getStatusLine().getStatusCode() == 200 || httpResult.response.getStatusLine().getStatusCode() == 302)) {
                    // 15 reports acceptance with a fixed success text, 16 carries the error text.
                    msg.what = 15;
                    msg.obj = "修改成功";
                } else {
                    msg.what = 16;
                    msg.obj = httpResult.getErrorString();
                }
                handler.sendMessage(msg);
                if (httpResult.response != null) {
                    Log.i(TAG, "stateCode = " + httpResult.response.getStatusLine().getStatusCode());
                } else {
                    Log.i(TAG, "stateCode = 连接失败");
                }
                HttpHelper.destroyHttpClient(httpResult.client);
            }
        }.start();
    }

    /**
     * Asks the router to disconnect the device with the given mac and answers 17 on a 200 or 302
     * reply, 18 with the error text otherwise.
     */
    public static void kickDevice(final String mac, final Handler handler) {
        if (NetworkUtil.getNetworkState() == NetworkUtil.NO_CONNECT || sBaseRouterHelper == null) { // 无网络连接则不请求
            return;
        }
        new Thread() {
            public void run() {
                KownRouter sRouter = RouterManager.getInstacne().getCurRouter();
                int type = sBaseRouterHelper.getKickDeviceType();
                String url = sBaseRouterHelper.getKickDeviceUrl();
                Object params = sBaseRouterHelper.getKickDeviceParams(mac, sRouter.getDefaultName(), sRouter.getDefaultPwd());
                HashMap<String, String> headers = sBaseRouterHelper.getKickDeviceHeaders(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                BaseResp httpResult = HttpHelper.access(type, url, params, headers);
                Message msg = new Message();
                if (!httpResult.hasError() && (httpResult.response.getStatusLine().getStatusCode() == 200 || httpResult.response.getStatusLine().getStatusCode() == 302)) {
                    msg.what = 17;
                    msg.obj = "踢出设备成功";
                    // Only an accepted kick adds the mac to the app's own blacklist; a failed kick
                    // leaves the list untouched.
                    blacklistDevice(mac);
                } else {
                    msg.what = 18;
                    msg.obj = httpResult.getErrorString();
                }
                handler.sendMessage(msg);
                if (httpResult.response != null) {
                    Log.i(TAG, "stateCode = " + httpResult.response.getStatusLine().getStatusCode());
                } else {
                    Log.i(TAG, "stateCode = 连接失败");
                }
                HttpHelper.destroyHttpClient(httpResult.client);
            }
        }.start();
    }

    /**
     * 列入黑名单，由APP自己处理
     *
     * @param mac
     */
    public static void blacklistDevice(String mac) {
        // Keeps the blacklist in the app's configuration rather than on the router.
        JSONObject blackList = AppConfig.getInstance().getBlackList();
        try {
            // The mac is both key and value, so the object acts as a set: blacklisting the same
            // mac twice leaves a single entry.
            blackList.put(mac, mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object is written back through setBlackList after the put, even when the put threw.
        AppConfig.getInstance().setBlackList(blackList);
    }

    /**
     * 重启路由器
     *
     * @param handler
     */
    public static void restartRouter(final Handler handler) {
        if (NetworkUtil.getNetworkState() == NetworkUtil.NO_CONNECT || sBaseRouterHelper == null) { // 无网络连接则不请求
            return;
        }
        new Thread() {
            public void run() {
                KownRouter sRouter = RouterManager.getInstacne().getCurRouter();
                // Success here means only that the router accepted the restart request with 200 or
                // 302; 19 then carries a fixed success text and 20 the error text.
                int type = sBaseRouterHelper.getRestartRouterType();
                String url = sBaseRouterHelper.getRestartRouterUrl();
                Object params = sBaseRouterHelper.getRestartRouterParams(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                HashMap<String, String> headers = sBaseRouterHelper.getRestartRouterHeaders(sRouter.getDefaultName(), sRouter.getDefaultPwd());
                BaseResp httpResult = HttpHelper.access(type, url, params, headers);
                Message msg = new Message();
                if (!httpResult.hasError() && (httpResult.response.getStatusLine().getStatusCode() == 200 || httpResult.response.getStatusLine().getStatusCode() == 302)) {
                    msg.what = 19;
                    msg.obj = "重启成功";
                } else {
                    msg.what = 20;
                    msg.obj = httpResult.getErrorString();
                }
                handler.sendMessage(msg);
                if (httpResult.response != null) {
                    Log.i(TAG, "stateCode = " + httpResult.response.getStatusLine().getStatusCode());
                } else {
                    Log.i(TAG, "stateCode = 连接失败");
                }
                HttpHelper.destroyHttpClient(httpResult.client);
            }
        }.start();
    }
}
