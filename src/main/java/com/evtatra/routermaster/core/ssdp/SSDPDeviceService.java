/*
 * Value object for one service element of a UPnP device description. parseService reads the text
 * of five child elements into fields, finding each through SSDPDevice.getElementByName.
 */
package com.evtatra.routermaster.core.ssdp;

import org.w3c.dom.Element;

/**
 * UPnP设备描述中的一个service
 */
public class SSDPDeviceService {
	private String serviceType;
	private String serviceId;
	private String controlURL;
	private String eventSubURL;
	private String SCPDURL;

	public static SSDPDeviceService parseService(Element parent) {
		SSDPDeviceService service = new SSDPDeviceService();
		service.serviceType = getText(parent, "serviceType");
		service.serviceId = getText(parent, "serviceId");
		service.controlURL = getText(parent, "controlURL");
		service.eventSubURL = getText(parent, "eventSubURL");
		service.SCPDURL = getText(parent, "SCPDURL");
		return service;
	}

	static String getText(Element parent, String tagName) {
		Element ele = SSDPDevice.getElementByName(parent, tagName);
		// A missing child leaves its field null rather than empty, and toString then prints null
		// for it.
		return ele == null ? null : ele.getTextContent();
	}

	@Override
	public String toString() {
		return "SSDPDeviceService [serviceType=" + serviceType + ", serviceId=" + serviceId
				+ ", controlURL=" + controlURL + ", eventSubURL=" + eventSubURL + ", SCPDURL=" + SCPDURL + "]";
	}
}
