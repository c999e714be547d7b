/*
 * Drives a router's web admin pages over HTTP. Each protected factory returns a SimpleProcess: its
 * getProcessReq builds a request against the current router's default address, and its parserResp
 * turns the plain-text reply into a result object. Most requests carry a Cookie of
 * Authorization=Basic plus the Base64 of args[1]. POST bodies are sections, each headed by a
 * bracketed selector and followed by CRLF-separated field lines. getConnectionDevices chains three
 * blocking reads (LAN hosts, firewall rules, internal host entries) and merges them by device
 * name. The firewall add writes a host entry and then a rule naming it, and the remove sends a
 * rule delete followed by a host delete.
 */
package com.evtatra.routermaster.core2.router.ext.fast;

import com.evtatra.routermaster.core.model.AppConfig;
import com.evtatra.routermaster.core.model.KownRouter;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.html.MyHttpHelper;
import com.evtatra.routermaster.core2.process.BaseReq;
import com.evtatra.routermaster.core2.process.BaseResp;
import com.evtatra.routermaster.core2.process.BaseResult;
import com.evtatra.routermaster.core2.process.IProcess;
import com.evtatra.routermaster.core2.process.SimpleProcess;
import com.evtatra.routermaster.core2.process.result.DeviceListResult;
import com.evtatra.routermaster.core2.process.result.FirewallFilterResult;
import com.evtatra.routermaster.core2.process.result.FirewallStateResult;
import com.evtatra.routermaster.core2.process.result.JsonArrayResult;
import com.evtatra.routermaster.core2.process.result.JsonObjectResult;
import com.evtatra.routermaster.core2.process.result.LoginResult;
import com.evtatra.routermaster.core2.router.BaseRouter;
import com.evtatra.routermaster.core2.router.OnRouterCallback;
import com.evtatra.routermaster.util.Base64Helper;
import com.evtatra.routermaster.util.HttpHelper;
import com.evtatra.routermaster.util.IpUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.liushui.mycommons.android.log.McLog;

/**
 * Fast路由类
 */
public class FastRouter extends BaseRouter {
	/**
	 * Upper bound on the entryName, ruleName and internalHostRef values this class writes. Longer
	 * device names are cut to their first 15 characters, e.g. "Living-Room-TV-Box" (18 chars)
	 * becomes "Living-Room-TV-".
	 */
	public static final int MaxFastNameLength = 15;
	
	/**
	 * Login check: a GET of the admin root carrying the credential cookie, judged only by the text
	 * of the page that comes back.
	 */
	@Override
	protected IProcess<LoginResult> getLoginProcess(String... args) {
		McLog.mByStackTrace();
		return new SimpleProcess<LoginResult>(args){
			
			@Override
			public BaseReq getProcessReq() {
				// Only args[1] goes into the cookie; args[0] is not read by this request.
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/");
				req.reqMethod = MyHttpHelper.GET;
				req.headers.put("Accept","*/*");
				req.headers.put("Accept-Encoding","gzip, deflate");
				req.headers.put("Cookie", "Authorization=Basic " + Base64Helper.encodeBase64(args[1]));
				return req;
			}

			@Override
			public LoginResult parserResp(String response) {
				LoginResult result = new LoginResult();
				// A reply containing "loginBox" is taken as a refusal; every other reply counts as
				// success.
				result.success = !response.contains("loginBox");
				return result;
			}
		};
	}
	
	/**
	 * Requests the status page but does not read it: parserResp returns a fixed placeholder object
	 * whatever the reply holds.
	 */
	protected IProcess<JsonObjectResult> getRouterInfoProcess(String... args) {
		McLog.mByStackTrace();
		return new SimpleProcess<JsonObjectResult>(args){
			
			@Override
			public BaseReq getProcessReq() {
				// Current time in whole seconds, appended as the _ query value so that consecutive
				// requests use different URLs.
				long time = (new Date()).getTime() / 1000;
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/main/status.htm?_=" + time);
				req.reqMethod = MyHttpHelper.GET;
				req.headers.put("Cookie","Authorization=Basic " + Base64Helper.encodeBase64(args[1]));
				req.headers.put("Referer", "http://192.168.1.1/");
				req.headers.put("Accept-Encoding", "gzip,deflate");
				req.headers.put("Accept-Language", "zh-CN");
				return req;
			}

			@Override
			public JsonObjectResult parserResp(String response) {
				JsonObjectResult result = new JsonObjectResult(parseRouterInfoAux(response));
				return result;
			}
			// Builds the placeholder: hardware_version, mac and ip all get the same fixed text and
			// time is 0; the response argument is never consulted. routerInfo is assigned before
			// the puts, so if a put throws, the partly filled object is still returned.
			JSONObject parseRouterInfoAux(String response) {
				JSONObject routerInfo = null;
				try {
					routerInfo = new JSONObject();
					routerInfo.put("hardware_version", "无法获取");
					routerInfo.put("time", 0);
					routerInfo.put("mac", "无法获取");
					routerInfo.put("ip", "无法获取");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return routerInfo;			
			}
		};
	}
	
	/**
	 * Writes new credentials in one POST of three sections: args[0] is the new name, args[1] the
	 * current password (also used for the cookie) and args[3] the new password; args[2] is not
	 * read.
	 */
	protected IProcess<BaseResult> returnChangeLoginNameAndPwdProcess(String...args){
		McLog.mByStackTrace();
		return new SimpleProcess<BaseResult>(args){
			
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?8&2&2");
				req.reqMethod = MyHttpHelper.POST;
				
				StringBuffer params = new StringBuffer();
				// Each section header ends in two numbers. The first counts up 0, 1, 2 across the
				// sections of this body; the second equals the number of field lines that follow
				// (3, 4 and 2 here). Adding or removing a field line breaks that match.
				params.append("[/cgi/auth#0,0,0,0,0,0#0,0,0,0,0,0]0,3").append("\r\n");
				params.append("oldPwd=" + args[1]).append("\r\n");
				params.append("name=" + args[0]).append("\r\n");
				params.append("pwd=" + args[3]).append("\r\n");
				
				// Sent along with every credential change, fixing the local HTTP port at 80 and
				// the three other enable flags at 0.
				params.append("[HTTP_CFG#0,0,0,0,0,0#0,0,0,0,0,0]1,4").append("\r\n");
				params.append("httpLocalPort=80").append("\r\n");
				params.append("httpsLocalEnabled=0").append("\r\n");
				params.append("httpRemoteEnabled=0").append("\r\n");
				params.append("httpsRemoteEnabled=0").append("\r\n");
				
				params.append("[APP_CFG#0,0,0,0,0,0#0,0,0,0,0,0]2,2").append("\r\n");
				params.append("localHost=").append("\r\n");
				params.append("remoteHost=").append("\r\n");
				// A blank line after the last section; most POST bodies in this class end this
				// way.
				params.append("\r\n");
				req.body = params.toString();
				
				req.headers.put("Cookie","Authorization=Basic " + Base64Helper.encodeBase64(args[1]));
				req.headers.put("Referer", "http://192.168.1.1/");
				req.headers.put("Accept-Encoding", "gzip,deflate");
				
				return req;
			}

			@Override
			public BaseResult parserResp(String response) {
				BaseResult result = new BaseResult();
				return result;
			}
		};
	}
	
