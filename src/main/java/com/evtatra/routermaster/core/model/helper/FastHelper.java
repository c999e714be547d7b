/*
 * Implements the router contract for one brand's admin interface. Every request goes to a path
 * under the current router's address, and every header set carries a Cookie made of
 * "Authorization=Basic " plus the Base64 of the manager password; the manager name is not used.
 * POST bodies are plain text: a bracketed section line, its key or key=value lines, and a closing
 * empty line. Replies are read by forward substring search for fixed key names, and device results
 * are then matched against the local MAC prefix table held by AppConfig. Login, router info and
 * Wi-Fi password change return null bodies, and router info parsing returns fixed placeholder
 * values.
 */
package com.evtatra.routermaster.core.model.helper;

import android.util.Log;

import com.evtatra.routermaster.core.model.AppConfig;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.html.MyHttpHelper;
import com.evtatra.routermaster.util.Base64Helper;
import com.evtatra.routermaster.util.IpUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastHelper extends BaseRouterHelper {
    /**
     * Log tag used when isSuccessLogin and parseDevice print the raw response.
     */
    public final String TAG = "FastHelper";

    // =================================================================================
    @Override
    public int getLoginType() {
        // Login and router info are the only GET operations; every other operation here is a POST.
        return MyHttpHelper.GET;
    }

    @Override
    public int getDevicesType() {
        return MyHttpHelper.POST;
    }

    @Override
    public int getCheckOpenMonitorType() {
        return MyHttpHelper.POST;
    }

    @Override
    public int getOpenMonitorType() {
        return MyHttpHelper.POST;
    }

    @Override
    public int getOpenMacType() {
        return MyHttpHelper.POST;
    }

    @Override
    public int getFlowInfoType() {
        return MyHttpHelper.POST;
    }

    @Override
    public int getRouterInfoType() {
        return MyHttpHelper.GET;
    }

    @Override
    public int getChangeManagerPWDType() {
        return MyHttpHelper.POST;
    }

    @Override
    public int getChangeWiFiPWDType() {
        return MyHttpHelper.POST;
    }

    @Override
    public int getKickDeviceType() {
        return MyHttpHelper.POST;
    }

    @Override
    public int getRestartRouterType() {
        return MyHttpHelper.POST;
    }

//=======================================================================================

    @Override
    public String getLoginUrl() {
        // Each URL is rebuilt on every call from RouterManager's current router, so a router
        // switch takes effect without recreating this helper; a current router must already be
        // set. Login requests the root page.
        return URL_HEADER + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/";
    }

    @Override
    public String getDevicesUrl() {
        // The device list is posted to its own endpoint, and the reply is read by parseDevice.
        return URL_HEADER + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?5";
    }

    @Override
    public String getCheckOpenMonitorUrl() {
        // Monitor check, monitor open and the MAC filter all post to the same endpoint and differ
        // only in their bodies.
        return URL_HEADER + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?2";
    }

    @Override
    public String getOpenMonitorUrl() {
        return URL_HEADER + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?2";
    }

    @Override
    public String getOpenMacUrl() {
        return URL_HEADER + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?2";
    }

    @Override
    public String getFlowInfoUrl() {
        return URL_HEADER + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?1&5";
    }

    @Override
    public String getRouterInfoUrl() {
        // The router info URL carries a fixed query value and is fetched by GET with no body.
        return URL_HEADER + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/main/status.htm?_=1405496173589";
    }

    @Override
    public String getChangeManagerPWDUrl() {
        // Manager and Wi-Fi password changes share this endpoint; only the manager change has a
        // body in this class.
        return URL_HEADER + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?8&2&2";
    }

    @Override
    public String getChangeWiFiPWDUrl() {
        return URL_HEADER + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?8&2&2";
    }

    @Override
    public String getKickDeviceUrl() {
        return URL_HEADER + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?2&2&2&2&2";
    }

    @Override
    public String getRestartRouterUrl() {
        return URL_HEADER + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?7";
    }

//====================================================================================

    @Override
    public HashMap<String, String> getLoginParams(String managerName, String managerPwd) {
        // Login is a GET whose only credentials travel in the Cookie header, so no params are
        // sent.
        return null;
    }

    @Override
    public String getDevicesParams(String managerName, String managerPwd) {
        // The body is one section line followed by the four field names to fetch, one per line,
        // and an empty line that ends the body. In every body in this class, the number after the
        // comma equals the count of lines under the section: here it is 0,4 with four names.
        StringBuffer buf = new StringBuffer();
        buf.append("[LAN_WLAN_ASSOC_DEV#0,0,0,0,0,0#0,0,0,0,0,0]0,4").append("\r\n");
        buf.append("AssociatedDeviceMACAddress").append("\r\n");
        buf.append("X_TP_TotalPacketsSent").append("\r\n");
        buf.append("X_TP_TotalPacketsReceived").append("\r\n");
        buf.append("X_TP_HostName").append("\r\n");
        buf.append("\r\n");
        return buf.toString();
    }

    @Override
    public String getCheckOpenMonitorParams(String managerName, String managerPwd) {
        // Identical to getOpenMonitorParams. Both send enable=1 in STAT_CFG, so the check request
        // writes the same value as the open request.
        StringBuffer buf = new StringBuffer();
        buf.append("[STAT_CFG#0,0,0,0,0,0#0,0,0,0,0,0]0,1").append("\r\n");
        buf.append("enable=1").append("\r\n");
        buf.append("\r\n");
        return buf.toString();
    }

    @Override
    public String getOpenMonitorParams(String managerName, String managerPwd) {
        StringBuffer buf = new StringBuffer();
        buf.append("[STAT_CFG#0,0,0,0,0,0#0,0,0,0,0,0]0,1").append("\r\n");
        buf.append("enable=1").append("\r\n");
        buf.append("\r\n");
        return buf.toString();
    }

    @Override
    public String getOpenMacParams(String managerName, String managerPwd) {
        StringBuffer buf = new StringBuffer();
        // One FIREWALL section with two key lines (0,2). The second key, parentMac, is sent with
        // an empty value.
        buf.append("[FIREWALL#0,0,0,0,0,0#0,0,0,0,0,0]0,2").append("\r\n");
        buf.append("enalbeParentCtrl=1").append("\r\n");
        buf.append("parentMac=").append("\r\n");
        buf.append("\r\n");
        return buf.toString();
    }

    @Override
    public String getFlowInfoParams(String managerName, String managerPwd) {
        StringBuffer buf = new StringBuffer();
        // Two sections, numbered 0 and 1, with zero key lines each. This names STAT_CFG and
        // STAT_ENTRY without setting any fields, and parseFlowInfos reads the reply.
        buf.append("[STAT_CFG#0,0,0,0,0,0#0,0,0,0,0,0]0,0").append("\r\n");
        buf.append("[STAT_ENTRY#0,0,0,0,0,0#0,0,0,0,0,0]1,0").append("\r\n");
        buf.append("\r\n");
        return buf.toString();
    }

    @Override
    public String getRouterInfoParams(String managerName, String managerPwd) {
        // Router info is a GET, so no body is sent.
        return null;
    }

    @Override
    public String getChangeManagerPWDParams(String oldManagerName, String oldManagerPwd, String newManagerName, String newManagerPwd) {
        // Three sections, numbered 0 to 2 by the first number after the bracket. The auth section
        // carries the old password, the old name and the new password. HTTP_CFG is sent with four
        // fixed values, and APP_CFG with two empty hosts. The passed values are concatenated into
        // the lines as they are.
        StringBuffer buf = new StringBuffer();
        buf.append("[/cgi/auth#0,0,0,0,0,0#0,0,0,0,0,0]0,3").append("\r\n");
        buf.append("oldPwd=" + oldManagerPwd).append("\r\n");
        buf.append("name=" + oldManagerName).append("\r\n");
        buf.append("pwd=" + newManagerPwd).append("\r\n");
        buf.append("[HTTP_CFG#0,0,0,0,0,0#0,0,0,0,0,0]1,4").append("\r\n");
        buf.append("httpLocalPort=80").append("\r\n");
        buf.append("httpsLocalEnabled=0").append("\r\n");
        buf.append("httpRemoteEnabled=0").append("\r\n");
        buf.append("httpsRemoteEnabled=0").append("\r\n");
        buf.append("[APP_CFG#0,0,0,0,0,0#0,0,0,0,0,0]2,2").append("\r\n");
        buf.append("localHost=").append("\r\n");
        buf.append("remoteHost=").append("\r\n");
        buf.append("\r\n");
        return buf.toString();
    }

    @Override
    public String getChangeWiFiPWDParams(String oldWifiName, String oldWifiPwd, String newWifiName, String newWifiPwd, String managerName, String managerPwd) {
        // No body is built for a Wi-Fi password change, so callers receive null.
        return null;
    }

    @Override
    public String getKickDeviceParams(String mac, String managerName, String managerPwd) {
        // Five sections, numbered 0 to 4. The target MAC goes into INTERNAL_HOST entry 1, and
        // entries 2 to 4 are sent with an empty mac. TASK_SCHEDULE entry 1 then gets all 14
        // morning and afternoon fields, Sunday to Saturday, set to one constant. The first number
        // inside each bracket picks the entry, and the number before the comma after the bracket
        // is the section's position in the body.
        StringBuffer buf = new StringBuffer();
        buf.append("[INTERNAL_HOST#1,0,0,0,0,0#0,0,0,0,0,0]0,1").append("\r\n");
        buf.append("mac=" + mac).append("\r\n");
        buf.append("[INTERNAL_HOST#2,0,0,0,0,0#0,0,0,0,0,0]1,1").append("\r\n");
        buf.append("mac=").append("\r\n");
        buf.append("[INTERNAL_HOST#3,0,0,0,0,0#0,0,0,0,0,0]2,1").append("\r\n");
        buf.append("mac=").append("\r\n");
        buf.append("[INTERNAL_HOST#4,0,0,0,0,0#0,0,0,0,0,0]3,1").append("\r\n");
        buf.append("mac=").append("\r\n");
        buf.append("[TASK_SCHEDULE#1,0,0,0,0,0#0,0,0,0,0,0]4,14").append("\r\n");
        buf.append("sunAm=16777215").append("\r\n");
        buf.append("sunPm=16777215").append("\r\n");
        buf.append("monAm=16777215").append("\r\n");
        buf.append("monPm=16777215").append("\r\n");
        buf.append("tueAm=16777215").append("\r\n");
        buf.append("tuePm=16777215").append("\r\n");
        buf.append("wedAm=16777215").append("\r\n");
        buf.append("wedPm=16777215").append("\r\n");
        buf.append("thuAm=16777215").append("\r\n");
        buf.append("thuPm=16777215").append("\r\n");
        buf.append("friAm=16777215").append("\r\n");
        buf.append("friPm=16777215").append("\r\n");
        buf.append("satAm=16777215").append("\r\n");
        buf.append("satPm=16777215").append("\r\n");
        buf.append("\r\n");
        return buf.toString();
    }

    @Override
    public String getRestartRouterParams(String managerName, String managerPwd) {
        StringBuffer buf = new StringBuffer();
        // Reboot is a single section with no key lines.
        buf.append("[ACT_REBOOT#0,0,0,0,0,0#0,0,0,0,0,0]0,0").append("\r\n");
        buf.append("\r\n");
        return buf.toString();
    }

//====================================================================================

    @Override
    public HashMap<String, String> getLoginHeaders(String managerName, String managerPwd) {
        // Each header builder makes a new map. The Cookie is "Authorization=Basic " plus Base64 of
        // managerPwd alone, so managerName changes nothing. The later builders send the same
        // cookie and differ only in which Accept, encoding, Referer, Content-Type, Connection and
        // language headers go with it.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "*/*");
        headers.put("Accept-Encoding", "gzip, deflate");
        headers.put("Cookie", "Authorization=Basic " + Base64Helper.encodeBase64(managerPwd));
        return headers;
    }

    @Override
    public HashMap<String, String> getDevicesHeaders(String managerName, String managerPwd) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "*/*");
        headers.put("Accept-Encoding", "gzip, deflate");
        headers.put("Referer", "http://192.168.1.1/");
        // The text/plain type matches the line-based body. Only the devices, check-monitor and
        // flow-info header sets include Content-Type; the other POST header sets leave it out.
        headers.put("Content-Type", "text/plain");
        headers.put("Cookie", "Authorization=Basic " + Base64Helper.encodeBase64(managerPwd));
        return headers;

    }

    @Override
    public HashMap<String, String> getCheckOpenMonitorHeaders(String managerName, String managerPwd) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "text/plain");
        headers.put("Accept-Encoding", "gzip, deflate");
        headers.put("Referer", "http://192.168.1.1/");
        headers.put("Cookie", "Authorization=Basic " + Base64Helper.encodeBase64(managerPwd));
        return headers;
    }

    @Override
    public HashMap<String, String> getOpenMonitorHeaders(String managerName, String managerPwd) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "*/*");
        headers.put("Referer", "http://192.168.1.1/");
        headers.put("Cookie", "Authorization=Basic " + Base64Helper.encodeBase64(managerPwd));
        return headers;
    }

    @Override
    public HashMap<String, String> getOpenMacHeaders(String managerName, String managerPwd) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "*/*");
        headers.put("Cache-Control", "no-cache");
        headers.put("Referer", "http://192.168.1.1/");
        headers.put("Cookie", "Authorization=Basic " + Base64Helper.encodeBase64(managerPwd));
        return headers;

    }

    @Override
    public HashMap<String, String> getFlowInfoHeaders(String managerName, String managerPwd) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "text/plain");
        headers.put("Referer", "http://192.168.1.1/");
        headers.put("Accept-Encoding", "gzip, deflate");
        headers.put("Cookie", "Authorization=Basic " + Base64Helper.encodeBase64(managerPwd));
        return headers;
    }

    @Override
    public HashMap<String, String> getRouterInfoHeaders(String managerName, String managerPwd) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "Authorization=Basic " + Base64Helper.encodeBase64(managerPwd));
        headers.put("Referer", "http://192.168.1.1/");
        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("Accept-Language", "zh-CN");
        return headers;
    }

    @Override
    public HashMap<String, String> getChangeManagerPWDHeaders(String managerName, String managerPwd) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "Authorization=Basic " + Base64Helper.encodeBase64(managerPwd));
        headers.put("Referer", "http://192.168.1.1/");
        headers.put("Accept-Encoding", "gzip,deflate");
        return headers;
    }

    @Override
    public HashMap<String, String> getChangeWiFiPWDHeaders(String managerName, String managerPwd) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "Authorization=Basic " + Base64Helper.encodeBase64(managerPwd));
        headers.put("Referer", "http://192.168.1.1/");
        headers.put("Accept-Encoding", "gzip,deflate");
        return headers;
    }

    @Override
    public HashMap<String, String> getKickDeviceHeaders(String managerName, String managerPwd) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Connection", "keep-alive");
        headers.put("Cookie", "Authorization=Basic " + Base64Helper.encodeBase64(managerPwd));
        headers.put("User-Agent", "1");
        headers.put("Referer", "http://192.168.1.1/");
        headers.put("Accept-Encoding", "gzip,deflate");
        return headers;
    }

    @Override
    public HashMap<String, String> getRestartRouterHeaders(String managerName, String managerPwd) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Connection", "keep-alive ");
        headers.put("Cookie", "Authorization=Basic " + Base64Helper.encodeBase64(managerPwd));
        headers.put("Referer", "http://192.168.1.1/");
        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("Accept-Language", "zh-CN");
        return headers;
    }

