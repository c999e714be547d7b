/*
 * Describes, for each router operation, the HTTP request to send (method, URL on the current
 * router's default address, query parameters, headers) and parses the HTML pages that come back.
 * Every parser finds a marker name in the page, takes the text between the next "(" and ")",
 * removes newlines and double quotes, and splits it on commas. Requests authenticate with a Basic
 * Authorization header built from the user name and password. Parsed device lists are then matched
 * by MAC prefix against the local device table held by AppConfig. Operations with no request here
 * return null URL, parameters or headers.
 */
package com.evtatra.routermaster.core.model.helper;

import com.evtatra.routermaster.core.model.AppConfig;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.html.MyHttpHelper;
import com.evtatra.routermaster.util.Base64Helper;
import com.evtatra.routermaster.util.IpUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TpLinkelper extends BaseRouterHelper {
	public final String TAG = "TP_LINKHelper";

	public TpLinkelper() {
		super();
	}

	/**
	 * Every operation in this helper declares GET as its request type, so all parameters below go
	 * in the query string.
	 */
	@Override
	public int getLoginType() {
		return MyHttpHelper.GET;
	}

	@Override
	public int getDevicesType() {
		return MyHttpHelper.GET;
	}

	@Override
	public int getCheckOpenMonitorType() {
		return MyHttpHelper.GET;
	}

	@Override
	public int getOpenMonitorType() {
		return MyHttpHelper.GET;
	}

	@Override
	public int getOpenMacType() {
		return MyHttpHelper.GET;
	}

	@Override
	public int getFlowInfoType() {
		return MyHttpHelper.GET;
	}

	@Override
	public int getRouterInfoType() {
		return MyHttpHelper.GET;
	}

	@Override
	public int getChangeManagerPWDType() {
		return MyHttpHelper.GET;
	}

	@Override
	public int getChangeWiFiPWDType() {
		return MyHttpHelper.GET;
	}

	@Override
	public int getKickDeviceType() {
		return MyHttpHelper.GET;
	}

	@Override
	public int getRestartRouterType() {
		return MyHttpHelper.GET;
	}

	/**
	 * Login targets only the root page; credentials travel in the Basic header from
	 * getLoginHeaders, and there are no login parameters.
	 */
	@Override
	public String getLoginUrl() {
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress();
	}

	@Override
	public String getDevicesUrl() {
		return "http://"
				+ RouterManager.getInstacne().getCurRouter().getDefaultAddress()
				+ "/userRpm/AssignedIpAddrListRpm.htm";
	}

	@Override
	public String getCheckOpenMonitorUrl() {
		return "http://"
				+ RouterManager.getInstacne().getCurRouter().getDefaultAddress()
				+ "/userRpm/SystemStatisticRpm.htm";
	}

	@Override
	public String getOpenMonitorUrl() {
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/userRpm/SystemStatisticRpm.htm";
	}

	/**
	 * The open-MAC operation has no request here; its URL, parameters and headers are all null.
	 */
	@Override
	public String getOpenMacUrl() {
		return null;
	}

	@Override
	public String getFlowInfoUrl() {
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/userRpm/SystemStatisticRpm.htm";
	}

	@Override
	public String getRouterInfoUrl() {
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/userRpm/StatusRpm.htm";
	}

	@Override
	public String getChangeManagerPWDUrl() {
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress()
				+ "/userRpm/ChangeLoginPwdRpm.htm";
	}

	@Override
	public String getChangeWiFiPWDUrl() {
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress()
				+ "/userRpm/ChangeLoginPwdRpm.htm";
	}

	@Override
	public String getKickDeviceUrl() {
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress()
				+ "/userRpm/LanMacFilterRpm.htm";
	}

	@Override
	public String getRestartRouterUrl() {
		return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress()
				+ "/userRpm/SysRebootRpm.htm";
	}

	/**
	 * Returns true for any page content, so login success is not judged from the response.
	 */
	@Override
	public boolean isSuccessLogin(String resultContent) {
		return true;
	}

	@Override
	public HashMap<String, String> getLoginParams(String userName, String pwd) {
		return null;
	}

	@Override
	public HashMap<String, String> getDevicesParams(String userName, String pwd) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Refresh", "Refresh");
		return params;
	}

	@Override
	public HashMap<String, String> getCheckOpenMonitorParams(
			String userName, String pwd) {
		return null;
	}

	@Override
	public HashMap<String, String> getOpenMonitorParams(String userName,
			String pwd) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("statOn", "On");
		return params;
	}

	@Override
	public Object getOpenMacParams(String userName, String pwd) {
		return null;
	}

	/**
	 * Sent as the query values interval=5 and Num_per_page=100 on the statistics page that
	 * parseFlowInfos reads.
	 */
	@Override
	public HashMap<String, String> getFlowInfoParams(String userName,
			String pwd) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("interval", "5");
		params.put("Num_per_page", "100");
		return params;
	}

	@Override
	public HashMap<String, String> getRouterInfoParams(String userName,
			String pwd) {
		return null;
	}

	/**
	 * User-supplied values go through MyHttpHelper.encodeParam, and the new password is sent
	 * twice, as newpassword and newpassword2. Save is already a percent-encoded literal, so it is
	 * not encoded again.
	 */
	@Override
	public HashMap<String, String> getChangeManagerPWDParams(
			String oldMgrName, String oldMgrPwd, String newMgrName,
			String newMgrPwd) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("oldname", MyHttpHelper.encodeParam(oldMgrName));
		params.put("oldpassword", MyHttpHelper.encodeParam(oldMgrPwd));
		params.put("newname", MyHttpHelper.encodeParam(newMgrName));
		params.put("newpassword", MyHttpHelper.encodeParam(newMgrPwd));
		params.put("newpassword2", MyHttpHelper.encodeParam(newMgrPwd));
		params.put("Save", "%B1%A3+%B4%E6");
		return params;
	}
	

	/**
	 * Uses the same field names and the same Save literal as the manager password change, filled
	 * from the WiFi names and passwords.
	 */
	@Override
	public HashMap<String, String> getChangeWiFiPWDParams(String oldWiFiName,
			String oldWiFiPwd, String newWifiName, String newWifiPwd,
			String mgrName, String mgrPwd) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("oldname", MyHttpHelper.encodeParam(oldWiFiName));
		params.put("oldpassword", MyHttpHelper.encodeParam(oldWiFiPwd));
		params.put("newname", MyHttpHelper.encodeParam(newWifiName));
		params.put("newpassword", MyHttpHelper.encodeParam(newWifiPwd));
		params.put("newpassword2", MyHttpHelper.encodeParam(newWifiPwd));
		params.put("Save", "%B1%A3+%B4%E6");
		return params;
	}

	/**
	 * The MAC is placed as given, without encodeParam, alongside fixed Desc, State, Changed,
	 * SelIndex and Page values and the same pre-encoded Save literal.
	 */
	@Override
	public HashMap<String, String> getKickDeviceParams(String mac,
			String mgrName, String mgrPwd) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Mac", mac);
		params.put("Desc", "dsddsdsd");
		params.put("State", "1");
		params.put("Changed", "0");
		params.put("SelIndex", "0");
		params.put("Page", "1");
		params.put("Save", "%B1%A3+%B4%E6");
		return params;
	}

	/**
	 * Reboot carries an already percent-encoded literal, so it is sent as it stands.
	 */
	@Override
	public HashMap<String, String> getRestartRouterParams(String mgrName,
			String mgrPwd) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Reboot", "%D6%D8%C6%F4%C2%B7%D3%C9%C6%F7");
		return params;
	}

	
	/**
	 * The Basic value is Base64 of "user:password"; for example "admin" and "1234" give
	 * "admin:1234", encoded as "YWRtaW46MTIzNA==".
	 */
	@Override
	public HashMap<String, String> getLoginHeaders(String userName, String pwd) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(
				"Authorization",
				"Basic "
						+ Base64Helper.encodeBase64(userName + ":" + pwd));
		return headers;
	}

	@Override
	public HashMap<String, String> getDevicesHeaders(String userName,
			String pwd) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(
				"Authorization",
				"Basic "
						+ Base64Helper.encodeBase64(userName + ":" + pwd));
		return headers;
	}

	@Override
	public HashMap<String, String> getCheckOpenMonitorHeaders(String userName,
			String pwd) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(
				"Authorization",
				"Basic "
						+ Base64Helper.encodeBase64(userName + ":" + pwd));
		return headers;
	}

	@Override
	public HashMap<String, String> getOpenMonitorHeaders(String userName,
			String pwd) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(
				"Authorization",
				"Basic "
						+ Base64Helper.encodeBase64(userName + ":" + pwd));
		return headers;
	}

	@Override
	public HashMap<String, String> getOpenMacHeaders(String userName, String pwd) {
		return null;
	}

	@Override
	public HashMap<String, String> getFlowInfoHeaders(String userName,
			String pwd) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(
				"Authorization",
				"Basic "
						+ Base64Helper.encodeBase64(userName + ":" + pwd));
		return headers;
	}

	/**
	 * Adds DNT, gzip/deflate Accept-Encoding and a zh-CN Accept-Language to the Basic header.
	 */
	@Override
	public HashMap<String, String> getRouterInfoHeaders(String userName,
			String pwd) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(
				"Authorization",
				"Basic "
						+ Base64Helper.encodeBase64(userName + ":" + pwd));
		headers.put("DNT", "1");
		headers.put("Accept-Encoding", "gzip,deflate");
		headers.put("Accept-Language", "zh-CN");
		return headers;
	}

	@Override
	public HashMap<String, String> getChangeManagerPWDHeaders(String userName,
			String pwd) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(
				"Authorization",
				"Basic "
						+ Base64Helper.encodeBase64(userName + ":" + pwd));
		headers.put("DNT", "1");
		headers.put("Accept-Encoding", "gzip,deflate");
		return headers;
	}

	@Override
	public HashMap<String, String> getChangeWiFiPWDHeaders(String userName,
			String pwd) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(
				"Authorization",
				"Basic "
						+ Base64Helper.encodeBase64(userName + ":" + pwd));
		headers.put("DNT", "1");
		headers.put("Accept-Encoding", "gzip,deflate");
		return headers;
	}

	@Override
	public HashMap<String, String> getKickDeviceHeaders(String userName,
			String pwd) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Connection", "keep-alive ");
		headers.put(
				"Authorization",
				"Basic "
						+ Base64Helper.encodeBase64(userName + ":" + pwd));
		headers.put("User-Agent", "1");
		headers.put("DNT", "1");
		headers.put("Accept-Encoding", "gzip,deflate");
		return headers;
	}

	@Override
	public HashMap<String, String> getRestartRouterHeaders(String userName,
			String pwd) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Connection", "keep-alive ");
		headers.put(
				"Authorization",
				"Basic "
						+ Base64Helper.encodeBase64(userName + ":" + pwd));
		headers.put("User-Agent",
				"Mozilla/5.0(Linux;U;Android 4.0.3;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
		headers.put("DNT", "1");
		headers.put("Accept-Encoding", "gzip,deflate");
		headers.put("Accept-Language", "zh-CN");
		return headers;
	}

	/**
	 * Two steps: parse the raw DHCP client list into name/mac/ip/time objects, then replace each
	 * one with a display object enriched from the local device table.
	 */
	@Override
	public JSONArray parseDevice(String resultContent) {
		JSONArray parseDevice = parseDeviceAux(resultContent);
		JSONArray matchDevice = matchDeviceAux(parseDevice);
		return matchDevice;
	}

	/**
	 * Each device starts as type 4 with placeholder company and model. The first local entry whose
	 * MAC equals, ignoring case, the same number of leading characters of the dash-free device MAC
	 * supplies type, company and model. For example, "00-1A-2B-3C-4D-5E" becomes "001A2B3C4D5E",
	 * and a local "001a2b" matches its first six characters. A JSONException stops the loop and
	 * returns the devices matched so far.
	 */
	private JSONArray matchDeviceAux(JSONArray parseDevice) {
		JSONArray matchArray = new JSONArray();

		try {
			for (int i = 0; i < parseDevice.length(); i++) {
				JSONArray locaArray = AppConfig.getInstance().getLocalDevices();
				JSONObject jsonObj = parseDevice.getJSONObject(i);
				// Dashes are removed only for the comparison; the output keeps the original dashed
				// MAC from the parsed object.
				String mac = jsonObj.getString("mac").replaceAll("-", "");
				JSONObject matchJSON = new JSONObject();
				matchJSON.put("type", 4);  //未知类型为4
				matchJSON.put("name", jsonObj.get("name"));
				matchJSON.put("company", "未知");
				matchJSON.put("model", "未知");
				matchJSON.put("mac", jsonObj.get("mac"));

				for (int j = 0; j < locaArray.length(); j++) {
					JSONObject jsonLocal = locaArray.getJSONObject(j);
					String localMac = jsonLocal.getString("mac");
					String jsonMac = mac.substring(0, localMac.length());
					if (jsonMac.equalsIgnoreCase(localMac)) {
						// The local table stores type as a string, so the cast and
						// Integer.parseInt turn it into the numeric type the output uses.
						matchJSON.put("type",
								Integer.parseInt((String) jsonLocal.get("type")));
						matchJSON.put("name", jsonObj.get("name"));
						matchJSON.put("company", jsonLocal.get("company"));
						// The output's model comes from the local entry's "device" field.
						matchJSON.put("model", jsonLocal.get("device"));
						matchJSON.put("mac", jsonObj.get("mac"));
						break;
					}
				}
				matchArray.put(matchJSON);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return matchArray;
	}

	/**
	 * Locates "DHCPDynList " and takes the text in the following parentheses. If the marker is
	 * missing, indexOf gives -1 and the "(" search starts at the beginning of the page.
	 */
	private JSONArray parseDeviceAux(String resultContent) {
		JSONArray jsonArray = null;
		int startIndex = resultContent.indexOf("DHCPDynList ", 0);
		startIndex = resultContent.indexOf("(", startIndex) + "(".length();

		int endIndex = resultContent.indexOf(")", startIndex);
		String resultStr = resultContent
				.substring(startIndex, endIndex).replaceAll("\n", "")
				.replaceAll("\"", "");

		resultStr.matches("");

		// Fields come in groups of four: name, mac, ip, time. With 9 fields, two devices are built
		// and the ninth field is dropped. Fewer than 4 fields (no clients) returns an empty array.
		String[] result1 = resultStr.split(",");
		if (result1.length >= 4) {
			jsonArray = new JSONArray();
			JSONObject jsonObj = null;
			// The counter advances only through the four i++ reads, so each pass consumes exactly
			// one group of four fields.
			for (int i = 0; i + 4 <= result1.length;) {
				jsonObj = new JSONObject();
				try {
					jsonObj.put("name", result1[i++]);
					jsonObj.put("mac", result1[i++]);
					jsonObj.put("ip", result1[i++]);
					jsonObj.put("time", result1[i++]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonArray.put(jsonObj);

			}
		} else {
			return new JSONArray();
		}

		return jsonArray;
	}

	/**
	 * Monitoring counts as on only when the first StatRulePara field is exactly "1"; any other
	 * value, or no fields, gives false.
	 */
	@Override
	public boolean isOpenMonitor(String resultContent) {
		String[] monitorItems = parseMonitorAux(resultContent);
		if (monitorItems != null) {
			return monitorItems[0].equals("1");
		}

		return false;
	}

	/**
	 * Returns null when splitting leaves no fields, which happens when the text between the
	 * parentheses is made up only of commas, since split drops trailing empty strings.
	 */
	private String[] parseMonitorAux(String resultContent) {
		int startIndex = resultContent.indexOf("StatRulePara", 0);
		startIndex = resultContent.indexOf("(", startIndex) + "(".length();

		int endIndex = resultContent.indexOf(")", startIndex);
		String resultStr = resultContent
				.substring(startIndex, endIndex).replaceAll("\n", "")
				.replaceAll("\"", "");

		String[] result1 = resultStr.split(",");
		return result1.length>0?result1:null;
	}

	@Override
	public JSONArray parseFlowInfos(String resultContent) {
		return parseFlowInfosAux(resultContent);
	}

	/**
	 * Walks the statList fields and starts a record only at a field that IpUtil accepts as an IP
	 * address; other fields are skipped one at a time. A record consumes six fields: ip, mac, one
	 * skipped, sum_flow, one skipped, cur_flow. For example, starting at index 0, sum_flow is
	 * items[3], cur_flow is items[5], and the scan resumes at index 6.
	 */
	private JSONArray parseFlowInfosAux(String resultContent) {
		int startIndex = resultContent.indexOf("statList", 0);
		startIndex = resultContent.indexOf("(", startIndex) + "(".length();

		int endIndex = resultContent.indexOf(")", startIndex);
		String resultStr = resultContent
				.substring(startIndex, endIndex).replaceAll("\n", "")
				.replaceAll("\"", "");

		String[] items = resultStr.split(",");
		if(items!=null&&items.length>0){
			JSONArray array = new JSONArray();
			for (int i = 0; i < items.length;) {
				JSONObject device = null;
				if(IpUtil.isIPString(items[i])){
					device = new JSONObject();
					try {
						device.put("ip", items[i++]);
						device.put("mac", items[i++]);
						i++;
						
						device.put("sum_flow", items[i++]);
						
						i++;
						device.put("cur_flow", items[i ++]);
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					i++;
					continue;
				}
				
				
				array.put(device);
			}
			
			
			return array;
		}
		return null;
	}

	@Override
	public JSONObject parseRouterInfo(String resultContent) {
		return parseRouterInfoAux(resultContent);
	}

	/**
	 * Reads two marker lists from the same status page. A parse failure is caught, and whatever
	 * was stored before it is returned, so the result is never null.
	 */
	private JSONObject parseRouterInfoAux(String resultContent) {
		JSONObject routerInfo = null;
		try {
			routerInfo = new JSONObject();
			int startIndex = resultContent.indexOf("statusPara", 0);
			startIndex = resultContent.indexOf("(", startIndex) + "(".length();
			int endIndex = resultContent.indexOf(")", startIndex);
			String resultStr = resultContent
					.substring(startIndex, endIndex).replaceAll("\n", "")
					.replaceAll("\"", "");
			String[] items = resultStr.split(",");
			// Needs at least five statusPara fields. The hardware version is the third field from
			// the end, and field 4 holds seconds, scaled to milliseconds: 3600 becomes 3600000. A
			// non-numeric field 4 throws after hardware_version is set, which skips the WLAN
			// fields.
			if(items!=null&&items.length>=5){
				routerInfo.put("hardware_version", items[items.length-3]);
				routerInfo.put("time", Long.parseLong(items[4])*1000);
			}
			startIndex = resultContent.indexOf("wlanPara", 0);
			startIndex = resultContent.indexOf("(", startIndex) + "(".length();
			endIndex = resultContent.indexOf(")", startIndex);
			resultStr = resultContent.substring(startIndex, endIndex)
					.replaceAll("\n", "").replaceAll("\"", "");
			items = resultStr.split(",");
			// Needs at least eight wlanPara fields; the MAC and IP are taken from positions 4 and
			// 5.
			if(items!=null&&items.length>=8){
				routerInfo.put("mac", items[4]);
				routerInfo.put("ip", items[5]);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return routerInfo;
	}
}
