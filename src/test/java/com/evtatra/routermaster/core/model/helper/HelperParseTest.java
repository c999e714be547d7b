/*
 * Feeds TpLinkelper, FastHelper, NetCoreHelper and TendaHelper raw reply text, in the form each
 * brand's router pages take. It checks the JSON they build: a device array whose objects carry
 * name, mac, company and type, and a router-info object with hardware_version, time, mac and ip.
 * The cases cover empty lists, malformed fields and login or error pages returned in place of
 * data. For those, the parsers give empty arrays, partial objects or null instead of throwing.
 */
package com.evtatra.routermaster.core.model.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old API's parsers: each brand's router info and device list replies. */
@RunWith(RobolectricTestRunner.class)
public class HelperParseTest {

	/**
	 * Checks the four fields every parsed device carries; extra fields such as model are checked
	 * separately.
	 */
	static void assertDevice(JSONObject device, String name, String mac, String company, int type) throws Exception {
		assertEquals(name, device.getString("name"));
		assertEquals(mac, device.getString("mac"));
		assertEquals(company, device.getString("company"));
		assertEquals(type, device.getInt("type"));
	}

	@Test
	public void tpLinkDhcpListAndStatus() throws Exception {
		// DHCPDynList holds four values per client (name, MAC, IP, lease) and ends with "0,0";
		// those trailing zeros produce no device, so two clients give two entries.
		JSONArray devices = new TpLinkelper().parseDevice("<script type=\"text/javascript\">\nvar DHCPDynList = new Array(\n"
				+ "\"MacBook\",\"00-1C-B3-00-00-03\",\"127.0.0.3\",\"01:00:00\",\n"
				+ "\"Unknown5\",\"AA-BB-CC-00-00-05\",\"127.0.0.5\",\"00:30:00\",\n0,0 );\n</script>");
		assertEquals(2, devices.length());
		// The known MAC prefix gives company apple, type 1 and model Apple; the unknown AA-BB-CC
		// prefix gives "未知" and type 4.
		assertDevice(devices.getJSONObject(0), "MacBook", "00-1C-B3-00-00-03", "apple", 1);
		assertEquals("Apple", devices.getJSONObject(0).getString("model"));
		assertDevice(devices.getJSONObject(1), "Unknown5", "AA-BB-CC-00-00-05", "未知", 4);
		assertEquals(0, new TpLinkelper().parseDevice("<script>\nvar DHCPDynList = new Array(\n0,0 );\n</script>").length()); // no clients

		JSONObject info = new TpLinkelper().parseRouterInfo(
				"<script>\nvar statusPara = new Array(1,1,1,22,3600,\"1.0.0 Build 1\",\"WR-V1\",0,0 );\n</script>\n"
				+ "<script>\nvar wlanPara = new Array(1,\"Home\",1,6,\"02-00-00-00-00-01\",\"127.0.0.1\",0,0 );\n</script>");
		assertEquals("WR-V1", info.getString("hardware_version"));
		// The fifth statusPara value, 3600, is uptime in seconds and comes back in milliseconds:
		// 3600 * 1000 = 3600000.
		assertEquals(3600000L, info.getLong("time"));
		// mac and ip are the fifth and sixth values of wlanPara.
		assertEquals("02-00-00-00-00-01", info.getString("mac"));
		assertEquals("127.0.0.1", info.getString("ip"));
		// an uptime that is no number ends the parse after the version
		info = new TpLinkelper().parseRouterInfo("var statusPara = new Array(1,1,1,22,up,\"1.0\",\"WR-V1\",0,0 );"
				+ "var wlanPara = new Array(1,\"Home\",1,6,\"02-00-00-00-00-01\",\"127.0.0.1\",0,0 );");
		assertEquals("WR-V1", info.getString("hardware_version"));
		assertFalse(info.has("mac"));
	}

	@Test
	public void fastAssociatedDevices() throws Exception {
		// Each "[1,n,0,0,0,0]0" line starts one associated client, whose key=value lines follow;
		// "[error]0" ends the reply, and X_TP_HostName becomes the name.
		JSONArray devices = new FastHelper().parseDevice("[1,1,0,0,0,0]0\nassociatedDeviceMACAddress=64:09:80:00:00:02\n"
				+ "X_TP_TotalPacketsSent=10\nX_TP_TotalPacketsReceived=20\nX_TP_HostName=MyPhone\n"
				+ "[1,2,0,0,0,0]0\nassociatedDeviceMACAddress=AA:BB:CC:00:00:05\n"
				+ "X_TP_TotalPacketsSent=10\nX_TP_TotalPacketsReceived=20\nX_TP_HostName=Unknown5\n[error]0\n");
		assertEquals(2, devices.length());
		assertDevice(devices.getJSONObject(0), "MyPhone", "64:09:80:00:00:02", "xiaomi", 1);
		assertDevice(devices.getJSONObject(1), "Unknown5", "AA:BB:CC:00:00:05", "未知", 4);
	}

