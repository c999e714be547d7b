/*
 * Tests KownRouterHelper's brand checks, which take either an HTTP reply wrapped in a BaseResp or
 * an SSDP manufacturer string. A match also makes a KownRouter of that brand RouterManager's
 * current router. setUp brings Wi-Fi up and clears the current router, so each test starts with
 * none and a non-null router always comes from a match in that test.
 */
package com.evtatra.routermaster.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evtatra.routermaster.AppHarness;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.process.BaseResp;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KownRouterHelperTest {

	@Before
	public void setUp() {
		AppHarness.wifiUp();
		RouterManager.getInstacne().setCurRouter(null);
	}

	/**
	 * Builds a BaseResp around a bare Apache HTTP/1.1 response with an empty reason phrase, no
	 * entity and at most one header; a null header name adds none.
	 */
	static BaseResp reply(int status, String header, String value) {
		BaseResp resp = new BaseResp();
		resp.response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, "");
		if (header != null) {
			resp.response.addHeader(header, value);
		}
		return resp;
	}

	@Test
	public void brandFromAuthRealmOrServerMakesTheGatewayTheCurrentRouter() {
		// The realm names tp-link in lower case: isNetCore rejects it, while isTP_LINK still
		// matches it.
		BaseResp tp = reply(401, "WWW-Authenticate", "Basic realm=\"tp-link wireless router\"");
		assertFalse(KownRouterHelper.isNetCore(tp));
		assertTrue(KownRouterHelper.isTP_LINK(tp));
		KownRouter cur = RouterManager.getInstacne().getCurRouter();
		assertEquals("TP-LINK", cur.getName());
		assertEquals("127.0.0.1", cur.getDefaultAddress());

		// A later match of another brand replaces the current router; here the brand comes from
		// the Server header of a 200 reply.
		assertTrue(KownRouterHelper.isFast(reply(200, "Server", "FAST web")));
		assertEquals("FAST", RouterManager.getInstacne().getCurRouter().getName());
	}

	@Test
	public void sameRouterAgainKeepsItsLogin() {
		KownRouterHelper.isTP_LINK(reply(401, "Server", "TP-LINK"));
		KownRouter cur = RouterManager.getInstacne().getCurRouter();
		// Gives the router a user name, so the identity check below shows that no fresh KownRouter
		// replaced it and its login stayed.
		cur.setDefaultName("admin");
		// The String overload matches a longer manufacturer text that contains the brand.
		assertTrue(KownRouterHelper.isTP_LINK("TP-LINK Technologies"));
		assertSame(cur, RouterManager.getInstacne().getCurRouter());
	}

	@Test
	public void noMatchWithoutHeaderAndTheBodyStaysUnread() throws Exception {
		BaseResp resp = reply(200, "Content-Type", "text/html");
		// The body names every brand, yet only the headers are read, so the body still yields its
		// full text afterwards.
		resp.response.setEntity(new StringEntity("TP-LINK NETCORE FAST"));
		assertFalse(KownRouterHelper.isTP_LINK(resp));
		assertFalse(KownRouterHelper.isNetCore(resp));
		assertEquals("TP-LINK NETCORE FAST", EntityUtils.toString(resp.response.getEntity()));
		// A reply that failed with ERROR_IO_EXCEPTION has no response and matches no brand; none
		// of these failures sets a current router.
		BaseResp failed = new BaseResp();
		failed.error = BaseResp.ERROR_IO_EXCEPTION;
		assertFalse(KownRouterHelper.isFast(failed));
		assertNull(RouterManager.getInstacne().getCurRouter());
	}

	@Test
	public void brandFromSsdpManufacturer() {
		assertTrue(KownRouterHelper.isTenda("Tenda Technology"));
		assertEquals("TENDA", RouterManager.getInstacne().getCurRouter().getName());
		assertTrue(KownRouterHelper.isNetCore("netcore"));
		assertFalse(KownRouterHelper.isFast("Linksys"));
		// A null manufacturer gives false; the cast selects the String overload instead of the
		// BaseResp one.
		assertFalse(KownRouterHelper.isTP_LINK((String) null));
	}
}