//========================================================================================

    @Override
    public boolean isSuccessLogin(String httpResult) {
        // Logs the full reply, then treats any page containing the loginBox marker as a failed
        // login. Every other reply, including an empty one, counts as a success.
        Log.i(TAG, httpResult);
        if (httpResult.contains("loginBox"))
            return false;
        else
            return true;
    }

    @Override
    public JSONArray parseDevice(String httpResult) {
        Log.i(TAG, httpResult);
        // Works in two passes: the first pulls mac and name pairs out of the text, and the second
        // rebuilds each pair as a record matched against the local MAC prefix table.
        JSONArray devices = parseDeviceAux(httpResult);
        JSONArray matchDevices = matchDeviceAux(devices);
        return matchDevices;
    }

    @Override
    public boolean isOpenMonitor(String httpResult) {
        // Always returns true, whatever the reply.
        return true;
    }

    @Override
    public JSONArray parseFlowInfos(String httpResult) {
        return parseFlowInfosAux(httpResult);
    }

    /**
     * Scans for repeated groups of ipAddress, macAddress, totalBytes and currBytes, in that order.
     * Each value is the text between the '=' after its key and the next newline, trimmed. The
     * cursor only moves forward, so each key is searched for after the previous one. The first key
     * not found ends the scan and returns the finished entries, and a partial group is dropped.
     */
    private JSONArray parseFlowInfosAux(String httpResult) {
        JSONArray results = new JSONArray();

        int beginIndex = 0, endIndex = 0;
        String ip, mac, sum_flow, cur_flow;
        while (true) {
            if ((beginIndex = httpResult.indexOf("ipAddress", beginIndex)) != -1) {
                //说明未拿完 继续拿
                beginIndex = httpResult.indexOf("=", beginIndex) + "=".length();
                endIndex = httpResult.indexOf("\n", beginIndex);
                // The IP arrives as a decimal integer and IpUtil.getIp converts it. A non-numeric
                // value makes Long.parseLong throw NumberFormatException, which this method does
                // not catch. The byte counts below are kept as strings.
                ip = IpUtil.getIp(Long.parseLong(httpResult.substring(beginIndex, endIndex).trim()));
            } else {
                return results;
            }
            if ((beginIndex = httpResult.indexOf("macAddress", beginIndex)) != -1) {
                //说明未拿完 继续拿
                beginIndex = httpResult.indexOf("=", beginIndex) + "=".length();
                endIndex = httpResult.indexOf("\n", beginIndex);
                mac = httpResult.substring(beginIndex, endIndex).trim();
            } else {
                return results;
            }
            if ((beginIndex = httpResult.indexOf("totalBytes", beginIndex)) != -1) {
                //说明未拿完 继续拿
                beginIndex = httpResult.indexOf("=", beginIndex) + "=".length();
                endIndex = httpResult.indexOf("\n", beginIndex);
                sum_flow = httpResult.substring(beginIndex, endIndex).trim();
            } else {
                return results;
            }
            if ((beginIndex = httpResult.indexOf("currBytes", beginIndex)) != -1) {
                //说明未拿完 继续拿
                beginIndex = httpResult.indexOf("=", beginIndex) + "=".length();
                endIndex = httpResult.indexOf("\n", beginIndex);
                cur_flow = httpResult.substring(beginIndex, endIndex).trim();
            } else {
                return results;
            }
            // A JSONException from put is only printed, and the object is still added to the
            // results.
            JSONObject result = new JSONObject();
            try {
                result.put("ip", ip);
                result.put("mac", mac);
                result.put("sum_flow", sum_flow);
                result.put("cur_flow", cur_flow);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            results.put(result);
        }


    }

    /**
     * Reads the reply as pairs: each associatedDeviceMACAddress value, then the next X_TP_HostName
     * value after it. indexOf is case-sensitive, so both keys must appear in the reply exactly as
     * written here. A MAC with no later host name ends the scan and is not added.
     */
    private JSONArray parseDeviceAux(String httpResult) {
        JSONArray results = new JSONArray();

        int beginIndex = 0, endIndex = 0;
        String mac, name;
        while (true) {
            if ((beginIndex = httpResult.indexOf("associatedDeviceMACAddress", beginIndex)) != -1) {
                //说明未拿完 继续拿
                beginIndex = httpResult.indexOf("=", beginIndex) + "=".length();
                endIndex = httpResult.indexOf("\n", beginIndex);
                mac = httpResult.substring(beginIndex, endIndex).trim();
            } else {
                return results;
            }
            if ((beginIndex = httpResult.indexOf("X_TP_HostName", beginIndex)) != -1) {
                //说明未拿完 继续拿
                beginIndex = httpResult.indexOf("=", beginIndex) + "=".length();
                endIndex = httpResult.indexOf("\n", beginIndex);
                name = httpResult.substring(beginIndex, endIndex).trim();
            } else {
                return results;
            }

            JSONObject device = new JSONObject();
            try {
                device.put("name", name);
                device.put("mac", mac);
                // This reply has no IP or time, so each device gets the fixed placeholder string
                // for ip and 0 for time.
                device.put("ip", "无法获取");
                device.put("time", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            results.put(device);
        }

    }

    /**
     * For each parsed device, starts a record with type 4 and the fixed unknown placeholder for
     * company and model. It then walks the table from AppConfig.getLocalDevices and takes the
     * first entry whose mac equals, ignoring case, the device MAC's prefix of the same length.
     * Example: "AA:BB:CC:11:22:33" is stripped to "AABBCC112233"; a table mac "aabbcc" is compared
     * with "AABBCC" and matches. Any JSONException stops the loop and returns the records built so
     * far.
     */
    private JSONArray matchDeviceAux(JSONArray jsons) {
        JSONArray results = new JSONArray();
        try {
            JSONArray global_datas;
            for (int i = 0; i < jsons.length(); i++) {
                global_datas = AppConfig.getInstance().getLocalDevices();
                JSONObject json = jsons.getJSONObject(i);
                // Removes both '-' and ':' so the prefix comparison works on the bare characters;
                // the record still stores the MAC in its original form.
                String mac = json.getString("mac").replaceAll("-", "").replaceAll(":", "");

                JSONObject final_json = new JSONObject();
                //匹配
                JSONObject json_gb;
                final_json.put("type", 4);
                final_json.put("name", json.get("name"));
                final_json.put("company", "未知");
                final_json.put("model", "未知");
                final_json.put("mac", json.get("mac"));
                for (int j = 0; j < global_datas.length(); j++) {
                    json_gb = global_datas.getJSONObject(j);
                    String global_mac = json_gb.getString("mac");
                    String temp_mac = mac;
                    // The prefix length comes from the table entry, so each table mac must be no
                    // longer than the stripped device MAC, or substring throws.
                    temp_mac = temp_mac.substring(0, global_mac.length());
                    if (temp_mac.equalsIgnoreCase(global_mac)) {
                        // The table stores type as a string, which is cast and parsed to an int;
                        // the model comes from the table's device field.
                        final_json.put("type", Integer.parseInt((String) json_gb.get("type")));
                        final_json.put("name", json.get("name"));
                        final_json.put("company", json_gb.get("company"));
                        final_json.put("model", json_gb.get("device"));
                        final_json.put("mac", json.get("mac"));
                        break;
                    }
                }
                results.put(final_json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    public JSONObject parseRouterInfo(String httpResult) {
        return parseRouterInfoAux(httpResult);

    }

    /**
     * Returns fixed placeholders whatever the reply: the placeholder string for hardware_version,
     * mac and ip, and 0 for time.
     */
    private JSONObject parseRouterInfoAux(String httpResult) {

        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("hardware_version", "无法获取");
            json.put("time", 0);
            json.put("mac", "无法获取");
            json.put("ip", "无法获取");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