	/**
	 * Reboot request: a single ACT_REBOOT section with zero field lines. The reply is ignored and
	 * a default BaseResult is returned.
	 */
	protected IProcess<BaseResult> returnRestartRouterProcess(String...args){
		return new SimpleProcess<BaseResult>(args){
			
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?7");
				req.reqMethod = MyHttpHelper.POST;
				
				StringBuffer params = new StringBuffer();
				params.append("[ACT_REBOOT#0,0,0,0,0,0#0,0,0,0,0,0]0,0").append("\r\n");
				params.append("\r\n");
			
				req.body = params.toString();
				
				req.headers.put("Connection","keep-alive ");
				req.headers.put("Cookie","Authorization=Basic " + Base64Helper.encodeBase64(args[1]));
				req.headers.put("Referer", "http://192.168.1.1/");
				req.headers.put("Accept-Encoding", "gzip,deflate");
				req.headers.put("Accept-Language", "zh-CN");
				return req;
			}

			@Override
			public BaseResult parserResp(String response) {
				BaseResult result = new BaseResult();
				return result;
			}
		};
	}
	
	/**
	 * Reads per-host traffic counters: asks for the STAT_CFG and STAT_ENTRY sections and scans the
	 * reply into a JSONArray with one object per host.
	 */
	protected IProcess<JsonArrayResult> returnGetFlowInfosProcess(String... args){
		return new SimpleProcess<JsonArrayResult>(args){
			
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?1&5");
				req.reqMethod = MyHttpHelper.POST;
				
				StringBuffer params = new StringBuffer();
				// Both sections declare zero field lines, so the router is asked for the sections
				// themselves rather than for named fields.
				params.append("[STAT_CFG#0,0,0,0,0,0#0,0,0,0,0,0]0,0").append("\r\n");
				params.append("[STAT_ENTRY#0,0,0,0,0,0#0,0,0,0,0,0]1,0").append("\r\n");
				params.append("\r\n");
			
				req.body = params.toString();
				req.headers.put("Content-Type","text/plain");
				req.headers.put("Referer", "http://192.168.1.1/");
				req.headers.put("Accept-Encoding", "gzip, deflate");
				req.headers.put("Cookie","Authorization=Basic " + Base64Helper.encodeBase64(args[1]));
				return req;
			}

			@Override
			public JsonArrayResult parserResp(String response) {
				JsonArrayResult result = new JsonArrayResult(parseFlowInfosAux(response));
				return result;
			}
			
	       // Walks the reply left to right, reading four keys per host in a fixed order:
	       // ipAddress, macAddress, totalBytes, currBytes. Each value is the text after the next
	       // '=' up to the next newline, trimmed. If any key is missing the loop ends and the host
	       // being read is dropped. For example, totalBytes=1024 and currBytes=64 yield sum_flow
	       // "1024" and cur_flow "64", kept as strings.
	       JSONArray parseFlowInfosAux(String resultContent){
	            JSONArray jsonArray = new JSONArray();
	            int startIndex = 0;
	            while (true) {
	              startIndex = resultContent.indexOf("ipAddress", startIndex);
	              if (startIndex == -1) {
	                break;
	              }
	              // Steps past the '='. The value must end with a newline, because a missing one
	              // makes endIndex -1 and substring throws.
	              startIndex = resultContent.indexOf("=", startIndex) + "=".length();
	              int endIndex = resultContent.indexOf("\n", startIndex);
	              String ip = resultContent.substring(startIndex, endIndex).trim();
	              // The ipAddress value must be a decimal integer: Long.parseLong turns it into a
	              // number for IpUtil.getIp, and any other text throws NumberFormatException out
	              // of the parser.
	              ip = IpUtil.getIp(Long.parseLong(ip));
	              // Each search resumes from the current position, so macAddress is taken from
	              // after this host's ipAddress and never from an earlier host.
	              startIndex = resultContent.indexOf("macAddress", startIndex);
	              if (startIndex == -1) {
	                break;
	              }
	              startIndex = resultContent.indexOf("=", startIndex) + "=".length();
	              endIndex = resultContent.indexOf("\n", startIndex);
	              String mac = resultContent.substring(startIndex, endIndex).trim();
	              startIndex = resultContent.indexOf("totalBytes", startIndex);
	              if (startIndex == -1) {
	                break;
	              }
	              startIndex = resultContent.indexOf("=", startIndex) + "=".length();
	              endIndex = resultContent.indexOf("\n", startIndex);
	              String sum_flow = resultContent.substring(startIndex, endIndex).trim();
	              startIndex = resultContent.indexOf("currBytes", startIndex);
	              if (startIndex == -1) {
	                break;
	              }
	              startIndex = resultContent.indexOf("=", startIndex) + "=".length();
	              endIndex = resultContent.indexOf("\n", startIndex);
	              String cur_flow = resultContent.substring(startIndex, endIndex).trim();
	              // Because the catch sits inside the loop, a failed put still adds the partly
	              // filled object to the array.
	              JSONObject device = new JSONObject();
	              try {
	                device.put("ip", ip);
	              device.put("mac", mac);
	                        device.put("sum_flow", sum_flow);
	                        device.put("cur_flow", cur_flow);
	              } catch (JSONException e) {
	                e.printStackTrace();
	              }
	              jsonArray.put(device);
	            }
	            return jsonArray;
	            
	          }			
		};
	}
	
	/**
	 * Builds the device list in three blocking reads and posts it to the callback once. With no
	 * current router, the empty initial result is posted. The merge that marks the result OK runs
	 * only when both the LAN host list and the firewall rule list are non-null; otherwise the code
	 * left by step one stays.
	 */
	@Override
	public void getConnectionDevices(OnRouterCallback<DeviceListResult> callback) {
		McLog.mByStackTrace();		
		DeviceListResult result = new DeviceListResult();
		// r2 holds the firewall rules and r3 the internal host entries; conbineList matches both
		// to devices by name.
		FirewallFilterResult r2 = new FirewallFilterResult();
		FirewallFilterResult r3 = new FirewallFilterResult();

		KownRouter router = RouterManager.getInstacne().getCurRouter();
		if(router != null) {
			// The steps run in order, each blocking on its own HTTP request. Steps two and three
			// run even when step one found nothing.
			result = getConnectionDevicesStepOne(router);
			r2 = getConnectionDevicesStepTwo(router);
			r3 = getConnectionDevicesStepThree(router);
			if(result.list != null && r2.list != null) {
				conbineList(result,r2,r3);
			}
		}
		
		postResutToCallback(callback,result);
	}
	
	/**
	 * Sends the LAN host query built by returngetConnectionDevicesProcess with the router's
	 * default name and password, then parses the reply. The result is marked CODE_OK only when the
	 * HTTP status was OK, and the HTTP client is destroyed whatever the outcome.
	 */
	DeviceListResult getConnectionDevicesStepOne(KownRouter router){
		DeviceListResult result = new DeviceListResult();
		IProcess<DeviceListResult> process = returngetConnectionDevicesProcess(router.getDefaultName(), router.getDefaultPwd());
		if(process != null) {
			BaseReq req = process.getProcessReq();
			BaseResp resp = MyHttpHelper.access(req);
			if(resp.isHttpOk()) {
				String response = MyHttpHelper.getRespContent(resp.response, null);
				result = process.parserResp(response);
				result.code = BaseResult.CODE_OK;
			}
			
			MyHttpHelper.destroyHttpClient(resp.client);
		}
		// A failed read becomes a fresh empty result. A good one is deliberately downgraded to
		// ERROR_FAIL, because only conbineList sets CODE_OK; a list that was never merged with the
		// firewall data therefore never reaches the callback marked OK.
		if(!result.isResultOk()) {
			result = new DeviceListResult();
		} else {
			result.code = BaseResult.ERROR_FAIL; //尚未处理完 不得用
		}
		return result;
	}
	
	/**
	 * Fetches and parses the firewall rule list. On HTTP success, the result gets a new list
	 * holding every parsed rule (or none, if the parser's list was null). On HTTP failure it is
	 * replaced by a fresh FirewallFilterResult, whose list getConnectionDevices then tests for
	 * null.
	 */
	FirewallFilterResult getConnectionDevicesStepTwo(KownRouter router) {
		FirewallFilterResult result = new FirewallFilterResult();
		IProcess<FirewallFilterResult> process2 = returnFireWallFilterListProcess(router.getDefaultName(), router.getDefaultPwd());
		
		if(process2 == null) {
			result = new FirewallFilterResult();
		}else {
			result.list = new ArrayList<FirewallFilterResult.FilterDeviceInfo>();
			BaseReq req = process2.getProcessReq();
			BaseResp httpResult = MyHttpHelper.access(req);
			if(httpResult.isHttpOk()) {
				String response = MyHttpHelper.getRespContent(httpResult.response);
				FirewallFilterResult r = process2.parserResp(response);
				if(r.list != null) {
					result.list.addAll(r.list);
				}
				// The client is destroyed on both branches; the else branch also throws away the
				// list built above.
				HttpHelper.destroyHttpClient(httpResult.client);
			} else {
				HttpHelper.destroyHttpClient(httpResult.client);
				result = new FirewallFilterResult();
			}
		}		
		return result;
	}
	
	/**
	 * Reads the INTERNAL_HOST table with a hand-built POST and collects one entry per host:
	 * filterId gets the entry's id text and desc gets its entryName. Nothing is parsed unless the
	 * reply contains "[error]0", so any other reply yields an empty, non-null list.
	 */
	FirewallFilterResult getConnectionDevicesStepThree(KownRouter router){
		FirewallFilterResult result = new FirewallFilterResult();
		result.list = new ArrayList<FirewallFilterResult.FilterDeviceInfo>();

		BaseReq listReq = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?5");
		listReq.reqMethod = MyHttpHelper.POST;
		String listAgent = "Mozilla/5.0(Linux;U;Android 4.0.3;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1";
		listReq.headers.put("Accept","*/*");
		listReq.headers.put("Accept-Encoding","gzip,deflate,sdch");
		listReq.headers.put("Accept-Language","zh-CN,zh;q=0.8,en;q=0.6");
		listReq.headers.put("Connection","keep-alive");
		listReq.headers.put("Content-Type","text/plain");
		// Unlike the process-built requests, this cookie takes the router's default password
		// directly instead of reading args.
		listReq.headers.put("Cookie","Authorization=Basic " + Base64Helper.encodeBase64(router.getDefaultPwd()));
		listReq.headers.put("Host","192.168.1.1");
		listReq.headers.put("Referer","http://192.168.1.1/");
		listReq.headers.put("Origin", "http://192.168.1.1");
		listReq.headers.put("User-Agent",listAgent);
		StringBuffer listParams = new StringBuffer();
		listParams.append("[INTERNAL_HOST#0,0,0,0,0,0#0,0,0,0,0,0]0,0").append("\r\n");
		listReq.body = listParams.toString();

		BaseResp listHttpResult = MyHttpHelper.access(listReq);
		// The client is destroyed right after the body is read; the loop below works only on
		// listResult.
		String listResult = (String) HttpHelper.getFormatContent(MyHttpHelper.RSP_STRING, listHttpResult.response);
		HttpHelper.destroyHttpClient(listHttpResult.client);

		if(listResult.contains("[error]0")) {
			int startIndex = 0;
			while (true) {		           
				// Each entry id is the text between the next '[' and the marker ",0,0,0,0,0]0".
				// For example, "[5,0,0,0,0,0]0\nentryName=Phone\n" gives hostId "5" and entryName
				// "Phone".
				int kuohaoIndex = listResult.indexOf('[', startIndex); 		           
				startIndex = listResult.indexOf(",0,0,0,0,0]0", kuohaoIndex);
				if (startIndex == -1) {
					break;
				}
				String hostId = listResult.substring(kuohaoIndex + 1, startIndex);
				startIndex = listResult.indexOf("entryName", startIndex);
				if (startIndex == -1) {
					break;
				}
				startIndex = listResult.indexOf("=", startIndex) + "=".length();
				int endIndex = listResult.indexOf("\n", startIndex);
				String entryName = listResult.substring(startIndex, endIndex).trim();
				// Entries whose name contains "childMac" are skipped. startIndex is already past
				// this entry's name, so the loop still advances.
				if(entryName.contains("childMac")) {
					continue;
				}
				FirewallFilterResult.FilterDeviceInfo info = new FirewallFilterResult.FilterDeviceInfo();
				info.filterId = hostId;
				info.desc = entryName;
				result.list.add(info);
			}
		}
		return result;
	}
	
	/**
	 * Copies firewall data onto each device by deviceName: isLimit and filterId come from the rule
	 * list r2, and hostId from the host list r3. result.list must be non-null; r3's list is never
	 * null when it comes from getConnectionDevicesStepThree. Setting CODE_OK here is what finally
	 * marks the device list usable.
	 */
	void conbineList(DeviceListResult result , FirewallFilterResult r2, FirewallFilterResult r3) {
		for(DeviceListResult.DeviceInfo info : result.list) {
			info.isLimit = r2.isFilterFastDevice(info.deviceName);
			info.filterId = r2.getFilterFastDevice(info.deviceName);
			info.hostId = r3.getFilterFastDevice(info.deviceName);
		}
		result.code = BaseResult.CODE_OK;
	}
	
	/**
	 * Asks for the LAN_HOST_ENTRY table by listing four bare field names, then parses the reply
	 * into DeviceInfo items that matchDeviceAux labels from the local device table.
	 */
	@Override
	protected IProcess<DeviceListResult> returngetConnectionDevicesProcess(String... args) {
		return new SimpleProcess<DeviceListResult>(args){
			
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?5");
				req.reqMethod = MyHttpHelper.POST;
				
				StringBuffer params = new StringBuffer();
				// The header count 4 matches the four field names that follow; the reply carries
				// them as key=value lines, which parseDeviceAux reads in this same order.
				params.append("[LAN_HOST_ENTRY#0,0,0,0,0,0#0,0,0,0,0,0]0,4").append("\r\n");
				params.append("leaseTimeRemaining").append("\r\n");
				params.append("MACAddress").append("\r\n");
				params.append("hostName").append("\r\n");
				params.append("IPAddress").append("\r\n");
				params.append("\r\n");
			
				req.body = params.toString();
				
				req.headers.put("Accept","*/*");
				req.headers.put("Accept-Encoding","gzip, deflate,sdch");
				req.headers.put("Referer","http://192.168.1.1/");
				req.headers.put("Content-Type", "text/plain");
				req.headers.put("Host", "192.168.1.1");
				req.headers.put("Cookie", "Authorization=Basic " + Base64Helper.encodeBase64(args[1]));
				return req;
			}

			@Override
			public DeviceListResult parserResp(String response) {
				DeviceListResult result = parseDeviceAux(response);
				return matchDeviceAux(result);
			}
			
		       // Reads hosts in the order requested: leaseTimeRemaining, MACAddress, hostName,
		       // IPAddress. A missing key ends the scan and discards that host. Items are added to
		       // result.list, which this relies on the DeviceListResult constructor to create. For
		       // example, "leaseTimeRemaining=3600" and "hostName=pc" give connectTime "3600" and
		       // deviceName "pc".
		       DeviceListResult parseDeviceAux(String resultContent){
		    	   
		            DeviceListResult result = new DeviceListResult();
		            int startIndex = 0;
		            while (true) {
		              startIndex = resultContent.indexOf("leaseTimeRemaining", startIndex); 
		              if (startIndex == -1) {
		                break;
		              }
		              startIndex = resultContent.indexOf("=", startIndex) + "=".length();
		              int endIndex = resultContent.indexOf("\n", startIndex);
		              String time = resultContent.substring(startIndex, endIndex).trim();
		              startIndex = resultContent.indexOf("MACAddress", startIndex);
		              if (startIndex == -1) {
		                break;
		              }
		              startIndex = resultContent.indexOf("=", startIndex) + "=".length();
		              endIndex = resultContent.indexOf("\n", startIndex);
		              String mac = resultContent.substring(startIndex, endIndex).trim();
		              startIndex = resultContent.indexOf("hostName", startIndex);
		              if (startIndex == -1) {
		                break;
		              }
		              startIndex = resultContent.indexOf("=", startIndex) + "=".length();
		              endIndex = resultContent.indexOf("\n", startIndex);
		              String name = resultContent.substring(startIndex, endIndex).trim();
		              startIndex = resultContent.indexOf("IPAddress", startIndex);
		              if (startIndex == -1) {
		                break;
		              }
		              startIndex = resultContent.indexOf("=", startIndex) + "=".length();
		              endIndex = resultContent.indexOf("\n", startIndex);
		              String ip = resultContent.substring(startIndex, endIndex).trim();
		              
		              DeviceListResult.DeviceInfo item = new DeviceListResult.DeviceInfo();
		              item.deviceName = name;
		              item.mac = mac;
		              item.ip = ip;
		              // connectTime holds the remaining lease time exactly as the router sent it,
		              // as text.
		              item.connectTime = time;
		              result.list.add(item);
		            }
		            return result;		            
		       }
				
			// Labels each device from AppConfig's local device table. Every device starts as type
			// 4 with company and model set to the same fixed text. The first table entry whose mac
			// is a case-insensitive prefix of the device MAC (colons removed) replaces those
			// values. Example: "AA:BB:CC:11:22:33" becomes "AABBCC112233", and an entry with mac
			// "aabbcc" matches on "AABBCC".
			DeviceListResult matchDeviceAux(DeviceListResult result){
				try {
					for(DeviceListResult.DeviceInfo item:result.list){
					   item.type = 4;
					   item.company = "未知";
					   item.model = "未知";
					   // The table is fetched again for every device.
					   JSONArray locaArray = AppConfig.getInstance().getLocalDevices();
					   for(int j=0;j<locaArray.length();j++){
						   JSONObject jsonLocal = locaArray.getJSONObject(j);
						   String localMac = jsonLocal.getString("mac");
						   String itemMac = item.mac.replaceAll(":", "");
						   // Takes as many characters as the table entry's mac has. That entry
						   // must therefore be no longer than the stripped device MAC, or
						   // substring throws an exception the JSONException catch does not cover.
						   String jsonMac = itemMac.substring(0, localMac.length());
						   if(jsonMac.equalsIgnoreCase(localMac)){
							  item.type = Integer.parseInt(jsonLocal.getString("type"));
							  item.company = jsonLocal.getString("company");
							  item.model = jsonLocal.getString("device");
							  break;
						   }
					   }
					}
				} catch (JSONException e) {
					// A JSONException from any table entry stops labelling for all remaining
					// devices; the list is still returned.
					e.printStackTrace();
				}
				return result;
			}
			
			// Sends a one-off INTERNAL_HOST add for a device immediately: type=1, entryName cut to
			// MaxFastNameLength, and the device MAC. It returns nothing and only logs the outcome,
			// so callers cannot see whether the add worked.
			void addToFirwallHostStep2(DeviceListResult.DeviceInfo item) {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?3");
				req.reqMethod = MyHttpHelper.POST;
				String agent = "Mozilla/5.0(Linux;U;Android 4.0.3;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1";

				req.headers.put("Accept","*/*");
				req.headers.put("Accept-Encoding","gzip,deflate,sdch");
				req.headers.put("Accept-Language","zh-CN,zh;q=0.8,en;q=0.6");
				req.headers.put("Connection","keep-alive");
				req.headers.put("Content-Type","text/plain");
				req.headers.put("Cookie","Authorization=Basic " + Base64Helper.encodeBase64(args[1]));
				req.headers.put("Host","192.168.1.1");
				req.headers.put("Referer","http://192.168.1.1/");
				req.headers.put("Origin","http://192.168.1.1");
				req.headers.put("User-Agent",agent);
				
				StringBuffer params = new StringBuffer();
				params.append("[INTERNAL_HOST#0,0,0,0,0,0#0,0,0,0,0,0]0,3").append("\r\n");
				params.append("type=1").append("\r\n");
				if(item.deviceName.length() > MaxFastNameLength){
					params.append("entryName=" + item.deviceName.substring(0, MaxFastNameLength)).append("\r\n");
				}else{
					params.append("entryName=" + item.deviceName).append("\r\n");
				}
				params.append("mac=" + item.mac).append("\r\n");
				params.append("\r\n");
				req.body = params.toString();

				BaseResp httpResult = MyHttpHelper.access(req);
				String response = (String) HttpHelper.getFormatContent(MyHttpHelper.RSP_STRING, httpResult.response);
				HttpHelper.destroyHttpClient(httpResult.client);
				// Reply tokens are tested in order: "[error]0" is logged as success, "[error]9007"
				// and "[error]1001" each get their own failure message, and any other reply is
				// logged whole.
				if(httpResult.isHttpOk()){
					if(response.contains("[error]0")){
						McLog.e("添加" + item.deviceName + "主机成功");
					}else if(response.contains("[error]9007")){
						McLog.e("添加" + item.deviceName + "主机失败，原因：名字过长");
					}else if(response.contains("[error]1001")){
						McLog.e("添加" + item.deviceName + "主机失败，原因：名字已经存在列表里了");
					}else{
						McLog.e("添加" + item.deviceName + "主机失败,原因："+ response.toString());
					}
				}else{
					McLog.e("添加" + item.deviceName + "主机失败：" + httpResult.getErrorString());
				}
			}
		};
	}
	
	
	/**
	 * 仅获取防火墙开关状态
	 */
	protected IProcess<FirewallStateResult> returnFirewallStateProcess(String...args){
		// Requests the RULE table plus the FIREWALL enable and defaultAction fields, but
		// parserResp reads only the firewall switch.
		return new SimpleProcess<FirewallStateResult>(args){
			
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?5&1");
				req.reqMethod = MyHttpHelper.POST;
				req.headers.put("Cookie","Authorization=Basic " + Base64Helper.encodeBase64(args[1]));
				req.headers.put("Accept-Encoding","gzip,deflate,sdch");
				req.headers.put("Accept-Language","zh-CN,zh;q=0.8");
				req.headers.put("Host","192.168.1.1");
				req.headers.put("Accept","*/*");
				req.headers.put("Referer","http://192.168.1.1/");
				
				StringBuffer params = new StringBuffer();
				params.append("[RULE#0,0,0,0,0,0#0,0,0,0,0,0]0,0").append("\r\n");
				params.append("[FIREWALL#0,0,0,0,0,0#0,0,0,0,0,0]1,2").append("\r\n");
				params.append("enable").append("\r\n");
				params.append("defaultAction").append("\r\n");
				
				req.body = params.toString();
				return req;
			}

			@Override
			public FirewallStateResult parserResp(String response) {
				FirewallStateResult result = new FirewallStateResult();	
				int startIndex = 0;
				while (true) {
					// Each match of "[0,0,0,0,0,0]1" reads the value after the next '=' and
					// overwrites all three flags, so the last match wins. With no match, the flags
					// keep their defaults.
					startIndex = response.indexOf("[0,0,0,0,0,0]1", startIndex);
					if (startIndex == -1) {
						break;
					}
					startIndex = response.indexOf("=", startIndex) + "=".length();
					int endIndex = response.indexOf("\n", startIndex);
					String enabled = response.substring(startIndex, endIndex).trim();
					// Only the exact text "1" counts as open. The two MAC flags are set true
					// whenever the marker is found, without reading any field.
					result.isFirewallOpen = ("1".equals(enabled));
					result.isMacEnable = true;
					result.isMacFilterOpen = true;
				}
				return result;
			}
		};
	}
	
	/**
	 * Always writes enable=1 and defaultAction=0 to FIREWALL; apart from the cookie's args[1], no
	 * argument affects the request. parserResp only logs the reply and returns a default
	 * BaseResult.
	 */
	@Override
	protected IProcess<BaseResult> returnSetFireWallEnableProcess(String...args){
		return new SimpleProcess<BaseResult>(args){
			
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?2");
				req.reqMethod = MyHttpHelper.POST;
				String agent = "Mozilla/5.0(Linux;U;Android 4.0.3;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1";

				req.headers.put("Accept","*/*");
				req.headers.put("Accept-Encoding","gzip,deflate,sdch");
				req.headers.put("Accept-Language","zh-CN,zh;q=0.8,en;q=0.6");
				req.headers.put("Connection","keep-alive");
				req.headers.put("Content-Type","text/plain");
				req.headers.put("Cookie","Authorization=Basic " + Base64Helper.encodeBase64(args[1]));
				req.headers.put("Host","192.168.1.1");
				req.headers.put("Referer","http://192.168.1.1/");
				req.headers.put("Origin","http://192.168.1.1/");
				req.headers.put("User-Agent",agent);
				
				StringBuffer params = new StringBuffer();
				params.append("[FIREWALL#0,0,0,0,0,0#0,0,0,0,0,0]0,2").append("\r\n");
				params.append("enable=1").append("\r\n");
				params.append("defaultAction=0").append("\r\n");
				params.append("\r\n");
				req.body = params.toString();
				return req;
			}

			@Override
			public BaseResult parserResp(String response) {
				McLog.e("response:" + response);
				BaseResult result = new BaseResult();
				return result;
			}
		};
	}
	
	/**
	 * Sends the same request as returnFirewallStateProcess, but parses the reply into a list of
	 * firewall rules.
	 */
	protected IProcess<FirewallFilterResult> returnFireWallFilterListProcess(String... args){
		return new SimpleProcess<FirewallFilterResult>(args){
			
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?5&1");
				req.reqMethod = MyHttpHelper.POST;
				req.headers.put("Cookie","Authorization=Basic " + Base64Helper.encodeBase64(args[1]));
				req.headers.put("Accept-Encoding","gzip,deflate,sdch");
				req.headers.put("Accept-Language","zh-CN,zh;q=0.8");
				req.headers.put("Host","192.168.1.1");
				req.headers.put("Accept","*/*");
				req.headers.put("Referer","http://192.168.1.1/");
				
				StringBuffer params = new StringBuffer();
				params.append("[RULE#0,0,0,0,0,0#0,0,0,0,0,0]0,0").append("\r\n");
				params.append("[FIREWALL#0,0,0,0,0,0#0,0,0,0,0,0]1,2").append("\r\n");
				params.append("enable").append("\r\n");
				params.append("defaultAction").append("\r\n");
				req.body = params.toString();

				
				return req;
			}

			@Override
			public FirewallFilterResult parserResp(String response) {
				// Keeps only rules with enable=1, action=1 and ruleName equal to internalHostRef,
				// which is the shape returnAddDeviceToFirewallProcess writes. After its id, each
				// block must have enable, action, ruleName and internalHostRef in that order.
				// Example:
				// "[2,0,0,0,0,0]0\nenable=1\naction=1\nruleName=Phone\ninternalHostRef=Phone\n"
				// yields filterId "2", desc "Phone", enable 1 and an empty mac.
				FirewallFilterResult result = new FirewallFilterResult();	
				result.list = new ArrayList<FirewallFilterResult.FilterDeviceInfo>();
				int startIndex = 0;			  
				while (true) {
					int kuohaoIndex = response.indexOf('[', startIndex); 		           
					startIndex = response.indexOf(",0,0,0,0,0]0", kuohaoIndex);
					if (startIndex == -1) {
						break;
					}
					String filterId = response.substring(kuohaoIndex + 1, startIndex);
					startIndex = response.indexOf("enable=", startIndex) + "enable=".length();
					if (startIndex == -1) {
						break;
					}
					int endIndex = response.indexOf("\n", startIndex);
					String enabled = response.substring(startIndex, endIndex).trim();
					startIndex = response.indexOf("action", startIndex);
					if (startIndex == -1) {
					   break;
					}
					startIndex = response.indexOf("=", startIndex) + "=".length();
					endIndex = response.indexOf("\n", startIndex);
					String action = response.substring(startIndex, endIndex).trim();
					startIndex = response.indexOf("ruleName", startIndex);
					if (startIndex == -1) {
					   break;
					}
					startIndex = response.indexOf("=", startIndex) + "=".length();
					endIndex = response.indexOf("\n", startIndex);
					String ruleName = response.substring(startIndex, endIndex).trim();
					startIndex = response.indexOf("internalHostRef", startIndex);
					if (startIndex == -1) {
						break;
					}
					startIndex = response.indexOf("=", startIndex) + "=".length();
					endIndex = response.indexOf("\n", startIndex);
					String internalHostRef = response.substring(startIndex, endIndex).trim();
					// Rules that fail this test are skipped, and the scan continues from after
					// their internalHostRef.
					if (("1".equals(enabled)) && ("1".equals(action)) && (ruleName.equals(internalHostRef))) {
						FirewallFilterResult.FilterDeviceInfo info = new FirewallFilterResult.FilterDeviceInfo();
						info.filterId = filterId;
						info.enable = 1;
						info.mac = "";
						info.desc = ruleName;
						McLog.e("info:"+info.toString());
						result.list.add(info);
						McLog.e("result.list:"+result.list);
					}
				}
				return result;
			}
		};
	}
	

	/**
	 * getProcessReq does network work itself. It sends the INTERNAL_HOST add (args[3] as the name,
	 * args[2] as the MAC) and logs the outcome, then returns a second request that adds a RULE
	 * naming that host. The rule request is returned whether or not the host add succeeded, and
	 * each call to getProcessReq sends the host add again.
	 */
	@Override
	protected IProcess<BaseResult> returnAddDeviceToFirewallProcess(String...args){
		return new SimpleProcess<BaseResult>(args){
		     // Set from the host-add reply when that reply has "[error]0" and contains the id
		     // marker; otherwise it stays null.
		     String hostId = null;
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?3");
				req.reqMethod = MyHttpHelper.POST;
				String agent = "Mozilla/5.0(Linux;U;Android 4.0.3;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1";

				req.headers.put("Accept","*/*");
				req.headers.put("Accept-Encoding","gzip,deflate,sdch");
				req.headers.put("Accept-Language","zh-CN,zh;q=0.8,en;q=0.6");
				req.headers.put("Connection","keep-alive");
				req.headers.put("Content-Type","text/plain");
				req.headers.put("Cookie","Authorization=Basic " + Base64Helper.encodeBase64(args[1]));
				req.headers.put("Host","192.168.1.1");
				req.headers.put("Referer","http://192.168.1.1/");
				req.headers.put("Origin","http://192.168.1.1");
				req.headers.put("User-Agent",agent);
				
				StringBuffer params = new StringBuffer();
				params.append("[INTERNAL_HOST#0,0,0,0,0,0#0,0,0,0,0,0]0,3").append("\r\n");
				params.append("type=1").append("\r\n");
				// The name is cut to MaxFastNameLength. The same cut is applied to ruleName and
				// internalHostRef below, so the rule refers to exactly this host's entryName.
				if(args[3].length() > MaxFastNameLength){
					params.append("entryName=" + args[3].substring(0, MaxFastNameLength)).append("\r\n");
				}else{
					params.append("entryName=" + args[3]).append("\r\n");
				}
				params.append("mac=" + args[2]).append("\r\n");
				params.append("\r\n");
				req.body = params.toString();

				BaseResp httpResult = MyHttpHelper.access(req);
				String response = (String) HttpHelper.getFormatContent(MyHttpHelper.RSP_STRING, httpResult.response);
				HttpHelper.destroyHttpClient(httpResult.client);
				if(httpResult.isHttpOk()){
					if(response.contains("[error]0")){
						McLog.e("添加" + args[3] + "主机成功");
						int startIndex = 0;	
						// The id is the text between the first '[' in the reply and
						// ",0,0,0,0,0]0".
						int kuohaoIndex = response.indexOf('[', startIndex); 		           
						startIndex = response.indexOf(",0,0,0,0,0]0", kuohaoIndex);
						if (startIndex != -1) {
						   hostId = response.substring(kuohaoIndex + 1, startIndex);
						}
					}else if(response.contains("[error]9007")){
						McLog.e("添加" + args[3] + "主机失败，原因：名字过长");
					}else if(response.contains("[error]1001")){
						McLog.e("添加" + args[3] + "主机失败，原因：名字已经存在列表里了");
					}else{
						McLog.e("添加" + args[3] + "主机失败,原因："+ response.toString());
					}
				}else{
					McLog.e("添加" + args[3] + "主机失败：" + httpResult.getErrorString());
				}
				
				BaseReq req2 = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?3");
				req2.reqMethod = MyHttpHelper.POST;
				// req2 shares req's header map object, so a header set on one shows on the other.
				req2.headers = req.headers;
				StringBuffer params2 = new StringBuffer();
				// The eight field lines match the 8 in the header. action=1 and enable=1 are the
				// values the filter-list parser requires before it lists a rule.
				params2.append("[RULE#0,0,0,0,0,0#0,0,0,0,0,0]0,8").append("\r\n");
				if(args[3].length() > MaxFastNameLength){
					params2.append("ruleName=" + args[3].substring(0, MaxFastNameLength)).append("\r\n");
					params2.append("internalHostRef=" + args[3].substring(0, MaxFastNameLength)).append("\r\n");
				}else{
					params2.append("ruleName=" + args[3]).append("\r\n");
					params2.append("internalHostRef=" + args[3]).append("\r\n");
				}
				params2.append("externalHostRef=").append("\r\n");
				params2.append("scheduleRef=").append("\r\n");
				params2.append("action=1").append("\r\n");
				params2.append("enable=1").append("\r\n");
				params2.append("direction=0").append("\r\n");
				params2.append("protocol=3").append("\r\n");
				req2.body = params2.toString();
				return req2;
			}

			@Override
			public BaseResult parserResp(String response) {
				BaseResult result = new BaseResult();
				return result;
			}
		};
	}
	
	/**
	 * Two deletes in sequence. The returned request removes the RULE whose id is args[2];
	 * parserResp, run on that reply, then sends a delete for the INTERNAL_HOST whose id is
	 * args[3]. The rule goes first, and the host delete is sent whatever the rule reply said.
	 */
	@Override
	protected IProcess<BaseResult> returnRemoveDeviceFromFirewallProcess(String...args){
		return new SimpleProcess<BaseResult>(args){
			
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?4");
				req.reqMethod = MyHttpHelper.POST;
				String agent = "Mozilla/5.0(Linux;U;Android 4.0.3;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1";

				req.headers.put("Accept","*/*");
				req.headers.put("Accept-Encoding","gzip,deflate,sdch");
				req.headers.put("Accept-Language","zh-CN,zh;q=0.8,en;q=0.6");
				req.headers.put("Connection","keep-alive");
				req.headers.put("Content-Type","text/plain");
				req.headers.put("Cookie","Authorization=Basic " + Base64Helper.encodeBase64(args[1]));
				req.headers.put("Host","192.168.1.1");
				req.headers.put("Referer","http://192.168.1.1/");
				req.headers.put("Origin","http://192.168s.1.1/");
				req.headers.put("User-Agent",agent);
				
				StringBuffer params = new StringBuffer();
				McLog.e("id:"+args[2]);
				// The id fills the first slot of the selector, where every other selector in this
				// class carries 0.
				params.append("[RULE#" + args[2] + ",0,0,0,0,0#0,0,0,0,0,0]0,0").append("\r\n");
				req.body = params.toString();
				return req;
			}

			@Override
			public BaseResult parserResp(String response) {
				
				// The response argument is not read; this method only performs the follow-up host
				// delete.
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/cgi?4");
				req.reqMethod = MyHttpHelper.POST;
				String agent = "Mozilla/5.0(Linux;U;Android 4.0.3;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1";

				req.headers.put("Accept","*/*");
				req.headers.put("Accept-Encoding","gzip,deflate,sdch");
				req.headers.put("Accept-Language","zh-CN,zh;q=0.8,en;q=0.6");
				req.headers.put("Connection","keep-alive");
				req.headers.put("Content-Type","text/plain");
				req.headers.put("Cookie","Authorization=Basic " + Base64Helper.encodeBase64(args[1]));
				req.headers.put("Host","192.168.1.1");
				req.headers.put("Referer","http://192.168.1.1/");
				req.headers.put("Origin","http://192.168.1.1");
				req.headers.put("User-Agent",agent);
				
				StringBuffer params = new StringBuffer();
				params.append("[INTERNAL_HOST#" + args[3] + ",0,0,0,0,0#0,0,0,0,0,0]0,0").append("\r\n");
				req.body = params.toString();

				BaseResp httpResult = MyHttpHelper.access(req);
				String response2 = (String) HttpHelper.getFormatContent(MyHttpHelper.RSP_STRING, httpResult.response);
				HttpHelper.destroyHttpClient(httpResult.client);
				// The outcome is only logged; a default BaseResult is returned either way.
				if(httpResult.isHttpOk()){
					if(response2.contains("[error]0")){
						McLog.e("删除主机成功");
					}else{
						McLog.e("删除主机失败");
					}
				}else{
					McLog.e("删除主机失败");
				}
				
				
				BaseResult result = new BaseResult();
				return result;
			}
		};
	}
	
	
}
