/*
 * Reads bundled XML into app data. Router elements become KownRouter objects, and Device elements
 * become JSON objects with mac, company, device and type keys. Each public parser builds a DOM
 * with DocumentBuilder and hands the root element to a private reader that walks the matching
 * elements.
 */
package com.evtatra.routermaster.util;

import com.evtatra.routermaster.core.model.KownRouter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ParseHelper {


    /**
     * Returns null when building the parser or parsing fails (the error is only printed), but an
     * empty list when the XML parses and has no Router elements; the stream is not closed here.
     */
    public static List<KownRouter> parseKownRouter(InputStream inputStream){
        List<KownRouter> routers = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(inputStream);
            Element root = dom.getDocumentElement();
            routers = readRouters(root);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  routers;
    }
    private static List<KownRouter> readRouters(Element root){
        List<KownRouter> routers = new ArrayList<>();
        // getElementsByTagName matches Router elements at any depth under the root, in document
        // order, not only direct children.
        NodeList sourcesBody = root.getElementsByTagName("Router");
        int count = sourcesBody.getLength();
        for (int i=0;i<count;i++){
            Element element = (Element) sourcesBody.item(i);
            KownRouter router = new KownRouter();
            // Under DOM rules a missing attribute yields an empty string, so each field gets a
            // non-null value.
            router.setName(element.getAttribute("name"));
            router.setDefaultAddress(element.getAttribute("default_address"));
            router.setDefaultName(element.getAttribute("default_name"));
            router.setDefaultPwd(element.getAttribute("default_pwd"));
            routers.add(router);
        }
        return  routers;
    }

    /**
     * Follows the same failure rule as parseKownRouter: null on a parser or parse error, and an
     * empty JSONArray when no Device elements are present.
     */
    public static JSONArray parseLocalDevice(InputStream inputStream){
        JSONArray sources = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(inputStream);
            Element root = dom.getDocumentElement();
            sources = readDevices(root);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  sources;
    }

    private static JSONArray readDevices(Element root){
        JSONArray sources = new JSONArray();
        NodeList sourcesBody = root.getElementsByTagName("Device");
        int count = sourcesBody.getLength();
        for (int i=0;i<count;i++){
            Element element = (Element) sourcesBody.item(i);
            JSONObject source = new JSONObject();
            // A JSONException is ignored and the object is still added, so an entry may hold only
            // the keys put before the failure.
            try {
                source.put("mac",element.getAttribute("mac"));
                source.put("company",element.getAttribute("company"));
                source.put("device",element.getAttribute("device"));
                source.put("type",element.getAttribute("type"));
            } catch (JSONException e) {

            }
            sources.put(source);
        }
        return  sources;
    }
}
