/*
 * Supplies the Tenda-specific pieces that the shared router helper base asks for: the HTTP method
 * for each operation, its URL, form parameters and request headers, and the parsers that turn the
 * returned pages into JSON. Every URL and every Referer or Origin header is rebuilt on each call
 * from RouterManager's current router, so it follows whichever router is current at call time. The
 * monitor-check, monitor-open and MAC-open operations get null URLs, params and headers here, and
 * isOpenMonitor reports true. Device pages pass through parseDeviceAux and then matchDeviceAux
 * against AppConfig's local device list. Flow pages are read through a DOM parse and router pages
 * through string scanning, and in each case a parse failure is printed while whatever was
 * collected is returned.
 */
package com.evtatra.routermaster.core.model.helper;

import android.util.Log;

import com.evtatra.routermaster.core.model.AppConfig;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.html.MyHttpHelper;
import com.evtatra.routermaster.util.StrHelper;
import com.evtatra.routermaster.util.UnitHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TendaHelper extends BaseRouterHelper {
    /**
     * Log tag for the raw-page Log.i calls in parseDevice, parseRouterInfo and isSuccessLogin.
     */
    public final String TAG = "TendaHelper";

    @Override
    public int getLoginType() {
        // Only login and the two password changes are POST here, and they are the operations whose
        // params methods build form bodies.
        return MyHttpHelper.POST;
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
        return MyHttpHelper.POST;
    }

    @Override
    public int getChangeWiFiPWDType() {
        return MyHttpHelper.POST;
    }

    @Override
    public int getKickDeviceType() {
        return MyHttpHelper.GET;
    }

    @Override
    public int getRestartRouterType() {
        return MyHttpHelper.GET;
    }

    /****************************************************************************************************************
     * URL模块:根据不同的路由器品牌提供不同的URL，保证能正常访问并返回正确的数据。
     ****************************************************************************************************************/
    @Override
    public String getLoginUrl() {
        return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/LoginCheck";
    }

    @Override
    public String getDevicesUrl() {
        return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/lan_dhcp_clients.asp";
    }

    @Override
    public String getCheckOpenMonitorUrl() {
        // No monitor request is built for Tenda: this URL and the next two are null, and
        // isOpenMonitor returns true for any page.
        return null;
    }

    @Override
    public String getOpenMonitorUrl() {
        return null;
    }

    @Override
    public String getOpenMacUrl() {
        return null;
    }

    @Override
    public String getFlowInfoUrl() {
        // The page fetched here is read by parseFlowInfosAux.
        return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/wireless_state.asp";
    }

    @Override
    public String getRouterInfoUrl() {
        // The page fetched here is scanned by parseRouterInfoAux for the lan_ip, hw_ver, uptime
        // and lan_mac assignments.
        return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/system_status.asp";
    }

    @Override
    public String getChangeManagerPWDUrl() {
        return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/goform/SysToolChangePwd";
    }

    @Override
    public String getChangeWiFiPWDUrl() {
        // This posts to the same form as getChangeManagerPWDUrl. What differs is the body from
        // getChangeWiFiPWDParams and the smaller header set from getChangeWiFiPWDHeaders.
        return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/goform/SysToolChangePwd";
    }

    @Override
    public String getKickDeviceUrl() {
        // A device is kicked by posting a deny entry for its MAC to the MAC filter form, using the
        // body from getKickDeviceParams.
        return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/goform/SafeMacFilter";
    }

    @Override
    public String getRestartRouterUrl() {
        // The reboot is sent as a GET with no params and with the headers from
        // getRestartRouterHeaders.
        return "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/goform/SysToolReboot";
    }

    /****************************************************************************************************************
     * PARAM模块:所有参数说明，请参照各自路由器品牌和各业务的POST和GET需要参数说明。
     ****************************************************************************************************************/
    @Override
    public HashMap<String, String> getLoginParams(String name, String pwd) {
        // The name and password are put in as given, and checkEn is always "0".
        HashMap<String, String> params = new HashMap<>();
        params.put("Username", name);
        params.put("checkEn","0");
        params.put("Password", pwd);
        return params;
    }

    @Override
    public HashMap<String, String> getDevicesParams(String name, String pwd) {
        return null;
    }

    @Override
    public HashMap<String, String> getCheckOpenMonitorParams(String name, String pwd) {
        return null;
    }

    @Override
    public HashMap<String, String> getOpenMonitorParams(String name, String pwd) {
        return null;
    }

    @Override
    public Object getOpenMacParams(String name, String pwd) {
        return null;
    }

    @Override
    public HashMap<String, String> getFlowInfoParams(String name, String pwd) {
        return null;
    }

    @Override
    public HashMap<String, String> getRouterInfoParams(String name, String pwd) {
        return null;
    }

    @Override
    public HashMap<String, String> getChangeManagerPWDParams(String oldMgrName, String oldMgrPwd, String newMgrName, String newMgrPwd) {
        // The new password fills both SYSPS and SYSPS2 so that the form's two new-password fields
        // agree. The old password goes in SYSOPS, and CPW is fixed to "admin".
        HashMap<String, String> params = new HashMap<>();
        params.put("GO","system_password.asp");
        params.put("SYSPSC","1");
        params.put("CPW","admin");
        params.put("SYSOPS",oldMgrPwd);
        params.put("SYSPS",newMgrPwd);
        params.put("SYSPS2",newMgrPwd);
        return params;
    }

    @Override
    public HashMap<String, String> getChangeWiFiPWDParams(String oldWiFiName, String oldWiFiPwd, String newWifiName, String newWifiPwd, String mgrName, String mgrPwd) {
        // The field layout is the manager form's, but SYSOPS is fixed to "admin" and the new Wi-Fi
        // password fills SYSPS and SYSPS2.
        HashMap<String, String> params = new HashMap<>();
        params.put("GO","system_password.asp");
        params.put("SYSPSC","1");
        params.put("CPW","admin");
        params.put("SYSOPS","admin");
        params.put("SYSPS",newWifiPwd);
        params.put("SYSPS2",newWifiPwd);
        return params;
    }

    @Override
    public HashMap<String, String> getKickDeviceParams(String mac, String name, String pwd) {
        // The filter list is sent with a single entry, so curNum is "1" and only CL1 is set.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("GO", "firewall_mac.asp");
        params.put("check", "deny");
        params.put("curNum", "1");
        // The MAC is prefixed to fixed trailing fields, so mac "M" gives "M,0-6,3600-3600,on,hff".
        params.put("CL1",mac+",0-6,3600-3600,on,hff");
        return params;
    }

    @Override
    public HashMap<String, String> getRestartRouterParams(String name, String pwd) {
        // The reboot carries no parameters.
        return null;
    }

    /****************************************************************************************************************
     * HEAD模块:所有头数据说明，请参照各自路由器品牌和各业务的POST和GET需要参数说明。
     ****************************************************************************************************************/
    @Override
    public HashMap<String, String> getLoginHeaders(String name, String pwd) {
        HashMap<String, String> headers = new HashMap<String,String>();
        headers.put("Accept","application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*");
        // The Referer points at the login page on the current address, as for the other pages,
        // whose headers each name their own page.
        headers.put("Referer", "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/login.asp");
        headers.put("Accept-Language", "zh-CN");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept-Encoding","gzip, deflate");
        // Every header map in this class that sets a Cookie uses this same language value.
        headers.put("Cookie","admin:language=cn");
        return headers;
    }

    @Override
    public HashMap<String, String> getDevicesHeaders(String name, String pwd) {
        // The Referer is the devices page itself, the same path that getDevicesUrl fetches.
        HashMap<String, String> headers = new HashMap<String,String>();
        headers.put("Connection","keep-alive");
        headers.put("Referer", "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/lan_dhcp_clients.asp");
        headers.put("Accept-Encoding", "gzip,deflate,sdch");
        headers.put("Cookie","admin:language=cn");
        return headers;
    }

    @Override
    public HashMap<String, String> getCheckOpenMonitorHeaders(String name, String pwd) {
        return null;
    }

    @Override
    public HashMap<String, String> getOpenMonitorHeaders(String name, String pwd) {
        return null;
    }

    @Override
    public HashMap<String, String> getOpenMacHeaders(String name, String pwd) {
        return null;
    }

    @Override
    public HashMap<String, String> getFlowInfoHeaders(String name, String pwd) {
        HashMap<String, String> headers = new HashMap<String,String>();
        headers.put("Connection","keep-alive");
        headers.put("Referer", "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/wireless_state.asp");
        headers.put("DNT","1");
        headers.put("Accept-Encoding","gzip,deflate");
        headers.put("Cookie","admin:language=cn");
        return headers;
    }

    @Override
    public HashMap<String, String> getRouterInfoHeaders(String name, String pwd) {
        HashMap<String, String> headers = new HashMap<String,String>();
        headers.put("Accept","application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*");
        headers.put("Referer", "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/advance.asp");
        headers.put("Accept-Language","zh-CN");
        headers.put("Accept-Encoding","gzip,deflate");
        headers.put("Connection","Keep-Alive");
        headers.put("Cookie","admin:language=cn");
        return headers;
    }

    @Override
    public HashMap<String, String> getChangeManagerPWDHeaders(String name, String pwd) {
        HashMap<String, String> headers = new HashMap<String,String>();
        headers.put("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        headers.put("Origin","http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress());
        headers.put("Referer", "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/system_password.asp");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("DNT","1");
        headers.put("Accept-Language","zh-CN");
        headers.put("Accept-Encoding","gzip,deflate");
        headers.put("Connection","Keep-Alive");
        headers.put("Cookie","admin:language=cn");
        return headers;
    }

    @Override
    public HashMap<String, String> getChangeWiFiPWDHeaders(String name, String pwd) {
        // Unlike the manager-password headers, this map has no Content-Type, Referer or Cookie,
        // only DNT and Accept-Encoding.
        HashMap<String, String> headers = new HashMap<String,String>();
        headers.put("DNT","1");
        headers.put("Accept-Encoding", "gzip,deflate");
        return headers;
    }

    @Override
    public HashMap<String, String> getKickDeviceHeaders(String name, String pwd) {
        HashMap<String, String> headers = new HashMap<String,String>();
        headers.put("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        headers.put("Referer", "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/firewall_mac.asp");
        headers.put("Accept-Language", "zh-CN");
        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("Connection","Keep-Alive");
        headers.put("Cookie","admin:language=cn");
        return headers;
    }

    @Override
    public HashMap<String, String> getRestartRouterHeaders(String name, String pwd) {
        HashMap<String, String> headers = new HashMap<String,String>();
        // max-age=0 and an If-Modified-Since of "0" ask for a fresh response instead of a cached
        // one.
        headers.put("Cache-Control", "max-age=0");
        headers.put("If-Modified-Since", "0");
        headers.put("Accept", "*/*");
        headers.put("DNT", "1");
        headers.put("Referer", "http://" + RouterManager.getInstacne().getCurRouter().getDefaultAddress() + "/system_reboot.asp");
        headers.put("Accept-Language", "zh-CN");
        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("Connection", "Keep-Alive");
        headers.put("Cookie", "admin:language=cn");
        return headers;
    }

    /****************************************************************************************************************
     * PARSE模块:1将HTML页面的设备数据转化为本应用所识别的数据。
     *          2将HTML页面的流量数据转化为本应用所识别的数据。
     *          3将HTML页面的路由器数据转化为本应用所识别的数据。
     == 设备属性
        name     String      设备名称
        mac      String      设备Mac
        type     int         设备类型，4=unknow
        company  String      设备的公司
        model    String      设备的型号
     == 流量属性
        ip, mac, sum_flow, cur_flow
     == 路由器属性
        hardware_version  String      路由器硬件版本
        time              long        当前在线时间
        mac, ip
     ****************************************************************************************************************/
    @Override
    public JSONArray parseDevice(String result) {
        // The full raw page is logged. The order is required because matchDeviceAux reads the
        // "name" and "mac" keys that parseDeviceAux creates.
        Log.i(TAG,"设备 = " + result);
       JSONArray devices = parseDeviceAux(result);
       JSONArray matchDevices = matchDeviceAux(devices);
       return matchDevices;
    }

    @Override
    public boolean isOpenMonitor(String result) {
        // The result is true whatever the page says, so monitoring always counts as on.
        return true;
    }

    @Override
    public JSONArray parseFlowInfos(String result) {
        // The list is empty when the page has no table or the parse fails before any row is read.
        JSONArray jsonArray = parseFlowInfosAux(result);
        return jsonArray;
    }

    @Override
    public JSONObject parseRouterInfo(String result) {
        Log.i(TAG,"路由信息 = " + result);
        JSONObject jsonObject = parseRouterInfoAux(result);
        return jsonObject;
    }

    @Override
    public boolean isSuccessLogin(String result) {
        Log.i(TAG,"登录 = " + result);
      return !result.contains("http://"+ RouterManager.getInstacne().getCurRouter().getDefaultAddress()+"/login.asp?0");
    }

    /**
     * 借助DOM解析流量信息。
     */
    private JSONArray parseFlowInfosAux(String result){
        JSONArray jsonArray = new JSONArray();
        // A page without the table (an error page, or the login page once the session expired)
        // gives an empty list.
        int index = result.indexOf("<tbody>",0);
        if (index == -1 || result.indexOf("</tbody>",index) == -1) {
            return jsonArray;
        }
        // The end index includes the closing tag, so the substring is a whole tbody element that
        // can serve as the document root.
        int endIndex = result.indexOf("</tbody>",index) + "</tbody>".length();
        // Unquoted attributes are quoted so that the XML parser accepts the fragment, for example
        // width=30% becomes width="30%". A width value without a % stays unbalanced, the parse
        // fails, and the list comes back empty.
        String dest = result.substring(index, endIndex).replaceAll("width=","width=\"").replaceAll("%","%\"").replaceAll("align=middle","align=\"middle\"");
        try {
            // The fragment is encoded as UTF-8, which the parser assumes when the markup carries
            // no XML declaration.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(dest.getBytes("utf-8"));
            DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = fac.newDocumentBuilder();
            // 不加载外部实体
            db.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc = db.parse(inputStream);
            Element element = doc.getDocumentElement();
            // getElementsByTagName returns every descendant tr in document order, including rows
            // of nested tables.
            NodeList nodeList = element.getElementsByTagName("tr");
            final int SIZE = nodeList.getLength();
            for (int i = 0 ; i < SIZE ; i ++){
                JSONObject jsonObject = new JSONObject();
                Element tElement = (Element) nodeList.item(i);
                NodeList nodeList2 = tElement.getElementsByTagName("td");
                // Only rows with exactly three cells are read: cell 1 is the MAC and cell 2 the
                // total flow. Other rows, such as headers, add nothing.
                if (nodeList2.getLength() == 3){
                    Element sumFlow = (Element) nodeList2.item(2);
                    Element mac = (Element) nodeList2.item(1);
                    // The page gives no IP or current flow, so both carry the placeholder text
                    // "无法获取".
                    jsonObject.put("ip","无法获取");
                    jsonObject.put("mac",mac.getTextContent());
                    // The total-flow cell text is passed to UnitHelper.getByte, and its return
                    // value is stored.
                    jsonObject.put("sum_flow", UnitHelper.getByte(sumFlow.getTextContent()));
                    jsonObject.put("cur_flow","无法获取");
                    jsonArray.put(jsonObject);
                }
            }
        } catch (DOMException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    private JSONArray parseDeviceAux(String result){
        JSONArray jsonArray = new JSONArray();
        try{
            // The list is taken from the first "(" after "dhcpList" up to the next ")". Missing
            // markers make substring throw, which gives an empty list.
            int index = result.indexOf("dhcpList",0);
            index = result.indexOf("(",index) + "(".length();
            int endIndex = result.indexOf(")",index);
            String dhcpList = result.substring(index,endIndex);
            // Entries are split on commas and fields on semicolons after quotes are removed. For
            // example, ('n;i;m;x;t') gives name n, ip i, mac m and time t, and field 3 is not
            // used. A comma inside a field splits an entry into parts that fail the five-field
            // check.
            String[] dhcpArray = dhcpList.split(",");
            for(int i = 0 ; i < dhcpArray.length ; i ++){
                String[] deviceArray = dhcpArray[i].replaceAll("'","").split(";");
                // Only entries with exactly five fields are kept, which drops an empty list's lone
                // "" entry.
                if (deviceArray.length == 5){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name",deviceArray[0]);
                    jsonObject.put("mac",deviceArray[2]);
                    jsonObject.put("ip",deviceArray[1]);
                    jsonObject.put("time",deviceArray[4]);
                    jsonArray.put(jsonObject);
                }
            }
        }catch (JSONException | StringIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return jsonArray;
    }

    private JSONArray matchDeviceAux(JSONArray jsonArray){
        JSONArray matchArray = new JSONArray();
        try{
            for (int i = 0 ; i < jsonArray.length() ; i ++){
                // The local device list is fetched again for each device, and its entries hold MAC
                // prefixes along with type, company and device.
                JSONArray locaArray = AppConfig.getInstance().getLocalDevices();
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                // Dashes are removed so that the prefix comparison runs on bare hex digits, for
                // example AA-BB-CC-11-22-33 becomes AABBCC112233.
                String mac = jsonObj.getString("mac").replaceAll("-","");
                JSONObject matchJSON = new JSONObject();
                // These defaults stay when no local entry matches: type 4, which the section notes
                // call unknown, and "未知" for company and model.
                matchJSON.put("type", 4);
                matchJSON.put("name",jsonObj.get("name"));
                matchJSON.put("company","未知");
                matchJSON.put("model","未知");
                matchJSON.put("mac",jsonObj.get("mac"));
                for (int j = 0 ; j < locaArray.length() ; j ++){
                    JSONObject jsonLocal = locaArray.getJSONObject(j);
                    String localMac = jsonLocal.getString("mac");
                    // The device MAC is cut to the length of the local MAC and compared
                    // case-insensitively. A local "aabbcc" matches AABBCC112233, and the break
                    // means the first matching entry in list order wins.
                    String temp = mac.substring(0,localMac.length());
                    if (temp.equalsIgnoreCase(localMac)){
                        // The local type is held as a string and converted to an int, and the
                        // local "device" value becomes "model".
                        matchJSON.put("type", Integer.parseInt((String)jsonLocal.get("type")));
                        matchJSON.put("name",jsonObj.get("name"));
                        matchJSON.put("company",jsonLocal.get("company"));
                        matchJSON.put("model",jsonLocal.get("device"));
                        matchJSON.put("mac",jsonObj.get("mac"));
                        break;
                    }
                }
                matchArray.put(matchJSON);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return matchArray;
    }

    private JSONObject parseRouterInfoAux(String result){
        JSONObject routerInfo = new JSONObject();
        try{
            // When StrHelper.valid rejects the page, placeholders are returned: a time of 0 and
            // the "无法获取" text for the other three keys.
            if (!StrHelper.valid(result)){
                routerInfo.put("hardware_version","无法获取");
                routerInfo.put("time",0);
                routerInfo.put("mac","无法获取");
                routerInfo.put("ip","无法获取");
            }else{
                // Each value runs from the first "=" after its key up to the next ",", with double
                // quotes removed, so lan_ip="X", gives X. Every key search starts at 0, so the
                // order of the four scans does not matter.
                int index = result.indexOf("lan_ip",0);
                index = result.indexOf("=",index) + "=".length();
                int endIndex = result.indexOf(",",index);String ip = result.substring(index,endIndex).replaceAll("\"","");
                index = result.indexOf("hw_ver",0);
                index = result.indexOf("=",index) + "=".length();
                endIndex = result.indexOf(",",index);String version = result.substring(index,endIndex).replaceAll("\"","");
                index = result.indexOf("uptime",0);
                index = result.indexOf("=",index) + "=".length();
                endIndex = result.indexOf(",",index);String time = result.substring(index,endIndex).replaceAll("\"","");
                index = result.indexOf("lan_mac",0);
                index = result.indexOf("=",index) + "=".length();
                endIndex = result.indexOf(",",index);String mac = result.substring(index,endIndex).replaceAll("\"","");
                routerInfo.put("hardware_version",version);
                // uptime must parse as a long. If it does not, the exception is caught after
                // hardware_version has been put, so the returned object holds only that key.
                routerInfo.put("time",Long.parseLong(time));
                routerInfo.put("mac",mac);
                routerInfo.put("ip",ip);
            }
        }catch (NumberFormatException | StringIndexOutOfBoundsException e){
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return routerInfo;
    }
}
