/*
 * Drives a router's web admin pages with plain HTTP GET requests to the current router's default
 * address, each sent with HTTP Basic credentials built from the first two string arguments (name,
 * then password). Each protected factory returns a SimpleProcess: its getProcessReq builds the
 * URL, query parameters and headers, and its parserResp turns the returned page into a result
 * object. Several parsers ignore the response entirely. Most parsers cut the argument list out of
 * a script call of the form keyword(...) and split it on commas. getConnectionDevices is the one
 * method here that runs processes itself: it fetches the DHCP client list, then pages through the
 * MAC filter list to flag each device.
 */
package com.evtatra.routermaster.core2.router.ext.tplink;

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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.liushui.mycommons.android.log.McLog;

public class TpLinkRouter extends BaseRouter {
	
	/**
	 * Builds the device list with the current router's default credentials. The DHCP client list
	 * is fetched and parsed first, and the MAC filter list is read page by page and merged in only
	 * when that step succeeded. If there is no current router, or the first request fails, the
	 * freshly created DeviceListResult is posted unchanged through postResutToCallback.
	 */
	@Override
	public void getConnectionDevices(OnRouterCallback<DeviceListResult> callback) {
		McLog.mByStackTrace();
		DeviceListResult result = new DeviceListResult();
		// The current router is read once here, and each process's getProcessReq reads it again to
		// build its URL.
		KownRouter router = RouterManager.getInstacne().getCurRouter();
		
		if (router != null) {
			String name = router.getDefaultName();
			String passwd = router.getDefaultPwd();
			IProcess<DeviceListResult> process = returngetConnectionDevicesProcess(name, passwd);// 获取连接过路由的设备列表
			
			if (process != null) {
				BaseReq req = process.getProcessReq();
				BaseResp resp = MyHttpHelper.access(req);// 获取
				// Only an HTTP success replaces the empty result with the parsed list and marks it
				// OK; otherwise the merge step below is skipped.
				if(resp.isHttpOk()){
					String response = MyHttpHelper.getRespContent(resp.response);
					result = process.parserResp(response);
					result.code = BaseResult.CODE_OK;
				}
				// Released whether or not the status was OK, since resp holds the client in both
				// cases.
				MyHttpHelper.destroyHttpClient(resp.client);
			}
			
			// 判断当前结果是否成功
			if (result.isResultOk()) {
				result.code = BaseResult.ERROR_FAIL;
				FirewallFilterResult firewallFilterResult = new FirewallFilterResult();
				firewallFilterResult.list = new ArrayList<FirewallFilterResult.FilterDeviceInfo>();
				// 逐页读取mac过滤列表
				String nextPage = null;
				// The loop stops when no process is returned, when the HTTP status is not OK, or
				// when a page reports no further page, and the client is destroyed on every exit
				// and before each next request. Entries from pages read before a failure are kept,
				// and the result is still marked OK at the end.
				while (true) {
					IProcess<FirewallFilterResult> process2 = returnFireWallFilterListProcess(name, passwd, nextPage);
					if(process2 == null){
						break;
					}
					BaseReq req = process2.getProcessReq();
					BaseResp httpResult = MyHttpHelper.access(req);
					if(!httpResult.isHttpOk()){
						HttpHelper.destroyHttpClient(httpResult.client);
						break;
					}
					// The filter pages are read as a string through HttpHelper.getFormatContent,
					// while the device list above uses getRespContent.
					String response = (String) HttpHelper.getFormatContent(MyHttpHelper.RSP_STRING, httpResult.response);
					FirewallFilterResult r = process2.parserResp(response);
					if(r.list != null){
						firewallFilterResult.list.addAll(r.list);
					}
					if(!r.hashNext){
						HttpHelper.destroyHttpClient(httpResult.client);
						break;
					} 
					HttpHelper.destroyHttpClient(httpResult.client);
					nextPage = r.nextPage + "";
				}
				// Filter ids are reassigned as zero-based positions in the combined list across
				// all pages, so three entries spread over two pages get ids 0, 1 and 2.
				for(int i = 0; i < firewallFilterResult.list.size(); i++){
					firewallFilterResult.list.get(i).filterId = i + "";
				}
				// Each device is matched against the merged filter list by its MAC through
				// isFilter and getFilterId.
				for (DeviceListResult.DeviceInfo info : result.list) { 
					info.isLimit = firewallFilterResult.isFilter(info.mac);
					info.filterId = firewallFilterResult.getFilterId(info.mac);
				}
				result.code = BaseResult.CODE_OK;
			}
		}
		postResutToCallback(callback, result);
	}
	