	@Test
	public void netcoreJoinsHostsWithDhcpClientsByIpAndReadsRunTime() throws Exception {
		String reply = "{'version':'V1.0','run_time':'1.2.3.4','mac_addr':'02:00:00:00:00:01','wan_ip':'10.0.0.2',\n"
				+ "'host_monitor_list':[{'lan_ip':'127.0.0.4','lan_name':'HuaweiPad'},{'lan_ip':'127.0.0.9','lan_name':'Gone'}],\n"
				+ "'dhcp_client_list':[{'ip':'127.0.0.4','mac':'00-E0-FC-00-00-04','time':'3600'}]}";
		JSONArray devices = new NetCoreHelper().parseDevice(reply);
		assertEquals(1, devices.length());
		assertDevice(devices.getJSONObject(0), "HuaweiPad", "00-E0-FC-00-00-04", "huawei", 2);

		JSONObject info = new NetCoreHelper().parseRouterInfo(reply);
		assertEquals("V1.0", info.getString("hardware_version"));
		assertEquals(86400 + 2 * 3600 + 3 * 60 + 4, info.getLong("time"));
		assertEquals("10.0.0.2", info.getString("ip"));
		// The same total given as plain seconds is not read that way and yields time 0.
		assertEquals(0, new NetCoreHelper().parseRouterInfo(reply.replace("1.2.3.4", "93784")).getLong("time"));
		// An HTML error page gives null info but empty device and flow arrays.
		assertNull(new NetCoreHelper().parseRouterInfo("<html>401</html>"));
		assertEquals(0, new NetCoreHelper().parseDevice("<html>401</html>").length());
		assertEquals(0, new NetCoreHelper().parseFlowInfos("<html>401</html>").length());
	}

	@Test
	public void tendaDhcpListAndStatus() throws Exception {
		// Each dhcpList entry is one semicolon-separated string; the entry whose last field is
		// empty is left out, so one device remains.
		JSONArray devices = new TendaHelper().parseDevice("<script>var dhcpList=new Array("
				+ "'MacBook;127.0.0.3;00-1C-B3-00-00-03;1;5400','NoTime;127.0.0.6;AA-BB-CC-00-00-06;1;');</script>");
		assertEquals(1, devices.length());
		assertDevice(devices.getJSONObject(0), "MacBook", "00-1C-B3-00-00-03", "apple", 1);

		JSONObject info = new TendaHelper().parseRouterInfo(
				"<script>var lan_ip=\"127.0.0.1\",hw_ver=\"V1.0\",uptime=\"3600\",lan_mac=\"02:00:00:00:00:01\",end=0;</script>");
		assertEquals("V1.0", info.getString("hardware_version"));
		// Tenda's uptime stays in seconds, unlike TP-LINK's, which is converted to milliseconds.
		assertEquals(3600, info.getLong("time"));
		assertEquals("02:00:00:00:00:01", info.getString("mac"));
		// With no lan_ip in the text, ip is the fixed text "无法获取" rather than missing.
		assertEquals("无法获取", new TendaHelper().parseRouterInfo("").getString("ip"));
		// An uptime that is not a number leaves time out, while the fields before it still parse.
		info = new TendaHelper().parseRouterInfo("var lan_ip=\"127.0.0.1\",hw_ver=\"V1.0\",uptime=\"1 h\",lan_mac=\"02\",end=0;");
		assertEquals("V1.0", info.getString("hardware_version"));
		assertFalse(info.has("time"));

		// the login page, as the router answers once the session expired
		String login = "<html><body><form action=\"/LoginCheck\"></form></body></html>";
		assertEquals(0, new TendaHelper().parseDevice(login).length());
		assertEquals(0, new TendaHelper().parseFlowInfos(login).length());
		assertFalse(new TendaHelper().parseRouterInfo(login).has("time"));
	}
}
