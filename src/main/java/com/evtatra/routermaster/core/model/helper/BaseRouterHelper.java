/*
 * Declares the contract for driving one router's web admin pages. For each operation (login,
 * device list, monitor check and open, MAC filter, traffic stats, router info, manager and Wi-Fi
 * password change, kick, restart), a subclass supplies four things: an HTTP method constant, a
 * URL, a request body and headers. Parser methods then turn the raw replies into a boolean or
 * JSON. The static isKownRouter factories pick the concrete subclass and return null when no brand
 * test matches, so callers must null-check before using the helper.
 */
package com.evtatra.routermaster.core.model.helper;

import com.evtatra.routermaster.core.model.KownRouterHelper;
import com.evtatra.routermaster.core2.process.BaseResp;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.liushui.mycommons.android.log.McLog;

public abstract class BaseRouterHelper {
    
    /**
     * Scheme prefix that subclasses put in front of the router address when they build each
     * request URL.
     */
    public static final String URL_HEADER = "http://";

    /**
     * Tests the probe response against three brands in a fixed order (TP-Link, then NetCore, then
     * Fast) and returns a new helper for the first match, so the order decides the result if more
     * than one check passes. Tenda is not tested here, so this overload never returns a
     * TendaHelper. Every outcome, including the unknown case that returns null, is logged at error
     * level.
     */
    public static BaseRouterHelper isKownRouter(BaseResp httpResult) {

        if (KownRouterHelper.isTP_LINK(httpResult)) {
            McLog.e("是TPLINK 路由器");
            return new TpLinkelper();
        } else if (KownRouterHelper.isNetCore(httpResult)) {
            McLog.e("是NETCore 路由器");
            return new NetCoreHelper();
        } else if (KownRouterHelper.isFast(httpResult)) {
            McLog.e("是Fast 路由器");
            return new FastHelper();
        } else {
            McLog.e("未知设备");
            return null;
        }
    }

    /**
     * Runs the same brand chain on the URL, with Tenda added as a fourth candidate after Fast; the
     * first match wins and null means no match.
     */
    public static BaseRouterHelper isKownRouter(String url, String content) {
        if (KownRouterHelper.isTP_LINK(url)) {
            return new TpLinkelper();
        } else if (KownRouterHelper.isNetCore(url)) {
            return new NetCoreHelper();
        } else if (KownRouterHelper.isFast(url)) {
            return new FastHelper();
        } else if (KownRouterHelper.isTenda(url)) {
            return new TendaHelper();
        } else {
            //未知设备
            return null;
        }
    }

    /**
     * Each get...Type returns the HTTP method constant the caller should use with the matching
     * URL, params and headers; FastHelper returns MyHttpHelper.GET or MyHttpHelper.POST.
     */
    public abstract int getLoginType();

    public abstract int getDevicesType();

    public abstract int getCheckOpenMonitorType();

    public abstract int getOpenMonitorType();

    public abstract int getOpenMacType();

    public abstract int getFlowInfoType();

    public abstract int getRouterInfoType();

    public abstract int getChangeManagerPWDType();

    public abstract int getChangeWiFiPWDType();

    public abstract int getKickDeviceType();

    public abstract int getRestartRouterType();

    //=========================================================


    public abstract String getLoginUrl();

    /**
     * The URL getters return a complete address per operation; FastHelper rebuilds each one per
     * call from URL_HEADER and the current router's address.
     */
    public abstract String getDevicesUrl();

    public abstract String getCheckOpenMonitorUrl();

    public abstract String getOpenMonitorUrl();

    public abstract String getOpenMacUrl();

    public abstract String getFlowInfoUrl();

    public abstract String getRouterInfoUrl();

    public abstract String getChangeManagerPWDUrl();

    public abstract String getChangeWiFiPWDUrl();

    public abstract String getKickDeviceUrl();

    public abstract String getRestartRouterUrl();

    //=========================================================


    public abstract Object getLoginParams(String name, String mgrPwd);

    /**
     * The params getters are declared as Object so each subclass can narrow the type through a
     * covariant return; FastHelper returns a line-based String body for most operations and null
     * where it sends no body.
     */
    public abstract Object getDevicesParams(String name, String mgrPwd);

    public abstract Object getCheckOpenMonitorParams(String name, String mgrPwd);

    public abstract Object getOpenMonitorParams(String name, String mgrPwd);

    public abstract Object getOpenMacParams(String name, String mgrPwd);

    public abstract Object getFlowInfoParams(String name, String mgrPwd);

    public abstract Object getRouterInfoParams(String name, String mgrPwd);

    /**
     * Unlike the other builders, the password-change builders take both old and new credentials,
     * and the kick builder takes the target device's MAC.
     */
    public abstract Object getChangeManagerPWDParams(String oldManagerName, String oldManagerPwd, String newManagerName, String newManagerPwd);

    public abstract Object getChangeWiFiPWDParams(String oldWifiName, String oldWifiPwd, String newWifiName, String newWifiPwd, String managerName, String managerPwd);

    public abstract Object getKickDeviceParams(String mac, String managerName, String managerPwd);

    public abstract Object getRestartRouterParams(String mgrName, String mgrPwd);


    //=========================================================

    public abstract HashMap<String, String> getLoginHeaders(String mgrName, String mgrPwd);

    /**
     * The header builders receive the manager credentials so a subclass can attach authentication;
     * FastHelper does this through a Cookie header and builds a new map on every call.
     */
    public abstract HashMap<String, String> getDevicesHeaders(String mgrName, String mgrPwd);

    public abstract HashMap<String, String> getCheckOpenMonitorHeaders(String mgrName, String mgrPwd);

    public abstract HashMap<String, String> getOpenMonitorHeaders(String mgrName, String mgrPwd);

    public abstract HashMap<String, String> getOpenMacHeaders(String mgrName, String mgrPwd);

    public abstract HashMap<String, String> getFlowInfoHeaders(String mgrName, String mgrPwd);

    public abstract HashMap<String, String> getRouterInfoHeaders(String mgrName, String mgrPwd);

    public abstract HashMap<String, String> getChangeManagerPWDHeaders(String mgrName, String mgrPwd);

    public abstract HashMap<String, String> getChangeWiFiPWDHeaders(String mgrName, String mgrPwd);

    public abstract HashMap<String, String> getKickDeviceHeaders(String mgrName, String mgrPwd);

    public abstract HashMap<String, String> getRestartRouterHeaders(String mgrName, String mgrPwd);

    //=========================================================


    public abstract boolean isSuccessLogin(String httpResult);

    /**
     * The parsers take the raw response body; parseDevice and parseFlowInfos return one JSON
     * object for each device or traffic entry found in it.
     */
    public abstract JSONArray parseDevice(String httpResult);

    public abstract boolean isOpenMonitor(String httpResult);

    public abstract JSONArray parseFlowInfos(String httpResult);

    public abstract JSONObject parseRouterInfo(String httpResult);


}
