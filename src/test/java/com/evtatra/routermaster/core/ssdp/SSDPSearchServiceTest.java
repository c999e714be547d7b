/*
 * Tests SSDPSearchService without real multicast. answerSearch runs the search thread's isRouter
 * on a reply's text and posts what 1 (with the found router's name) or what 2 to the service's
 * handler, which sends the "com.evtatra.routermaster.SSDP" broadcast carrying ssdp_stateCode and
 * ssdp_key. searchStarted and lastSsdpBroadcast read Robolectric's records of started services and
 * sent broadcasts. The other tests parse LOCATION headers, fetch descriptions from a RouterStandIn
 * on loopback, parse a UPnP description, and run the receive thread on a loopback socket.
 */
package com.evtatra.routermaster.core.ssdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;

import com.evtatra.routermaster.AppHarness;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.ui.DeviceListActivity;
import com.evtatra.routermaster.ui.login.LoginActivity;
import com.evtatra.routermaster.util.RouterHttpHelper;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.RouterStandIn;

/**
 * The search service's reply handling, driven with the text of a reply datagram (no multicast
 * in tests), and the start screen logging in on what it broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class SSDPSearchServiceTest {
	/**
	 * Each test gets a running FAST RouterStandIn through this rule.
	 */
	@Rule
	public final AppHarness.RouterUp up = new AppHarness.RouterUp("FAST");

	/**
	 * The host runs the search service the app started (without onCreate, which opens the multicast
	 * socket); its search thread takes this reply to its M-SEARCH and tells the service's handler.
	 */
	public static SSDPSearchService answerSearch(Intent started, String reply) {
		SSDPSearchService service = Robolectric.buildService(SSDPSearchService.class, started).get();
		Message msg = new Message();
		// On success isRouter has set RouterManager's current router, and the what-1 message names
		// it.
		if (service.new SendSearchIGDThread().isRouter(reply)) {
			msg.what = 1;
			msg.obj = "搜到到路由器设备是" + RouterManager.getInstacne().getCurRouter().getName();
		} else {
			msg.what = 2;
			msg.obj = "当前网络找不到路由器";
		}
		// Callers idle the looper afterwards, so the handler gets to send its broadcast.
		service.mHandler.sendMessage(msg);
		return service;
	}

	/** Waits for the app to start the search service and returns the intent it started it with. */
	public static Intent searchStarted(long timeoutMs) {
		// A one-element array lets the anonymous Callable hand back its result, since captured
		// locals must be final.
		final Intent[] found = new Intent[1];
		AppHarness.idleUntil(timeoutMs, new Callable<Boolean>() {
			public Boolean call() {
				Intent it;
				// Drains every started service on each poll, keeping the last SSDPSearchService
				// intent and discarding the rest.
				while ((it = shadowOf(AppHarness.app()).getNextStartedService()) != null) {
					if (it.getComponent().getClassName().equals(SSDPSearchService.class.getName())) {
						found[0] = it;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	static Intent lastSsdpBroadcast() {
		Intent last = null;
		// Keeps the last matching broadcast, so earlier SSDP broadcasts in the same test don't
		// hide the newest; null if none was sent.
		for (Intent it : shadowOf(AppHarness.app()).getBroadcastIntents()) {
			if ("com.evtatra.routermaster.SSDP".equals(it.getAction())) {
				last = it;
			}
		}
		return last;
	}

	@Test
	public void searchFindsTheFastRouterAndStartLogsIn() {
		// Saves admin/admin as the account, so the start flow can log in without typing.
		AppHarness.saveAccount("admin", "admin");
		AppHarness.launch();
		// the gateway's reply names FAST, which only the old API knows: that login fails
		assertTrue(AppHarness.idleUntil(15000, new Callable<Boolean>() {
			public Boolean call() {
				// Only the next started activity is read on each poll; the wait ends when it is
				// LoginActivity.
				Intent it = shadowOf(AppHarness.app()).getNextStartedActivity();
				return it != null && it.getComponent().getClassName().equals(LoginActivity.class.getName());
			}
		}));
		Intent started = searchStarted(15000);
		assertNotNull(started);

		// ssdpReply(80) gives a reply whose LOCATION uses port 80, where the rule's router
		// answers.
		answerSearch(started, RouterStandIn.ssdpReply(80));
		AppHarness.idleFor(100);
		Intent found = lastSsdpBroadcast();
		// Code 1 with a key naming FAST shows that isRouter succeeded; the start flow then goes on
		// to the device list.
		assertEquals(1, found.getIntExtra("ssdp_stateCode", 0));
		assertEquals("搜到到路由器设备是FAST", found.getStringExtra("ssdp_key"));
		assertNotNull(AppHarness.waitFor(DeviceListActivity.class, 15000));
	}

	@Test
	public void replyLocationAndDeviceIp() {
		SSDPSearchService.SendSearchIGDThread search = Robolectric.buildService(SSDPSearchService.class).get().new SendSearchIGDThread();
		String reply = RouterStandIn.ssdpReply(8080);
		// isVailMsg accepts a search reply and a NOTIFY, and rejects an M-SEARCH request.
		assertTrue(SSDPSearchService.isVailMsg(reply));
		assertTrue(SSDPSearchService.isVailMsg("NOTIFY * HTTP/1.1\r\nLocation: http://127.0.0.1:80/igd.xml\r\n"));
		assertFalse(SSDPSearchService.isVailMsg("M-SEARCH * HTTP/1.1\r\nHost:239.255.255.250:1900\r\n"));
		assertEquals("http://127.0.0.1:8080/igd.xml", search.getLocationUrl(reply));
		// Spaces around the header value are trimmed.
		assertEquals("http://127.0.0.1:80/igd.xml", search.getLocationUrl("HTTP/1.1 200 OK\r\nLocation:  http://127.0.0.1:80/igd.xml \r\nEXT:\r\n"));
		// A reply without a LOCATION header gives null.
		assertNull(search.getLocationUrl("HTTP/1.1 200 OK\r\nEXT:\r\n"));
		assertEquals("127.0.0.1", search.getIpByUrl("http://127.0.0.1:8080/igd.xml"));
		// The host is taken whether or not the URL has a port.
		assertEquals("127.0.0.1", search.getIpByUrl("http://127.0.0.1/igd.xml")); // no port
	}

	@Test
	public void replyWithoutARouterDescriptionIsNoRouter() throws Exception {
		SSDPSearchService.SendSearchIGDThread search = Robolectric.buildService(SSDPSearchService.class).get().new SendSearchIGDThread();
		// Clears the current router and the static sBaseRouterHelper, so the final checks show
		// that none of the failing cases set either.
		RouterManager.getInstacne().setCurRouter(null);
		RouterHttpHelper.sBaseRouterHelper = null;
		// Port 0 lets the router take a free port, which is read back from httpPort.
		RouterStandIn other = RouterStandIn.start("TENDA", 0); // answers 404 to a page it lacks
		try {
			assertFalse(search.isRouter("HTTP/1.1 200 OK\r\nLOCATION: http://127.0.0.1:" + other.httpPort + "/none.xml\r\n\r\n"));
			// a page that is no device description (its login page)
			assertFalse(search.isRouter("HTTP/1.1 200 OK\r\nLOCATION: http://127.0.0.1:" + other.httpPort + "/\r\n\r\n"));
		} finally {
			other.stop();
		}
		// Binding to port 0 and closing at once gives a free port number with no listener, so the
		// fetch is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close(); // nothing answers there
		assertFalse(search.isRouter("HTTP/1.1 200 OK\r\nLOCATION: http://127.0.0.1:" + closed.getLocalPort() + "/igd.xml\r\n\r\n"));
		// A non-200 status fails even though LOCATION is present.
		assertFalse(search.isRouter("HTTP/1.1 404 Not Found\r\nLOCATION: http://127.0.0.1:80/igd.xml\r\n\r\n"));
		// A reply without LOCATION fails without any fetch target.
		assertFalse(search.isRouter("HTTP/1.1 200 OK\r\nEXT:\r\n\r\n"));
		assertNull(RouterManager.getInstacne().getCurRouter());
		assertNull(RouterHttpHelper.sBaseRouterHelper);
	}

	@Test
	public void descriptionGivesTheDeviceItsServicesAndSubDevices() {
		// A root gateway with one Layer3Forwarding service and one WANDevice child that has two
		// services.
		String xml = "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>\n"
				+ "<deviceType>urn:schemas-upnp-org:device:InternetGatewayDevice:1</deviceType>\n"
				+ "<friendlyName>Home router</friendlyName><manufacturer>FAST</manufacturer>\n"
				+ "<modelName>FW300R</modelName><UDN>uuid:root</UDN><presentationURL>http://127.0.0.1/</presentationURL>\n"
				+ "<serviceList><service><serviceType>urn:schemas-upnp-org:service:Layer3Forwarding:1</serviceType>"
				+ "<serviceId>urn:upnp-org:serviceId:L3Forwarding1</serviceId><controlURL>/l3f</controlURL>"
				+ "<eventSubURL>/l3fEvt</eventSubURL><SCPDURL>/l3f.xml</SCPDURL></service></serviceList>\n"
				+ "<deviceList><device><deviceType>urn:schemas-upnp-org:device:WANDevice:1</deviceType>"
				+ "<friendlyName>WAN</friendlyName><UDN>uuid:wan</UDN>"
				+ "<serviceList><service><serviceType>urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1</serviceType></service>"
				+ "<service><serviceType>urn:schemas-upnp-org:service:WANIPConnection:1</serviceType></service></serviceList>"
				+ "</device></deviceList>\n</device></root>\n";
		SSDPDevice device = SSDPDevice.parseDevice(new ByteArrayInputStream(xml.getBytes()));
		assertEquals("FAST", device.getManufacturer());
		assertEquals("FW300R", device.getModelName());
		// presentationURL is read off the class, so it holds the value from the most recently
		// parsed description.
		assertEquals("http://127.0.0.1/", SSDPDevice.presentationURL);
		assertEquals(1, device.getServiceList().size());
		assertEquals("SSDPDeviceService [serviceType=urn:schemas-upnp-org:service:Layer3Forwarding:1, "
				+ "serviceId=urn:upnp-org:serviceId:L3Forwarding1, controlURL=/l3f, eventSubURL=/l3fEvt, SCPDURL=/l3f.xml]",
				device.getServiceList().get(0).toString());
		SSDPDevice wan = device.getDeviceList().get(0);
		assertEquals("WAN", wan.getFriendlyName());
		assertEquals(2, wan.getServiceList().size());
		assertTrue(wan.getServiceList().get(1).toString().contains("WANIPConnection"));

		// Truncated XML gives null instead of throwing.
		assertNull(SSDPDevice.parseDevice(new ByteArrayInputStream("<root><device>".getBytes())));
	}

	@Test
	public void noReplyAfterTheRetriesBroadcastsCode2() throws Exception {
		// A live thread sleeping 5000 ms takes the place of the search still in progress; with
		// mRequestNum at 4, message 22 makes the handler broadcast code 2.
		SSDPSearchService service = Robolectric.buildService(SSDPSearchService.class).get();
		Thread waiting = new Thread() {
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
				}
			}
		};
		waiting.start(); // the fourth search, still waiting for a reply
		service.mSendThread = waiting;
		service.mRequestNum = 4;
		service.mHandler.sendEmptyMessage(22);
		AppHarness.idleFor(100);
		// Interrupts the sleeping thread, so it ends now instead of outliving the test.
		waiting.interrupt();
		Intent none = lastSsdpBroadcast();
		assertEquals(2, none.getIntExtra("ssdp_stateCode", 0));
		assertEquals("没有UPDP服务", none.getStringExtra("ssdp_key"));
	}

	@Test
	public void receiveThreadPassesARouterDatagramOn() throws Exception {
		SSDPSearchService service = Robolectric.buildService(SSDPSearchService.class).get();
		MulticastSocket socket = new MulticastSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
		service.mReSocket = socket; // unicast on loopback only, no group joined; the thread keeps waiting on it, as in the app
		Thread receive = service.new ReceiveMsgThread();
		receive.start();
		String notify = "NOTIFY * HTTP/1.1\r\nLOCATION: http://127.0.0.1:80/igd.xml\r\nNTS: ssdp:alive\r\n\r\n";
		DatagramSocket sender = new DatagramSocket();
		// Sent directly to the socket's own address; notify.length() equals its byte count because
		// the text is ASCII.
		sender.send(new DatagramPacket(notify.getBytes(), notify.length(), socket.getLocalSocketAddress()));
		sender.close();
		assertTrue(AppHarness.idleUntil(5000, new Callable<Boolean>() {
			public Boolean call() {
				return lastSsdpBroadcast() != null;
			}
		}));
		assertEquals(1, lastSsdpBroadcast().getIntExtra("ssdp_stateCode", 0));
		// The key carries the whole datagram text unchanged.
		assertEquals(notify, lastSsdpBroadcast().getStringExtra("ssdp_key"));

		service.onDestroy(); // releases the socket, and the thread ends
		assertTrue(socket.isClosed());
		// Waits at most 5000 ms for the thread to end after the socket closes.
		receive.join(5000);
		assertFalse(receive.isAlive());
	}
}
