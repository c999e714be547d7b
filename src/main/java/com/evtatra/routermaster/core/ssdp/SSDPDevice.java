/*
 * Holds a UPnP device description and builds it from XML. parseDevice(InputStream) buffers the
 * whole body, parses it with entity expansion and external entities turned off, takes the first
 * device element and hands it to parseDevice(Element). That method copies known child texts into a
 * new instance, builds service entries through SSDPDeviceService.parseService and recurses for
 * embedded devices. The static presentationURL is shared by all instances and is overwritten by
 * every parse that finds one.
 */
package com.evtatra.routermaster.core.ssdp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SSDPDevice {
	/**
	 * Static, so the last device or embedded device parsed with a presentationURL sets it for the
	 * whole app; a description without one leaves the previous value in place.
	 */
	public static String presentationURL;// 路由器管理器地址。
	private String deviceType;
	private String friendlyName;// 路由器名字。
	private String manufacturer;// 厂商
	private String manufacturerURL;// 厂商url
	private String modelDescription;
	private String modelName;
	private String modelNumber;
	private String serialNumber;// 序列号
	private String modelURL;
	private String UDN;
	private String UPC;
	/**
	 * Both lists stay null when the description has no serviceList or deviceList element, and are
	 * empty when it has one without direct entries.
	 */
	private List<SSDPDeviceService> serviceList;
	private List<SSDPDevice> deviceList;

	@Override
	public String toString() {
		return "SSDPDevice [deviceType=" + deviceType + ", friendlyName="
				+ friendlyName + ", manufacturer=" + manufacturer
				+ ", manufacturerURL=" + manufacturerURL
				+ ", modelDescription=" + modelDescription + ", modelName="
				+ modelName + ", modelNumber=" + modelNumber
				+ ", serialNumber=" + serialNumber + ", modelURL=" + modelURL
				+ ", UDN=" + UDN + ", UPC=" + UPC + ", serviceList="
				+ serviceList + ", deviceList=" + deviceList + "]";
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getManufacturerURL() {
		return manufacturerURL;
	}

	public void setManufacturerURL(String manufacturerURL) {
		this.manufacturerURL = manufacturerURL;
	}

	public String getModelDescription() {
		return modelDescription;
	}

	public void setModelDescription(String modelDescription) {
		this.modelDescription = modelDescription;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	public String getUDN() {
		return UDN;
	}

	public void setUDN(String uDN) {
		UDN = uDN;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getModelURL() {
		return modelURL;
	}

	public void setModelURL(String modelURL) {
		this.modelURL = modelURL;
	}

	public String getUPC() {
		return UPC;
	}

	public void setUPC(String uPC) {
		UPC = uPC;
	}

	public List<SSDPDeviceService> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<SSDPDeviceService> serviceList) {
		this.serviceList = serviceList;
	}

	public List<SSDPDevice> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<SSDPDevice> deviceList) {
		this.deviceList = deviceList;
	}

	/**
	 * Searches descendants at any depth, not just children, and returns the first match in
	 * document order, or null when there is none; a field missing on a device can therefore be
	 * filled from an embedded device's element.
	 */
	public static Element getElementByName(Element parent, String tagName) {
		Element ele = (Element) parent.getElementsByTagName(tagName).item(0);
		return ele;
	}

	public static SSDPDevice parseDevice(Element parent) {
		SSDPDevice device = new SSDPDevice();
		Element ele;
		ele = getElementByName(parent, "presentationURL");
		if (ele != null)
			presentationURL = ele.getTextContent();

		ele = getElementByName(parent, "deviceType");
		if (ele != null)
			device.setDeviceType(ele.getTextContent());
		ele = getElementByName(parent, "friendlyName");
		if (ele != null)
			device.setFriendlyName(ele.getTextContent());
		ele = getElementByName(parent, "manufacturer");
		if (ele != null)
			device.setManufacturer(ele.getTextContent());
		ele = getElementByName(parent, "manufacturerURL");
		if (ele != null)
			device.setManufacturerURL(ele.getTextContent());
		ele = getElementByName(parent, "modelDescription");
		if (ele != null)
			device.setModelDescription(ele.getTextContent());
		ele = getElementByName(parent, "modelName");
		if (ele != null)
			device.setModelName(ele.getTextContent());
		ele = getElementByName(parent, "modelNumber");
		if (ele != null)
			device.setModelNumber(ele.getTextContent());
		ele = getElementByName(parent, "UDN");
		if (ele != null)
			device.setUDN(ele.getTextContent());
		ele = getElementByName(parent, "serialNumber");
		if (ele != null)
			device.setSerialNumber(ele.getTextContent());
		ele = getElementByName(parent, "modelURL");
		if (ele != null)
			device.setModelURL(ele.getTextContent());
		ele = getElementByName(parent, "UPC");
		if (ele != null)
			device.setUPC(ele.getTextContent());

		ele = getElementByName(parent, "serviceList");
		if(ele != null){
			List<SSDPDeviceService> serviceList = new ArrayList<SSDPDeviceService>();
			NodeList serviceNodeList = ele.getElementsByTagName("service");
			for (int i = 0; i < serviceNodeList.getLength(); i++) {
				Element temp = (Element) serviceNodeList.item(i);
				// getElementsByTagName also returns service elements of embedded devices; keeping
				// only direct children of this serviceList stops them being attributed to the
				// outer device.
				if (temp.getParentNode().equals(ele)) {
					SSDPDeviceService service = SSDPDeviceService.parseService(temp);
					serviceList.add(service);
				}
			}
			device.setServiceList(serviceList);
		}
		
		ele = getElementByName(parent, "deviceList");
		if(ele != null){
			List<SSDPDevice> deviceList = new ArrayList<SSDPDevice>();
			NodeList serviceNodeList = ele.getElementsByTagName("device");
			for (int i = 0; i < serviceNodeList.getLength(); i++) {
				Element temp = (Element) serviceNodeList.item(i);
				if (temp.getParentNode().equals(ele)) {
					// Recursion handles any nesting depth; each embedded device is parsed from its
					// own element and again updates presentationURL when it has one.
					SSDPDevice devices = SSDPDevice.parseDevice(temp);
					deviceList.add(devices);
				}
			}
			device.setDeviceList(deviceList);
		}
		return device;

	}

	public static SSDPDevice parseDevice(InputStream inputStream) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 不解析外部实体
		factory.setExpandEntityReferences(false);
		try {
			// A parser that rejects these features only prints the error, and parsing continues
			// with the factory as configured so far.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
			// read returns -1 at end of stream; a read failure keeps the bytes gathered so far,
			// and parsing then works on that partial body.
			while((len = inputStream.read(buffer)) > -1){
				bos.write(buffer, 0, len);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {

			DocumentBuilder dbBuilder;

			dbBuilder = factory.newDocumentBuilder();
			// The input stream is not closed here.
			Document doc = dbBuilder.parse(new ByteArrayInputStream(bos
					.toByteArray()));
			// Uses the first device element anywhere under the root; when there is none, the null
			// reaches parseDevice(Element), whose exception is caught below and becomes a null
			// result.
			Element deviceRoot = (Element) doc.getDocumentElement()
					.getElementsByTagName("device").item(0);

			return SSDPDevice.parseDevice(deviceRoot);

		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


}