	/**
	 * Sends a GET to the router root with the Basic header; the parser sets success without
	 * reading the response body.
	 */
	@Override
	protected IProcess<LoginResult> getLoginProcess(final String... args) {
		return new SimpleProcess<LoginResult>(args) {
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress());
				req.reqMethod = MyHttpHelper.GET;
				req.headers.put("Authorization", "Basic " + Base64Helper.encodeBase64(args[0] + ":" + args[1]));
				return req;
			}

			@Override
			public LoginResult parserResp(String response) {
				LoginResult result = new LoginResult();
				result.success = true;
				return result;
			}
		};
	}

	/**
	 * Reads the status page and takes hardware version, clock time, MAC and IP from two script
	 * arrays, statusPara and wlanPara.
	 */
	protected IProcess<JsonObjectResult> getRouterInfoProcess(final String... args) {
		return new SimpleProcess<JsonObjectResult>(args) {
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/userRpm/StatusRpm.htm");
				req.reqMethod = MyHttpHelper.GET;
				Map<String, String> headers = req.getHeaders();
				headers.put("Authorization", "Basic " + Base64Helper.encodeBase64(args[0] + ":" + args[1]));
				headers.put("DNT", "1");
				headers.put("Accept-Encoding", "gzip,deflate");
				headers.put("Accept-Language", "zh-CN");
				return req;
			}

			@Override
			public JsonObjectResult parserResp(String response) {
				JsonObjectResult result = new JsonObjectResult(parseRouterInfoAux(response));
				return result;
			}
			
			// Each block is found by its keyword, then cut from the first '(' after it to the next
			// ')', with newlines and double quotes removed before splitting on commas. Only number
			// and JSON errors are caught, and in that case the partly filled object is returned.
			private JSONObject parseRouterInfoAux(String resultContent) {
				String statusPara = "statusPara";
				String wlanPara = "wlanPara";
				JSONObject routerInfo = null;
				int startIndex = -1;
				int endIndex = -1;
				try {
					routerInfo = new JSONObject();
					startIndex = resultContent.indexOf(statusPara, 0);
					startIndex = resultContent.indexOf("(", startIndex) + "(".length();
					endIndex = resultContent.indexOf(")", startIndex);

					String routerInfoContent = resultContent.substring(startIndex, endIndex).replaceAll("\n", "").replaceAll("\"", "");
					String[] routerInfoContentArray = routerInfoContent.split(",");
					// Hardware version is the third field from the end, and time is field 4 read
					// as seconds, so a field of 1700 becomes 1700000 milliseconds.
					if (routerInfoContentArray != null && routerInfoContentArray.length >= 5) {
						routerInfo.put("hardware_version", routerInfoContentArray[routerInfoContentArray.length - 3]);
						routerInfo.put("time", Long.parseLong(routerInfoContentArray[4]) * 1000);
					}

					startIndex = resultContent.indexOf(wlanPara, 0);
					startIndex = resultContent.indexOf("(", startIndex) + "(".length();
					endIndex = resultContent.indexOf(")", startIndex);

					routerInfoContent = resultContent.substring(startIndex, endIndex).replaceAll("\n", "").replaceAll("\"", "");

					routerInfoContentArray = routerInfoContent.split(",");
					// The wlanPara block needs at least eight fields; MAC and IP come from
					// positions 4 and 5.
					if (routerInfoContentArray != null && routerInfoContentArray.length >= 8) {
						routerInfo.put("mac", routerInfoContentArray[4]);
						routerInfo.put("ip", routerInfoContentArray[5]);
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return routerInfo;
			}
		};
	}

	/**
	 * The args are old name, old password, new name and new password, and the Basic header is
	 * built from the old pair.
	 */
	protected IProcess<BaseResult> returnChangeLoginNameAndPwdProcess(final String... args) {
		return new SimpleProcess<BaseResult>(args) {
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/userRpm/ChangeLoginPwdRpm.htm");
				req.reqMethod = MyHttpHelper.GET;
				req.params.put("oldname", MyHttpHelper.encodeParam(args[0]));
				req.params.put("oldpassword", MyHttpHelper.encodeParam(args[1]));
				req.params.put("newname", MyHttpHelper.encodeParam(args[2]));
				req.params.put("newpassword", MyHttpHelper.encodeParam(args[3]));
				// The new password is sent twice, filling both the password field and its
				// confirmation field.
				req.params.put("newpassword2", MyHttpHelper.encodeParam(args[3]));
				req.params.put("Save", "%B1%A3+%B4%E6");
				// %B1%A3+%B4%E6对应的中文为'保 存'

				req.headers.put("Authorization", "Basic " + Base64Helper.encodeBase64(args[0] + ":" + args[1]));
				req.headers.put("DNT", "1");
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
	 * Requests a reboot through a GET with the Reboot parameter, a fixed mobile browser User-Agent
	 * and the Basic header; the parser ignores the body.
	 */
	protected IProcess<BaseResult> returnRestartRouterProcess(final String... args) {
		return new SimpleProcess<BaseResult>(args) {
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/userRpm/SysRebootRpm.htm");
				req.reqMethod = MyHttpHelper.GET;// 重启路由器
				req.params.put("Reboot", "%D6%D8%C6%F4%C2%B7%D3%C9%C6%F7");
				// %D6%D8%C6%F4%C2%B7%D3%C9%C6%F7对应的中文为'重启路由器'
				String agent = "Mozilla/5.0(Linux;U;Android 4.0.3;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1";
				req.headers.put("Connection", "keep-alive ");
				req.headers.put("Authorization", "Basic " + Base64Helper.encodeBase64(args[0] + ":" + args[1]));
				req.headers.put("User-Agent", agent);
				req.headers.put("DNT", "1");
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

	// 获取设备流量
	protected IProcess<JsonArrayResult> returnGetFlowInfosProcess(final String... args) {
		return new SimpleProcess<JsonArrayResult>(args) {
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/userRpm/StatisticRpm.htm");
				req.reqMethod = MyHttpHelper.GET;
				// Fixed query values; this process makes no paging requests.
				req.params.put("interval", "5");
				req.params.put("Num_per_page", "100");

				req.headers.put("Authorization", "Basic " + Base64Helper.encodeBase64(args[0] + ":" + args[1]));
				return req;
			}

			@Override
			public JsonArrayResult parserResp(String response) {
				JsonArrayResult result = new JsonArrayResult(parseFlowInfosAux(response));
				return result;
			}

			// Scans the statList fields for any value IpUtil accepts as an IP and reads the record
			// relative to it: MAC at +1, total flow at +3 and current flow at +5, then jumps 6
			// fields. Other fields are skipped one at a time. For example, fields
			// ip,mac,a,sum,b,cur give one item with sum_flow=sum and cur_flow=cur.
			private JSONArray parseFlowInfosAux(String resultContent) {
				int startIndex = 0;
				int endIndex = 0;
				String statList = "statList";
				startIndex = resultContent.indexOf(statList, 0);
				startIndex = resultContent.indexOf("(", startIndex) + "(".length();
				endIndex = resultContent.indexOf(")", startIndex);

				String flowInfo = resultContent.substring(startIndex, endIndex).replaceAll("\n", "").replaceAll("\"", "");
				String[] routerInfoContentArray = flowInfo.split(",");
				if (routerInfoContentArray != null && routerInfoContentArray.length > 0) {
					JSONArray flowInfoArray = new JSONArray();
					JSONObject flowInfoItem = null;
					int index = 0;
					int length = routerInfoContentArray.length;
					while (index < length) {
						String content = routerInfoContentArray[index];
						if (IpUtil.isIPString(content)) {
							flowInfoItem = new JSONObject();
							try {
								flowInfoItem.put("ip", content);
								flowInfoItem.put("mac", routerInfoContentArray[index + 1]);
								flowInfoItem.put("sum_flow", routerInfoContentArray[index + 3]);
								flowInfoItem.put("cur_flow", routerInfoContentArray[index + 5]);
								index += 6;
							} catch (JSONException e) {
								e.printStackTrace();
							}
							flowInfoArray.put(flowInfoItem);
						} else {
							index++;
						}
					}
					return flowInfoArray;
				}
				// Reached only when split yields no fields at all, as for a list made only of
				// commas.
				return null;
			}
		};
	}

	// 设备连接数
	@Override
	protected IProcess<DeviceListResult> returngetConnectionDevicesProcess(final String... args) {
		return new SimpleProcess<DeviceListResult>(args) {
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/userRpm/AssignedIpAddrListRpm.htm");
				req.reqMethod = MyHttpHelper.GET;
				req.params.put("Refresh", "Refresh");
				req.headers.put("Authorization", "Basic " + Base64Helper.encodeBase64(args[0] + ":" + args[1]));
				return req;
			}

			@Override
			public DeviceListResult parserResp(String response) {
				// Parsing and matching run in sequence; matchDeviceAux fills type, company and
				// model in place and returns the same object.
				DeviceListResult result = parseDeviceAux(response);
				result = matchDeviceAux(result);
				return result;
			}

			private DeviceListResult parseDeviceAux(String resultContent) {
				int startIndex = 0;
				int endIndex = 0;
				// The search key keeps its trailing space, so only an occurrence followed by a
				// space is matched.
				String statList = "DHCPDynList ";
				startIndex = resultContent.indexOf(statList, 0);
				startIndex = resultContent.indexOf("(", startIndex) + "(".length();
				endIndex = resultContent.indexOf(")", startIndex);
				String deviceInfo = resultContent.substring(startIndex, endIndex).replaceAll("\n", "").replaceAll("\"", "");
				String pattern = "";
				deviceInfo.matches(pattern);
				String[] deviceInfoContentArray = deviceInfo.split(",");
				if (deviceInfoContentArray.length >= 4) {
					int index = 0;
					DeviceListResult deviceListArray = new DeviceListResult();
					// Records are four fields each: name, MAC, IP and connect time. A trailing
					// partial record is dropped, so 9 fields give 2 devices and the ninth field is
					// ignored.
					while (index + 4 <= deviceInfoContentArray.length) {
						DeviceListResult.DeviceInfo device = new DeviceListResult.DeviceInfo();
						device.deviceName = deviceInfoContentArray[index++];
						device.mac = deviceInfoContentArray[index++];
						device.ip = deviceInfoContentArray[index++];
						device.connectTime = deviceInfoContentArray[index++];
						deviceListArray.list.add(device);
					}
					return deviceListArray;
				}
				// With fewer than 4 fields (no clients), the result is empty.
				return new DeviceListResult();
			}

			// Every device first gets type 4 and a fixed text for company and model. The local
			// device table is then tried in order, and the first entry whose mac is a
			// case-insensitive prefix of the device MAC, with ':' and '-' removed, supplies type,
			// company and model. For example, AA-BB-CC-11-22-33 becomes AABBCC112233, which
			// matches a local mac of aabbcc. A JSONException ends matching for all remaining
			// devices, which keep the defaults.
			private DeviceListResult matchDeviceAux(DeviceListResult jsonArray) {
				try {
					for(DeviceListResult.DeviceInfo item: jsonArray.list) {
						item.type = 4;
						item.company = "\u672a\u77e5";
						item.model = "\u672a\u77e5";
						JSONArray locaArray = AppConfig.getInstance().getLocalDevices();
						LABEL:
						for (int j = 0; j < locaArray.length(); j++) {
							JSONObject jsonLocal = locaArray.getJSONObject(j);
							String localMac = jsonLocal.getString("mac");
							String mac = item.mac.replaceAll(":", "").replaceAll("\\-", "");
							String jsonMac = mac.substring(0, localMac.length());
							if (jsonMac.equalsIgnoreCase(localMac)) {
								item.type = Integer.parseInt(jsonLocal.getString("type"));
								item.company = jsonLocal.getString("company");
								item.model = jsonLocal.getString("device");
								break LABEL;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return jsonArray;

			}

		};
	}

	/**
	 * 查询防火墙及mac地址过滤状态
	 */
	protected IProcess<FirewallStateResult> returnFirewallStateProcess(final String... args) {
		return new SimpleProcess<FirewallStateResult>(args) {
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress()
						+ "/userRpm/FireWallRpm.htm");
				req.reqMethod = MyHttpHelper.GET;
				req.headers.put("Accept-Encoding", "gzip,deflate,sdch");
				req.headers.put("Accept-Language", "zh-CN,zh;q=0.8");
				req.headers.put("Authorization",
						"Basic " + Base64Helper.encodeBase64(args[0] + ":" + args[1]));
				return req;
			}

			// Takes the first SCRIPT element, keeps the text between its first '(' and the
			// following ')', and splits it on commas. isFirewallOpen is set when field 0 is '1',
			// isMacFilterOpen when field 4 is '1', and isMacEnable is true unless field 5 is '1'.
			// Without a SCRIPT element or a '(', the flags keep their defaults.
			@Override
			public FirewallStateResult parserResp(String response) {
				FirewallStateResult result = new FirewallStateResult();
				Document doc = Jsoup.parse(response);
				Element e = doc.select("SCRIPT").first();
				if (e != null) {
					String data = e.data().replaceAll("\n", "");
					if (data.contains("(")) {
						data = data.substring(data.indexOf('(') + 1);
						data = data.substring(0, data.indexOf(')'));
						McLog.i("returnFirewallProcess.parserResp:data = " + data);
						String[] ss = data.split("\\,");
						if (ss != null && ss.length > 4) {
							result.isFirewallOpen = "1".equals(ss[0]);
							result.isMacFilterOpen = "1".equals(ss[4]);
							result.isMacEnable = !"1".equals(ss[5]);	
						}
					}
				}
				return result;
			}
		};
	}

	/**
	 * 查询mac过滤
	 */
	protected IProcess<FirewallFilterResult> returnFireWallFilterListProcess(final String... args) {
		return new SimpleProcess<FirewallFilterResult>(args) {
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress()
						+ "/userRpm/LanMacFilterRpm.htm");
				req.reqMethod = MyHttpHelper.GET;
				// A null third argument leaves Page out, which is how getConnectionDevices
				// requests the first page.
				if(args[2] != null){
					req.params.put("Page", args[2]);
				}
				req.headers.put("Accept-Encoding", "gzip,deflate,sdch");
				req.headers.put("Accept-Language", "zh-CN,zh;q=0.8");
				req.headers.put("Authorization",
						"Basic " + Base64Helper.encodeBase64(args[0] + ":" + args[1]));
				return req;
			}

			// The first SCRIPT holds entries of three fields each: MAC, description and enable
			// flag. The last two fields of the array are left out of the loop, and an entry is
			// added only when its enable field is reached, so the 9-field sample below yields two
			// entries.
			@Override
			public FirewallFilterResult parserResp(String response) {
				FirewallFilterResult result = new FirewallFilterResult();
				Document doc = Jsoup.parse(response);
				Element e = doc.select("SCRIPT").first();
				if (e != null) {
					List<FirewallFilterResult.FilterDeviceInfo> list = new ArrayList<FirewallFilterResult.FilterDeviceInfo>();
					String data = e.data();
					data = data.substring(data.indexOf('(') + 1); //("00:00:00:00:00:00","Mac1_Desc","0","00:00:00:00:00:00","Mac2_Desc","0",0,0,0);
					data = data.substring(0, data.indexOf(')'));
					String[] ss = data.replaceAll("\n", "").replaceAll("\"", "").split("\\,");
					FirewallFilterResult.FilterDeviceInfo info = null;
					for (int i = 0; i < ss.length - 2; i++) {
						switch (i % 3) {
						case 0:
							info = new FirewallFilterResult.FilterDeviceInfo();
							info.mac = ss[i];
							break;
						case 1:
							info.desc = ss[i];
							break;
						case 2:
							try {
								// A non-numeric enable value is ignored, leaving enable at its
								// default.
								info.enable = Integer.parseInt(ss[i]);
							} catch (Exception ex) {
							}
							list.add(info);
							break;
						default:
							break;
						}
					}
					result.list = list;
				}
				// The second SCRIPT holds paging data: nextPage is field 3 plus one, so "1" gives
				// 2, and hashNext is set when field 4 equals "0".
				e = doc.select("SCRIPT").get(1);
				if (e != null) {
					String data = e.data();
					data = data.substring(data.indexOf('(') + 1);
					data = data.substring(0, data.indexOf(')'));
					String[] ss = data.replaceAll("\n", "").replaceAll("\"", "").split("\\,");
					result.hashNext = "0".equals(ss[4]);
					result.nextPage = Integer.parseInt(ss[3]) + 1;
				}
				return result;
			}
		};
	}

	/**
	 * 开启mac地址过滤
	 */
	@Override
	protected IProcess<BaseResult> returnSetFireWallEnableProcess(final String... args) {
		return new SimpleProcess<BaseResult>(args) {
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress()
						+ "/userRpm/FireWallRpm.htm");
				req.reqMethod = MyHttpHelper.GET;
				// FireWall, MacFilt and MacRule are sent as fixed values together with the Save
				// field; the parser ignores the response.
				req.params.put("FireWall", "2");
				req.params.put("MacFilt", "2");
				req.params.put("MacRule", "0");
				req.params.put("Save", "%B1%A3+%B4%E6");
				// %B1%A3+%B4%E6对应的中文为'保 存'

				req.headers.put("Accept-Encoding", "gzip,deflate,sdch");
				req.headers.put("Accept-Language", "zh-CN,zh;q=0.8");
				req.headers.put("Authorization",
						"Basic " + Base64Helper.encodeBase64(args[0] + ":" + args[1]));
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
	 * 添加设备到mac过滤
	 */
	@Override
	protected IProcess<BaseResult> returnAddDeviceToFirewallProcess(final String... args) {
		return new SimpleProcess<BaseResult>(args) {
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress()
						+ "/userRpm/LanMacFilterRpm.htm");
				req.reqMethod = MyHttpHelper.GET;
				// The args are name, password, MAC and description. Only the description goes
				// through encodeParam; the MAC is sent as given, alongside fixed State, Changed,
				// SelIndex and Page values.
				req.params.put("Mac", args[2]);
				req.params.put("Desc", MyHttpHelper.encodeParam(args[3]));
				req.params.put("State", "1");
				req.params.put("Changed", "0");
				req.params.put("SelIndex", "0");
				req.params.put("Page", "1");
				req.params.put("Save", "%B1%A3+%B4%E6");
				// %B1%A3+%B4%E6(也就是"保 存")
				req.headers.put("Connection", "keep-alive ");
				req.headers.put("Authorization",
						"Basic " + Base64Helper.encodeBase64(args[0] + ":" + args[1]));
				req.headers.put("User-Agent", "1");
				req.headers.put("DNT", "1");
				req.headers.put("Accept-Encoding", "gzip,deflate");
				return req;
			}

			@Override
			public BaseResult parserResp(String response) {
				BaseResult result = new BaseResult();
				return result;
			}
		};
	};

	/**
	 * 从mac过滤中移除设备
	 */
	@Override
	protected IProcess<BaseResult> returnRemoveDeviceFromFirewallProcess(final String... args) {
		return new SimpleProcess<BaseResult>(args) {
			@Override
			public BaseReq getProcessReq() {
				BaseReq req = new BaseReq("http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress()
						+ "/userRpm/LanMacFilterRpm.htm");
				req.reqMethod = MyHttpHelper.GET;
				// Del carries args[2] unchanged, and the response is not inspected.
				req.params.put("Del", args[2]);
				req.headers.put("Accept-Encoding", "gzip,deflate,sdch");
				req.headers.put("Accept-Language", "zh-CN,zh;q=0.8");
				req.headers.put("Authorization",
						"Basic " + Base64Helper.encodeBase64(args[0] + ":" + args[1]));
				return req;
			}

			@Override
			public BaseResult parserResp(String response) {
				BaseResult result = new BaseResult();
				return result;
			}
		};
	};

}
