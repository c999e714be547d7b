/*
 * Stand-in for the home router (a device that can't be had here). Not part of the app.
 *
 * One small HTTP server on 127.0.0.1 playing one brand: TP-LINK (default), FAST, NETCORE or TENDA.
 * It serves the pages that each brand's code in src/main requests,
 * answered live from its own state: admin account, DHCP clients, MAC filter list (TP-LINK, NETCORE,
 * TENDA), FAST RULE/INTERNAL_HOST tables and objects (FIREWALL, ...), firewall flags, reboot count.
 * Every reply names the brand in "Server: <BRAND> stand-in" (and, on 401, in the Basic realm).
 * /igd.xml is the UPnP device description (brand in <manufacturer>); startSsdp() answers M-SEARCH
 * with a LOCATION pointing at it.
 *
 * Run alone:  javac -d /tmp/standin stubs/standin/RouterStandIn.java
 *             java -cp /tmp/standin standin.RouterStandIn [BRAND [PORT]]
 *             (or -Drouter.brand=FAST -Drouter.port=18080; port 80 needs root; SSDP on UDP 1900)
 * From tests: RouterStandIn r = RouterStandIn.start("FAST", 80); r.startSsdp(1900); ... r.stop();
 */
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RouterStandIn {

	/** A DHCP client. mac is kept with '-' separators (TP-LINK pages); the other brands get ':'. */
	public static class Client {
		public final String name, mac, ip;
		public final int lease;	// seconds
		public final long bytes, rate;	// traffic counters for the flow pages

		Client(String name, String mac, String ip, int lease, long bytes, long rate) {
			this.name = name;
			this.mac = mac;
			this.ip = ip;
			this.lease = lease;
			this.bytes = bytes;
			this.rate = rate;
		}

		public String mac(char sep) {
			return mac.replace('-', sep);
		}
	}

	/** A MAC filter entry (TP-LINK list, NETCORE kick list, TENDA CL slots). */
	public static class MacEntry {
		public final String mac, desc;
		public final int state;

		MacEntry(String mac, String desc, int state) {
			this.mac = mac;
			this.desc = desc;
			this.state = state;
		}
	}

	/** A FAST table row (RULE, INTERNAL_HOST): id and key=value fields in reply order. */
	public static class Entry {
		public final String id;
		public final Map<String, String> f = new LinkedHashMap<String, String>();

		Entry(String id, String... keys) {
			this.id = id;
			for (String k : keys) {
				f.put(k, "");
			}
		}
	}

	static final int PAGE_SIZE = 2;	// TP MAC filter page size
	static final String[] RULE_KEYS = {"enable", "action", "ruleName", "internalHostRef", "externalHostRef", "scheduleRef", "direction", "protocol"};
	static final String[] HOST_KEYS = {"entryName", "mac", "type"};
	static final Pattern FAST_HEAD = Pattern.compile("\\[([^#\\]]+)#([^,#]*)[^\\]]*\\](\\d+),(\\d+)");

	public final String brand;
	public final int httpPort;
	public String adminName = "admin", adminPwd = "admin";
	public final List<Client> clients = new ArrayList<Client>();
	/** TP-LINK MAC filter, NETCORE kicked MACs, TENDA CL slots */
	public final List<MacEntry> macFilter = new ArrayList<MacEntry>();
	/** TP-LINK FireWallRpm (FireWall, MacFilt, MacRule); NETCORE mac_filter_enable / mac_filter_rule */
	public boolean firewall, macFilterOn;
	public int macRule;
	/** TP-LINK SystemStatisticRpm statOn */
	public boolean statOn;
	public final List<Entry> fastRules = new ArrayList<Entry>(), fastHosts = new ArrayList<Entry>();
	/** FAST single objects: FIREWALL, STAT_CFG, HTTP_CFG, APP_CFG */
	public final Map<String, Map<String, String>> fastObjects = new HashMap<String, Map<String, String>>();
	public int reboots;

	private int nextId = 1;
	private long bootTime = System.currentTimeMillis();
	private final HttpServer http;
	private final ExecutorService pool;
	private MulticastSocket ssdp;

	private RouterStandIn(String brand, int port) throws IOException {
		this.brand = brand.toUpperCase(Locale.ROOT);
		if (!Arrays.asList("TP-LINK", "FAST", "NETCORE", "TENDA").contains(this.brand)) {
			throw new IllegalArgumentException("brand: TP-LINK, FAST, NETCORE or TENDA");
		}
		// Four fixed clients at loopback addresses. Their lease, byte and rate values never
		// change, whereas a real router's leases count down and its traffic counters grow.
		clients.add(new Client("MyPhone", "64-09-80-00-00-02", "127.0.0.2", 7200, 3 << 20, 2048));
		clients.add(new Client("MacBook", "00-1C-B3-00-00-03", "127.0.0.3", 5400, 12 << 20, 10240));
		clients.add(new Client("HuaweiPad", "00-E0-FC-00-00-04", "127.0.0.4", 3600, 1 << 20, 512));
		clients.add(new Client("Unknown5", "AA-BB-CC-00-00-05", "127.0.0.5", 1800, 200 << 10, 0));
		if (this.brand.equals("TP-LINK")) {
			macFilter.add(new MacEntry("11-22-33-44-55-01", "OldTablet", 1));
			macFilter.add(new MacEntry("00-E0-FC-00-00-04", "HuaweiPad", 1));
			macFilter.add(new MacEntry("11-22-33-44-55-02", "OldTv", 1));
		}
		if (this.brand.equals("FAST")) {
			// parental-control host slots 1..4 (set by the kick, skipped by the app's host list)
			for (int i = 1; i <= 4; i++) {
				fastHosts.add(fastEntry(HOST_KEYS, "entryName", "childMac" + i, "mac", "", "type", "1"));
			}
			fastHosts.add(fastEntry(HOST_KEYS, "entryName", "HuaweiPad", "mac", "00:E0:FC:00:00:04", "type", "1"));
			fastRules.add(fastEntry(RULE_KEYS, "enable", "1", "action", "1", "ruleName", "HuaweiPad", "internalHostRef", "HuaweiPad",
					"direction", "0", "protocol", "3"));
			fastObjects.put("FIREWALL", map("enable", "0", "defaultAction", "0", "enalbeParentCtrl", "0", "parentMac", ""));
			fastObjects.put("STAT_CFG", map("enable", "0"));
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		httpPort = http.getAddress().getPort();
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "RouterStandIn-http");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
	}

	public static RouterStandIn start(String brand, int httpPort) {
		try {
			RouterStandIn r = new RouterStandIn(brand, httpPort);
			r.http.start();
			System.out.println("[RouterStandIn] " + r.brand + " on http://127.0.0.1:" + r.httpPort);
			return r;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Answers M-SEARCH (from loopback senders) with ssdpReply(httpPort), unicast to the sender. */
	public void startSsdp(int ssdpPort) {
		final MulticastSocket s;
		try {
			s = new MulticastSocket(null);
			s.setReuseAddress(true);
			s.bind(new InetSocketAddress(ssdpPort));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		try {
			NetworkInterface lo = NetworkInterface.getByInetAddress(InetAddress.getByName("127.0.0.1"));
			if (lo == null) {
				throw new IOException("no loopback interface");
			}
			// Joins the SSDP group on the loopback interface only. A real gateway listens on its
			// LAN interface.
			s.joinGroup(new InetSocketAddress(InetAddress.getByName("239.255.255.250"), 0), lo);
		} catch (IOException e) {
			System.out.println("[RouterStandIn] SSDP: joining 239.255.255.250 failed (" + e + "), answering unicast M-SEARCH only");
		}
		ssdp = s;
		Thread t = new Thread(() -> {
			byte[] buf = new byte[2048];
			while (!s.isClosed()) {
				try {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					s.receive(p);
					String msg = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
					// Only loopback senders get an answer. A real gateway answers searches from
					// any host on its LAN.
					if (msg.contains("M-SEARCH") && p.getAddress().isLoopbackAddress()) {
						byte[] reply = ssdpReply(httpPort).getBytes(StandardCharsets.US_ASCII);
						s.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
					}
				} catch (IOException e) {
					// socket closed by stop()
				}
			}
		}, "RouterStandIn-SSDP");
		t.setDaemon(true);
		t.start();
		System.out.println("[RouterStandIn] SSDP on UDP " + ssdpPort);
	}

	public static String ssdpReply(int httpPort) {
		return "HTTP/1.1 200 OK\r\nLOCATION: http://127.0.0.1:" + httpPort + "/igd.xml\r\n"
				+ "ST: urn:schemas-upnp-org:device:InternetGatewayDevice:1\r\n"
				+ "USN: uuid:standin::urn:schemas-upnp-org:device:InternetGatewayDevice:1\r\n"
				+ "CACHE-CONTROL: max-age=120\r\nEXT:\r\n\r\n";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		if (ssdp != null) {
			ssdp.close();
		}
	}

	public static void main(String[] args) {
		String brand = args.length > 0 ? args[0] : System.getProperty("router.brand", "TP-LINK");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("router.port", 80);
		start(brand, port).startSsdp(Integer.getInteger("router.ssdpPort", 1900));
	}

	// ---------------------------------------------------------------- HTTP

	static class Reply {
		final int code;
		final String body;

		Reply(int code, String body) {
			this.code = code;
			this.body = body;
		}
	}

	static Reply ok(String body) {
		return new Reply(200, body);
	}

	private void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		if (path == null || path.isEmpty()) {
			path = "/";
		}
		String query = x.getRequestURI().getRawQuery();
		// never read a body on GET (one GET carries "Content-Length: 27" and no body)
		String body = "POST".equals(x.getRequestMethod()) ? new String(readAll(x.getRequestBody()), StandardCharsets.ISO_8859_1) : "";
		Reply r;
		try {
			synchronized (this) {
				r = route(path, query, body, x.getRequestHeaders());
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			r = new Reply(500, "<html><body>500 " + e + "</body></html>");
		}
		System.out.println("[RouterStandIn] " + x.getRequestMethod() + " " + x.getRequestURI() + " -> " + r.code);
		byte[] b = r.body.getBytes("GBK");
		Headers h = x.getResponseHeaders();
		h.set("Server", brand + " stand-in");
		h.set("Content-Type", path.endsWith(".xml") ? "text/xml" : "text/html; charset=GBK");
		if (r.code == 401) {
			h.set("WWW-Authenticate", "Basic realm=\"" + brand + " router\"");
		}
		x.sendResponseHeaders(r.code, b.length);
		OutputStream out = x.getResponseBody();
		out.write(b);
		out.close();
	}

	private Reply route(String path, String query, String body, Headers h) {
		if (path.equals("/igd.xml")) {
			// This description holds only the device type, names and UDN. A real
			// InternetGatewayDevice description also lists its services and embedded devices, so
			// code looking for those finds nothing here.
			return ok("<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>\n"
					+ "<deviceType>urn:schemas-upnp-org:device:InternetGatewayDevice:1</deviceType>\n"
					+ "<friendlyName>Router stand-in</friendlyName><manufacturer>" + brand + "</manufacturer>\n"
					+ "<modelName>stand-in</modelName><UDN>uuid:standin</UDN></device></root>\n");
		}
		if (brand.equals("FAST")) {
			return fast(path, query, body, h);
		}
		Map<String, String> p = form(query, new HashMap<String, String>());
		form(body, p);	// NETCORE / TENDA send Map params of a POST as a form body
		if (brand.equals("TP-LINK")) {
			return tp(path, p, h);
		}
		return brand.equals("NETCORE") ? netcore(path, p, h) : tenda(path, p);
	}

	// ---------------------------------------------------------------- TP-LINK

	private Reply tp(String path, Map<String, String> p, Headers h) {
		if (!basicOk(h)) {
			return new Reply(401, "<html><body>401 Unauthorized</body></html>");
		}
		StringBuilder b = new StringBuilder();
		switch (path) {
		case "/":
			return ok("<html><body>Router stand-in</body></html>");
		case "/userRpm/AssignedIpAddrListRpm.htm":
			b.append("<script type=\"text/javascript\">\nvar DHCPDynList = new Array(\n");
			for (Client c : clients) {
				b.append(q(c.name)).append(',').append(q(c.mac)).append(',').append(q(c.ip)).append(',').append(q(hms(c.lease))).append(",\n");
			}
			return ok(b.append("0,0 );\n</script>\n").toString());
		case "/userRpm/LanMacFilterRpm.htm":
			if (p.containsKey("Save") && p.containsKey("Mac")) {
				macFilter.add(new MacEntry(p.get("Mac"), g(p, "Desc"), num(p.get("State"), 1)));
			}
			int del = num(p.get("Del"), -1);
			if (del >= 0 && del < macFilter.size()) {
				macFilter.remove(del);
			}
			int page = Math.max(1, num(p.get("Page"), 1));
			int pages = Math.max(1, (macFilter.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			b.append("<script>\nvar macFilterList = new Array(\n");
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, macFilter.size()); i++) {
				MacEntry e = macFilter.get(i);
				b.append(q(e.mac)).append(',').append(q(e.desc)).append(',').append(e.state).append(",\n");
			}
			b.append("0,0 );\n</script>\n<script>\nvar macFilterPara = new Array(").append(macRule).append(',').append(macFilterOn ? 1 : 0)
					.append(',').append(macFilter.size()).append(',').append(page).append(',').append(page < pages ? 0 : 1)
					.append(',').append(PAGE_SIZE).append(",0 );\n</script>\n");
			return ok(b.toString());
		case "/userRpm/FireWallRpm.htm":
			if (p.containsKey("Save")) {	// checkboxes: present = on
				firewall = p.containsKey("FireWall");
				macFilterOn = p.containsKey("MacFilt");
				macRule = num(p.get("MacRule"), 0);
			}
			return ok("<script>\nvar firewallPara = new Array(" + (firewall ? 1 : 0) + ",0,0,0," + (macFilterOn ? 1 : 0) + "," + macRule + ",0,0 );\n</script>\n");
		case "/userRpm/StatusRpm.htm":
			// Every value here is fixed except the uptime. A real router reports its actual
			// firmware, wireless and WAN status.
			return ok("<script>\nvar statusPara = new Array(1,1,1,22," + uptime() + ",\"1.0.0 Build 1\",\"STANDIN-V1\",0,0 );\n</script>\n"
					+ "<script>\nvar wlanPara = new Array(1,\"StandIn\",1,6,\"02-00-00-00-00-01\",\"127.0.0.1\",0,0 );\n</script>\n");
		case "/userRpm/SystemStatisticRpm.htm":
			if ("On".equals(p.get("statOn"))) {
				statOn = true;
			}
			b.append("<script>\nvar StatRulePara = new Array(").append(statOn ? 1 : 0).append(",10,0,0 );\n</script>\n<script>\nvar statList = new Array(\n");
			for (Client c : statOn ? clients : Collections.<Client>emptyList()) {
				b.append(q(c.ip)).append(',').append(q(c.mac)).append(',').append(c.bytes / 1024).append(',').append(c.bytes)
						.append(',').append(c.rate / 1024).append(',').append(c.rate).append(",\n");
			}
			return ok(b.append("0,0 );\n</script>\n").toString());
		case "/userRpm/ChangeLoginPwdRpm.htm":
			if (p.containsKey("Save")) {
				if (!adminName.equals(p.get("oldname")) || !adminPwd.equals(p.get("oldpassword")) || !g(p, "newpassword").equals(g(p, "newpassword2"))) {
					return new Reply(403, "<html><body>wrong old name or password</body></html>");
				}
				adminName = g(p, "newname");
				adminPwd = g(p, "newpassword");
			}
			return ok("<html><body>Change login password</body></html>");
		case "/userRpm/SysRebootRpm.htm":
			if (p.containsKey("Reboot")) {
				reboot();
			}
			return ok("<html><body>Reboot</body></html>");
		default:
			return notFound();
		}
	}

	// ---------------------------------------------------------------- FAST

	private Reply fast(String path, String query, String body, Headers h) {
		if (!cookieOk(h)) {
			return ok("<html><body><div id=\"loginBox\">password <input type=\"password\" id=\"pcPassword\"></div></body></html>");
		}
		switch (path) {
		case "/":
			return ok("<html><body>Router stand-in</body></html>");
		case "/main/status.htm":
			return ok("<html><body>uptime " + uptime() + " s, " + clients.size() + " hosts</body></html>");
		case "/cgi":
			return ok(cgi(query, body));
		default:
			return notFound();
		}
	}

	/** Body: sections "[OID#id,...#...]index,count" + count lines; query: one op per section index. */
	private String cgi(String query, String body) {
		String[] ops = query == null ? new String[0] : query.split("&");
		String[] lines = body.split("\r?\n");
		StringBuilder out = new StringBuilder();
		int err = 0;
		for (int i = 0; i < lines.length && err == 0; i++) {
			Matcher m = FAST_HEAD.matcher(lines[i]);
			if (!m.matches()) {
				continue;
			}
			int idx = Integer.parseInt(m.group(3)), n = Integer.parseInt(m.group(4));
			List<String> names = new ArrayList<String>();
			Map<String, String> kv = new LinkedHashMap<String, String>();
			for (int k = 0; k < n && i + 1 < lines.length; k++) {
				String l = lines[++i];
				int e = l.indexOf('=');
				if (e < 0) {
					names.add(l.trim());
				} else {
					kv.put(l.substring(0, e), l.substring(e + 1));
				}
			}
			err = section(idx < ops.length ? num(ops[idx], 0) : 0, m.group(1), m.group(2), idx, names, kv, out);
		}
		return out.append("[error]").append(err).append('\n').toString();
	}

	private int section(int op, String oid, String id, int idx, List<String> names, Map<String, String> kv, StringBuilder out) {
		List<Entry> table = oid.equals("RULE") ? fastRules : oid.equals("INTERNAL_HOST") ? fastHosts : null;
		switch (op) {
		case 1:	// read one object
			out.append("[0,0,0,0,0,0]").append(idx).append('\n');
			fields(out, fastObjects.containsKey(oid) ? fastObjects.get(oid) : Collections.<String, String>emptyMap(), names);
			return 0;
		case 5:	// read a list
			List<Entry> rows = oid.equals("LAN_HOST_ENTRY") ? lanHosts() : table != null ? table : Collections.<Entry>emptyList();
			for (Entry e : rows) {
				out.append('[').append(e.id).append(",0,0,0,0,0]").append(idx).append('\n');
				fields(out, e.f, names);
			}
			return 0;
		case 2:	// set
			if (table == null) {
				if (!fastObjects.containsKey(oid)) {
					fastObjects.put(oid, new LinkedHashMap<String, String>());
				}
				fastObjects.get(oid).putAll(kv);
				return 0;
			}
			Entry e = find(table, "id", id);
			if (e == null) {
				return 1;
			}
			e.f.putAll(kv);
			return 0;
		case 3:	// add
			if (table == null) {
				return 1;
			}
			if (table == fastHosts && find(table, "entryName", kv.get("entryName")) != null) {
				return 1001;	// name exists
			}
			Entry added = new Entry(String.valueOf(nextId++), table == fastRules ? RULE_KEYS : HOST_KEYS);
			added.f.putAll(kv);
			table.add(added);
			out.append('[').append(added.id).append(",0,0,0,0,0]").append(idx).append('\n');
			return 0;
		case 4:	// delete by id
			return table != null && table.remove(find(table, "id", id)) ? 0 : 1;
		case 7:	// action
			if (oid.equals("ACT_REBOOT")) {
				reboot();
			}
			return 0;
		case 8:	// /cgi/auth: oldPwd, name, pwd
			if (!adminPwd.equals(kv.get("oldPwd"))) {
				return 1;
			}
			adminName = g(kv, "name");
			adminPwd = g(kv, "pwd");
			return 0;
		default:
			return 1;
		}
	}

	private List<Entry> lanHosts() {
		List<Entry> rows = new ArrayList<Entry>();
		for (int i = 0; i < clients.size(); i++) {
			Client c = clients.get(i);
			Entry e = new Entry(String.valueOf(i + 1));
			e.f.put("leaseTimeRemaining", String.valueOf(c.lease));
			e.f.put("MACAddress", c.mac(':'));
			e.f.put("hostName", c.name);
			e.f.put("IPAddress", c.ip);
			rows.add(e);
		}
		return rows;
	}

	/** The requested names in request order, or all fields when none were named; LF after every value. */
	private static void fields(StringBuilder out, Map<String, String> f, List<String> names) {
		for (String k : names.isEmpty() ? f.keySet() : names) {
			if (f.containsKey(k)) {
				out.append(k).append('=').append(f.get(k)).append('\n');
			}
		}
	}

	private static Entry find(List<Entry> table, String key, String value) {
		for (Entry e : table) {
			if (key.equals("id") ? e.id.equals(value) : e.f.get(key).equals(value)) {
				return e;
			}
		}
		return null;
	}

	private Entry fastEntry(String[] keys, String... kv) {
		Entry e = new Entry(String.valueOf(nextId++), keys);
		e.f.putAll(map(kv));
		return e;
	}

	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	// ---------------------------------------------------------------- NETCORE

	private Reply netcore(String path, Map<String, String> p, Headers h) {
		if (!basicOk(h)) {
			return new Reply(401, "<html><body>401 Unauthorized</body></html>");
		}
		switch (path) {
		case "/":
			return ok("<html><body>Router stand-in</body></html>");
		case "/cgi-bin-igd/netcore_get.cgi":
			long t = uptime();
			StringBuilder b = new StringBuilder("{\"version\":\"V1.0\",\"run_time\":\"").append(t / 86400).append('.').append(t / 3600 % 24)
					.append('.').append(t / 60 % 60).append('.').append(t % 60).append("\",\"mac_addr\":\"02:00:00:00:00:01\",\"wan_ip\":\"127.0.0.1\",\n\"host_monitor_list\":[");
			for (int i = 0; i < clients.size(); i++) {
				Client c = clients.get(i);
				b.append(i > 0 ? "," : "").append("{\"lan_ip\":\"").append(c.ip).append("\",\"lan_name\":\"").append(c.name)
						.append("\",\"down_byte\":\"").append(c.bytes / 1024).append("KB\",\"up_byte\":\"0B\",\"down_speed\":\"")
						.append(c.rate).append("B/s\",\"up_speed\":\"0B/s\"}");
			}
			b.append("],\n\"dhcp_client_list\":[");
			for (int i = 0; i < clients.size(); i++) {
				Client c = clients.get(i);
				b.append(i > 0 ? "," : "").append("{\"ip\":\"").append(c.ip).append("\",\"mac\":\"").append(c.mac(':'))
						.append("\",\"time\":\"").append(c.lease).append("\"}");
			}
			return ok(b.append("]}\n").toString());
		case "/cgi-bin-igd/netcore_set.cgi":
			if (p.containsKey("save_mac_filter")) {
				macFilterOn = "1".equals(p.get("mac_filter_enable"));
				macRule = num(p.get("mac_filter_rule"), 0);
			}
			if (p.containsKey("save_passwd")) {
				if (!g(p, "new_pwd").equals(g(p, "new_pwd_confirm"))) {
					return new Reply(403, "<html><body>passwords differ</body></html>");
				}
				adminName = g(p, "new_user");
				adminPwd = g(p, "new_pwd");
			}
			if (p.containsKey("add_mac_filter")) {
				macFilter.add(new MacEntry(g(p, "mac_filter"), g(p, "mac_describe"), num(p.get("mac_rule"), 1)));
			}
			if (p.containsKey("reboot")) {
				reboot();
			}
			return ok("<html><body>ok</body></html>");
		default:
			return notFound();
		}
	}

	// ---------------------------------------------------------------- TENDA (only /LoginCheck checks the account)

	private Reply tenda(String path, Map<String, String> p) {
		StringBuilder b = new StringBuilder();
		switch (path) {
		case "/":
			return ok("<html><body><form action=\"/LoginCheck\" method=\"post\"><input name=\"Username\"><input name=\"Password\"></form></body></html>");
		case "/LoginCheck":
			if (adminName.equals(p.get("Username")) && adminPwd.equals(p.get("Password"))) {
				return ok("<html><script>top.location.href='index.asp';</script></html>");
			}
			String addr = httpPort == 80 ? "127.0.0.1" : "127.0.0.1:" + httpPort;	// as the app's address
			return ok("<html><script>top.location.href='http://" + addr + "/login.asp?0';</script></html>");
		case "/lan_dhcp_clients.asp":
			b.append("<script>var dhcpList=new Array(");
			for (int i = 0; i < clients.size(); i++) {
				Client c = clients.get(i);
				b.append(i > 0 ? "," : "").append('\'').append(c.name).append(';').append(c.ip).append(';').append(c.mac(':'))
						.append(";1;").append(c.lease).append('\'');
			}
			return ok(b.append(");</script>\n").toString());
		case "/wireless_state.asp":
			b.append("<table><tbody>");
			for (int i = 0; i < clients.size(); i++) {
				Client c = clients.get(i);
				b.append("<tr><td>").append(i + 1).append("</td><td>").append(c.mac(':')).append("</td><td>").append(c.bytes / 1024).append("KB</td></tr>");
			}
			return ok(b.append("</tbody></table>\n").toString());
		case "/system_status.asp":
			return ok("<script>var lan_ip=\"127.0.0.1\",hw_ver=\"V1.0\",uptime=\"" + uptime() + "\",lan_mac=\"02:00:00:00:00:01\",end=0;</script>\n");
		case "/goform/SysToolChangePwd":
			if (!adminPwd.equals(p.get("SYSOPS")) || !g(p, "SYSPS").equals(g(p, "SYSPS2"))) {
				return new Reply(403, "<html><body>wrong old password</body></html>");
			}
			adminPwd = g(p, "SYSPS");
			return ok("<html><body>ok</body></html>");
		case "/goform/SafeMacFilter":
			// the form carries the whole list: CL1..CL<curNum> = mac,days,times,on,desc
			macFilter.clear();
			for (int i = 1; i <= num(p.get("curNum"), 0); i++) {
				String[] f = g(p, "CL" + i).split(",");
				macFilter.add(new MacEntry(f[0], f.length > 4 ? f[4] : "", f.length > 3 && f[3].equals("on") ? 1 : 0));
			}
			return ok("<html><body>ok</body></html>");
		case "/goform/SysToolReboot":
			reboot();
			return ok("<html><body>ok</body></html>");
		default:
			return notFound();
		}
	}

	// ---------------------------------------------------------------- helpers

	private boolean basicOk(Headers h) {
		String a = h.getFirst("Authorization");
		return a != null && a.startsWith("Basic ") && (adminName + ":" + adminPwd).equals(b64(a.substring(6)));
	}

	/** FAST: "Cookie: Authorization=Basic b64(password)"; the value has a space, so no cookie parser. */
	private boolean cookieOk(Headers h) {
		String c = h.getFirst("Cookie");
		int i = c == null ? -1 : c.indexOf("Authorization=Basic ");
		if (i < 0) {
			return false;
		}
		String v = c.substring(i + "Authorization=Basic ".length());
		return adminPwd.equals(b64(v.indexOf(';') >= 0 ? v.substring(0, v.indexOf(';')) : v));
	}

	private static String b64(String s) {
		try {
			return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * A reboot only counts itself and restarts the uptime clock; all state is kept and the server
	 * keeps answering. A real router drops its connections and is unreachable while it restarts.
	 */
	private void reboot() {
		reboots++;
		bootTime = System.currentTimeMillis();
	}

	private long uptime() {
		return (System.currentTimeMillis() - bootTime) / 1000;
	}

	private static Reply notFound() {
		return new Reply(404, "<html><body>404 Not Found</body></html>");
	}

	/** k=v&k=v into map; "Save" / "Reboot" arrive pre-encoded in GBK, the rest as UTF-8 escapes. */
	private static Map<String, String> form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return into;
		}
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
			into.put(dec(k, "UTF-8"), dec(v, k.equals("Save") || k.equals("Reboot") ? "GBK" : "UTF-8"));
		}
		return into;
	}

	private static String dec(String s, String charset) {
		try {
			return URLDecoder.decode(s, charset);
		} catch (Exception e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1; ) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	private static String g(Map<String, String> p, String k) {
		return p.containsKey(k) ? p.get(k) : "";
	}

	private static int num(String s, int d) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return d;
		}
	}

	private static String q(String s) {
		return "\"" + s + "\"";
	}

	private static String hms(int s) {
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
