/*
 * Describes how to talk to one router's web interface over HTTP and turns its replies into JSON
 * for the rest of the app. Each operation is split into four getters, for the HTTP method, URL,
 * form fields and headers, and every URL is rebuilt from the current router held by RouterManager.
 * Read operations post to a single get endpoint, write operations post to a single set endpoint,
 * and each sends Basic credentials in its headers. The parsers pull two embedded lists out of the
 * reply and join them by IP. Device listing then labels each joined entry through a MAC-prefix
 * lookup in AppConfig's local device list.
 */
package com.evtatra.routermaster.core.model.helper;

import android.util.Log;

import com.evtatra.routermaster.core.model.AppConfig;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.html.MyHttpHelper;
import com.evtatra.routermaster.util.Base64Helper;
import com.evtatra.routermaster.util.UnitHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetCoreHelper extends BaseRouterHelper {
	/**
	 * Log tag used by the Log.i calls in the parsers below.
	 */
	public final String TAG = "NetCoreHelper";
	
	@Override
	public int getLoginType() {
		// Login goes to the bare router root. getLoginParams returns null, so the credentials
		// travel only in the Authorization header from getLoginHeaders.
		return MyHttpHelper.GET;
	}

	@Override
	public int getDevicesType() {
		return MyHttpHelper.POST;
	}

	@Override
	public int getCheckOpenMonitorType() {
		return MyHttpHelper.GET;
	}

	@Override
	public int getOpenMonitorType() {
		// Delegates to the open-MAC method so that both operations always use the same verb;
		// getOpenMonitorHeaders delegates the same way.
		return getOpenMacType();
	}

	@Override
	public int getFlowInfoType() {
		return MyHttpHelper.POST;
	}
	
	@Override
	public int getRouterInfoType() {
		return MyHttpHelper.POST;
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

	@Override
	public int getOpenMacType() {
		return MyHttpHelper.POST;
	}
	
	@Override
	public boolean isOpenMonitor(String resultContent) {
		// Ignores the response and always reports monitoring as open. This matches the null
		// monitor URLs and params, so no check request is described for this router.
		return true;
	}
	
	@Override
	public String getLoginUrl() {
		// The address is read from RouterManager on every call and nothing is cached, so switching
		// the current router changes every URL built afterwards.
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress();
	}

	@Override
	public String getDevicesUrl() {
		// Read operations target netcore_get.cgi and write operations target netcore_set.cgi.
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi-bin-igd/netcore_get.cgi";
	}

	@Override
	public String getOpenMacUrl() {
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi-bin-igd/netcore_set.cgi";
	}
	
	@Override
	public String getFlowInfoUrl() {
		// Devices, flow info and router info share this endpoint and send identical fields. The
		// same kind of reply is therefore fed to three different parsers, each picking out its own
		// parts.
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi-bin-igd/netcore_get.cgi";
	}
	
	@Override
	public String getRouterInfoUrl() {
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi-bin-igd/netcore_get.cgi";
	}

	@Override
	public String getChangeManagerPWDUrl() {
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi-bin-igd/netcore_set.cgi";
	}

	@Override
	public String getChangeWiFiPWDUrl() {
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi-bin-igd/netcore_set.cgi";
	}

	@Override
	public String getKickDeviceUrl() {
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi-bin-igd/netcore_set.cgi";
	}

	@Override
	public String getRestartRouterUrl() {
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi-bin-igd/netcore_set.cgi";
	}
	
	@Override
	public String getCheckOpenMonitorUrl() {
		return null;
	}

	@Override
	public String getOpenMonitorUrl() {
		return null;
	}

	@Override
	public HashMap<String, String> getLoginParams(String authMode, String password) {
		// No form body for login; authentication rests entirely on the Basic header.
		return null;
	}

	@Override
	public HashMap<String, String> getDevicesParams(String authMode,String password) {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		// The same two fields are sent for devices, flow info and router info.
		requestMap.put("mode_name", "netcore_get");
        requestMap.put("no", "no"); 
		return requestMap;
	}

	@Override
	public HashMap<String, String> getOpenMacParams(String authMode,String password) {
        HashMap<String, String> requestMap = new HashMap<String, String>();
        // Sends both save flags together with the filter settings in a single set request.
        requestMap.put("mode_name", "netcore_set");
        requestMap.put("mac_filter_enable", "1");
        requestMap.put("mac_filter_rule", "1");
        requestMap.put("save_mac_filter", "save");
        requestMap.put("save", "save");
        return requestMap;
	}
	
	@Override
	public HashMap<String, String> getFlowInfoParams(String authMode, String password) {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("mode_name", "netcore_get");
        requestMap.put("no", "no"); 
		return requestMap;
	}
	
	@Override
	public HashMap<String, String> getRouterInfoParams(String authMode, String password) {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("mode_name", "netcore_get");
        requestMap.put("no", "no"); 
		return requestMap;
	}
	
	@Override
	public HashMap<String, String> getChangeManagerPWDParams(String oldMgrName,
			String oldMgrPwd, String newMgrName, String newMgrPwd) {
		HashMap<String, String> requestMap = new HashMap<String, String>();
        // Only the new name and password are sent. The confirm field repeats newMgrPwd, so the two
        // always match, and oldMgrName and oldMgrPwd are never used.
        requestMap.put("mode_name", "netcore_set");
        requestMap.put("new_user", newMgrName);
        requestMap.put("new_pwd", newMgrPwd);
        requestMap.put("new_pwd_confirm", newMgrPwd);
        requestMap.put("save_passwd", "save");
		return requestMap;
	}
	
	@Override
	public HashMap<String, String> getChangeWiFiPWDParams(String oldWiFiName, String oldWiFiPwd, String newWifiName, String newWifiPwd, String mgrName, String mgrPwd) {
		// oldWiFiName, oldWiFiPwd, mgrName and mgrPwd are not placed in the request.
		HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("mode_name", "netcore_set");
        requestMap.put("new_user", newWifiName);
        requestMap.put("new_pwd", newWifiPwd);
        requestMap.put("new_pwd_confirm", newWifiPwd);
        requestMap.put("save_passwd", "save");
		return requestMap;
	}
	
	@Override
	public HashMap<String, String> getKickDeviceParams(String macAddress, String authMode, String password) {
		// authMode and password are unused here. The MAC goes into the filter entry exactly as the
		// caller passes it, and the entry is set for all days and all times.
		HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("mode_name", "netcore_set");
        requestMap.put("mac_describe", "gfgf");
        requestMap.put("mac_rule", "1"); 
        requestMap.put("mac_filter", macAddress); 
        requestMap.put("mac_day", "all"); 
        requestMap.put("mac_time", "all"); 
        requestMap.put("add_mac_filter", "add"); 
        requestMap.put("save", "save"); 
		return requestMap;
	}
	
	@Override
	public HashMap<String, String> getRestartRouterParams(String authMode, String password) {
		HashMap<String, String> requestMap = new HashMap<String, String>();
        // A single set request with reboot set to 1; this router needs no extra confirmation
        // field.
        requestMap.put("mode_name", "netcore_set");
        requestMap.put("reboot", "1"); 
		return requestMap;
	}
	
	@Override
	public HashMap<String, String> getCheckOpenMonitorParams(String authMode, String password) {
		return null;
	}

	@Override
	public HashMap<String, String> getOpenMonitorParams(String authMode, String password) {
		return null;
	}

	@Override
	public HashMap<String, String> getLoginHeaders(String authMode, String password) {
		//用户名:密码 base64 编码
		HashMap<String, String> headerMap = new HashMap<String, String>();
		// The Content-Length is a fixed header value and is not computed from any body.
		headerMap.put("Content-Length", "27");
		// Basic scheme: "Basic " followed by the base64 of "user:password". For authMode "admin"
		// and password "pw", the encoded text is "admin:pw".
		headerMap.put("Authorization", "Basic " + Base64Helper.encodeBase64(authMode + ":" + password));
        return headerMap;
	}

	@Override
	public HashMap<String, String> getDevicesHeaders(String authMode, String password) {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("Authorization","Basic " + Base64Helper.encodeBase64(authMode + ":" + password));
        return headerMap;
	}
	
	@Override
	public HashMap<String, String> getFlowInfoHeaders(String authMode,String password) {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("Authorization","Basic " + Base64Helper.encodeBase64(authMode + ":" + password));
        return headerMap;
	}
	
	@Override
	public HashMap<String, String> getRouterInfoHeaders(String authMode,String password) {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("Referer", "http://192.168.1.1/index.htm");
		headerMap.put("Authorization","Basic " + Base64Helper.encodeBase64(authMode + ":" + password));
        return headerMap;
	}
	
	@Override
	public HashMap<String, String> getOpenMacHeaders(String authMode,String password) {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		// Write operations add DNT, Accept-Encoding and Accept-Language to the Basic credentials;
		// the later ones also add Connection keep-alive.
		headerMap.put("Authorization","Basic " + Base64Helper.encodeBase64(authMode + ":" + password));
		headerMap.put("DNT", "1");
		headerMap.put("Accept-Encoding", "gzip,deflate");
		headerMap.put("Accept-Language", "zh-CN");
        return headerMap;
	}
	
	@Override
	public HashMap<String, String> getChangeManagerPWDHeaders(String authMode, String password) {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("Connection","keep-alive");
		headerMap.put("Authorization","Basic " + Base64Helper.encodeBase64(authMode + ":" + password));
		headerMap.put("DNT", "1");
		headerMap.put("Accept-Encoding", "gzip,deflate");
		headerMap.put("Accept-Language", "zh-CN");
        return headerMap;
	}
	

	@Override
	public HashMap<String, String> getChangeWiFiPWDHeaders(String authMode, String password) {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("Connection","keep-alive");
        headerMap.put("Authorization","Basic " + Base64Helper.encodeBase64(authMode + ":" + password));
		headerMap.put("DNT", "1");
		headerMap.put("Accept-Encoding", "gzip,deflate");
		headerMap.put("Accept-Language", "zh-CN");
        return headerMap;
	}
	
	@Override
	public HashMap<String, String> getKickDeviceHeaders(String authMode,String password) {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("Connection","keep-alive");
        headerMap.put("Authorization","Basic " + Base64Helper.encodeBase64(authMode + ":" + password));
		headerMap.put("DNT", "1");
		headerMap.put("Accept-Encoding", "gzip,deflate");
		headerMap.put("Accept-Language", "zh-CN");
        return headerMap;
	}
	
	@Override
	public HashMap<String, String> getRestartRouterHeaders(String authMode,String password) {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("Connection","keep-alive");
        headerMap.put("Authorization","Basic " + Base64Helper.encodeBase64(authMode + ":" + password));
		headerMap.put("DNT", "1");
		headerMap.put("Accept-Encoding", "gzip,deflate");
		headerMap.put("Accept-Language", "zh-CN");
        return headerMap;
	}
	
	@Override
	public HashMap<String, String> getCheckOpenMonitorHeaders(String authMode, String password) {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("Authorization","Basic " + Base64Helper.encodeBase64(authMode + ":" + password));
        return headerMap;
	}

	@Override
	public HashMap<String, String> getOpenMonitorHeaders(String authMode,String password) {
		// Reuses the open-MAC headers, matching the delegation in getOpenMonitorType.
		return getOpenMacHeaders(authMode, password);
	}
	
	@Override
	public JSONArray parseDevice(String resultContent) {
		// Runs in two stages: first it joins the two lists by IP, then it labels each joined
		// device by MAC prefix.
		JSONArray tempJsonArray = parseDeviceAux(resultContent);
        return matchDeviceAux(tempJsonArray);
    }

	@Override
	public JSONArray parseFlowInfos(String resultContent) {
		return parseFlowInfosAux(resultContent);
	}

	@Override
	public JSONObject parseRouterInfo(String resultContent) {
		return parseRouterInfoAux(resultContent);
	}
	
	private JSONObject parseRouterInfoAux(String resultContent) {
		JSONObject routerInfo = null;
		try {
			JSONObject resultContentJson = new JSONObject(resultContent);
			// getString throws JSONException if any of the four keys is missing. The catch then
			// leaves routerInfo null, so one missing field discards the whole result.
			String hardware_version = resultContentJson.getString("version");
			String timeStr = resultContentJson.getString("run_time");
			String mac = resultContentJson.getString("mac_addr");
			String ip = resultContentJson.getString("wan_ip");
			Log.i(TAG, timeStr);
			long time = 0L;
			// run_time is "days.hours.minutes.seconds"
			String[] timeItems = timeStr.split("\\.");
			if (timeItems.length == 4) {
				time += Integer.parseInt(timeItems[3]);
				time += Integer.parseInt(timeItems[2]) * 60;
				time += Integer.parseInt(timeItems[1]) * 60 * 60;
				time += Integer.parseInt(timeItems[0]) * 24 * 60 * 60;
			}
			Log.i(TAG, time + "");
			
			routerInfo = new JSONObject();
			routerInfo.put("hardware_version", hardware_version);
			routerInfo.put("time", time);
			routerInfo.put("mac", mac);
			routerInfo.put("ip", ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Callers must expect null when the body is not valid JSON or lacks a field.
		return routerInfo;
	}
	
	private JSONArray parseFlowInfosAux(String resultContent) {
		JSONArray jsonArray = new JSONArray();
		
		try {
			int startIndex = 0;
			// If the label is absent, indexOf returns -1, and the next search for "[" then starts
			// from the beginning of the text. When no "[" exists at all, substring receives -1 and
			// throws StringIndexOutOfBoundsException, which the catch absorbs.
			startIndex = resultContent.indexOf("host_monitor_list", startIndex);
			startIndex = resultContent.indexOf("[", startIndex);
			// The list ends at the first "]" after its opening bracket, and the +1 keeps that
			// bracket. This holds only while the list contains no nested brackets.
			int endIndex = resultContent.indexOf("]", startIndex) + "]".length();
			String host_monitor_list = resultContent.substring(startIndex, endIndex);
			// Newlines are stripped and single quotes become double quotes so that the
			// script-style literal parses as JSON. A quote character inside a value would break
			// the parse.
			host_monitor_list = host_monitor_list.replaceAll("\n", "");
			host_monitor_list = host_monitor_list.replaceAll("\'", "\"");
			
			JSONArray host_monitor_list_array = new JSONArray(host_monitor_list);
			
			startIndex = 0;
			startIndex = resultContent.indexOf("dhcp_client_list", startIndex);
			startIndex = resultContent.indexOf("[", startIndex);
			endIndex = resultContent.indexOf("]", startIndex) + "]".length();
			String dhcp_client_list = resultContent.substring(startIndex, endIndex);
			dhcp_client_list = dhcp_client_list.replaceAll("\n", "");
			dhcp_client_list = dhcp_client_list.replaceAll("\'", "\"");
			
			JSONArray dhcp_client_list_array = new JSONArray(dhcp_client_list);
			
			JSONObject host_monitor_list_obj = null;
			JSONObject dhcp_client_list_obj = null;
			
			// Nested loop join on host lan_ip equal to DHCP ip. A monitored host with no DHCP
			// entry is dropped, and an IP listed twice in DHCP produces two devices.
			for (int i = 0; i < host_monitor_list_array.length(); i++) {
				host_monitor_list_obj = host_monitor_list_array.getJSONObject(i);
				
				for (int j = 0; j < dhcp_client_list_array.length(); j++) {
					dhcp_client_list_obj = dhcp_client_list_array.getJSONObject(j);
					
					if (dhcp_client_list_obj.getString("ip").equals(host_monitor_list_obj.getString("lan_ip"))) {
						JSONObject device = new JSONObject();
						device.put("ip", host_monitor_list_obj.getString("lan_ip"));
						device.put("mac", dhcp_client_list_obj.getString("mac"));
						// Total traffic is down plus up, each converted by UnitHelper.getByte; the
						// current rate below adds the two speeds through getByteSpeed.
						long sun_flow = UnitHelper.getByte(host_monitor_list_obj.getString("down_byte")) + UnitHelper.getByte(host_monitor_list_obj.getString("up_byte"));
						device.put("sum_flow", sun_flow);
						long cur_flow = UnitHelper.getByteSpeed(host_monitor_list_obj.getString("down_speed")) + UnitHelper.getByteSpeed(host_monitor_list_obj.getString("up_speed"));
						device.put("cur_flow", cur_flow);
						jsonArray.put(device);
					}
				}
			}
		} catch (JSONException | StringIndexOutOfBoundsException e) { // a page without the lists
			e.printStackTrace();
		}
		
		Log.i(TAG, jsonArray.toString());
		return jsonArray;
	}
	
	private JSONArray parseDeviceAux(String resultContent) {
		JSONArray jsonArray = new JSONArray();
		
		try {
			int startIndex = 0;
			startIndex = resultContent.indexOf("host_monitor_list", startIndex);
			startIndex = resultContent.indexOf("[", startIndex);
			int endIndex = resultContent.indexOf("]", startIndex) + "]".length();
			String host_monitor_list = resultContent.substring(startIndex, endIndex);
			host_monitor_list = host_monitor_list.replaceAll("\n", "");
			host_monitor_list = host_monitor_list.replaceAll("\'", "\"");
			
			JSONArray host_monitor_list_array = new JSONArray(host_monitor_list);
			
			startIndex = 0;
			startIndex = resultContent.indexOf("dhcp_client_list", startIndex);
			startIndex = resultContent.indexOf("[", startIndex);
			endIndex = resultContent.indexOf("]", startIndex) + "]".length();
			String dhcp_client_list = resultContent.substring(startIndex, endIndex);
			dhcp_client_list = dhcp_client_list.replaceAll("\n", "");
			dhcp_client_list = dhcp_client_list.replaceAll("\'", "\"");
			
			JSONArray dhcp_client_list_array = new JSONArray(dhcp_client_list);
			
			JSONObject host_monitor_list_obj = null;
			JSONObject dhcp_client_list_obj = null;
			
			// Uses the same IP join as the flow parser, but keeps name, MAC, IP and lease time
			// instead of traffic figures.
			for (int i = 0; i < host_monitor_list_array.length(); i++) {
				host_monitor_list_obj = host_monitor_list_array.getJSONObject(i);
				
				for (int j = 0; j < dhcp_client_list_array.length(); j++) {
					dhcp_client_list_obj = dhcp_client_list_array.getJSONObject(j);
					
					if (dhcp_client_list_obj.getString("ip").equals(host_monitor_list_obj.getString("lan_ip"))) {
						JSONObject device = new JSONObject();
						device.put("name", host_monitor_list_obj.getString("lan_name"));
						device.put("mac", dhcp_client_list_obj.getString("mac"));
						device.put("ip", host_monitor_list_obj.getString("lan_ip"));
						// The DHCP time is copied as the router's raw string without any
						// conversion.
						device.put("time", dhcp_client_list_obj.getString("time"));
						jsonArray.put(device);
					}
					
				}
			}
		} catch (JSONException | StringIndexOutOfBoundsException e) { // a page without the lists
			e.printStackTrace();
		}
		
		return jsonArray;
	}
	
	/**
	 * Produces exactly one labelled entry for each input device, in input order, whether or not a
	 * vendor prefix matches.
	 */
	private JSONArray matchDeviceAux(JSONArray jsonArray) {
		JSONArray matchArray = new JSONArray();
		JSONArray locaArray;
		JSONObject jsonObj;
		
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				// The local list is fetched again on every iteration of the device loop.
				locaArray = AppConfig.getInstance().getLocalDevices();
				jsonObj = jsonArray.getJSONObject(i);
				// Dashes are removed only for the comparison, so the mac field stored below keeps
				// the router's original format.
				String mac = jsonObj.getString("mac").replaceAll("-", "");
				
				JSONObject matchJSON = new JSONObject();
				// These defaults stand when no local prefix matches: type 4 and the placeholder
				// text for company and model.
				matchJSON.put("type", 4);
				matchJSON.put("name", jsonObj.get("name"));
				matchJSON.put("company", "\u672a\u77e5");
				matchJSON.put("model", "\u672a\u77e5");
				matchJSON.put("mac", jsonObj.get("mac"));
				
				// match the MAC prefix against the known local vendor list
				for (int j = 0; j < locaArray.length(); j++) {
					JSONObject jsonLocal = locaArray.getJSONObject(j);
					String localMac = jsonLocal.getString("mac");
					// The prefix length comes from the local entry. A local MAC of six characters,
					// for example, compares against the first six characters of the stripped MAC,
					// ignoring case.
					String jsonMac = mac.substring(0, localMac.length());
					if (jsonMac.equalsIgnoreCase(localMac)) {
						// The local entry must hold type as a String containing digits; it is cast
						// and then parsed to int.
						matchJSON.put("type", Integer.parseInt((String) jsonLocal.get("type")));
						matchJSON.put("name", jsonObj.get("name"));
						matchJSON.put("company", jsonLocal.get("company"));
						matchJSON.put("model", jsonLocal.get("device"));
						matchJSON.put("mac", jsonObj.get("mac"));
						// The first matching local entry wins, and later entries are not examined.
						break;
					} else {
						continue;
					}
				}

				matchArray.put(matchJSON);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return matchArray;
	}

	@Override
	public boolean isSuccessLogin(String resultContent) {
		// Reports success without inspecting the response, so a wrong password surfaces only on
		// later requests.
		return true;
	}
}
