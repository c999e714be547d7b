package com.evtatra.routermaster.core.ssdp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evtatra.routermaster.core.model.helper.BaseRouterHelper;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.html.MyHttpHelper;
import com.evtatra.routermaster.core2.process.BaseResp;
import com.evtatra.routermaster.core2.router.RouterFactory;
import com.evtatra.routermaster.util.HttpHelper;
import com.evtatra.routermaster.util.RouterHttpHelper;
import com.evtatra.routermaster.util.StrHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.liushui.mycommons.android.log.McLog;

public class SSDPSearchService extends Service {
    /**
     * Bound to port 1900 in onCreate and null if that fails; closing it in onDestroy is what ends
     * ReceiveMsgThread.
     */
    MulticastSocket mReSocket;
    InetAddress mSSDPAddressIP4;
    Thread mSendThread;
    Thread mReveiceThread;
    /**
     * Raised at the start of every send thread's run and reset by each start command; the retry
     * branch in mHandler compares it against 3.
     */
    int mRequestNum = 0;// 请求次数
    /**
     * Shared by all send attempts, each scheduling one 2-second check; cancelling it in onDestroy
     * drops checks still pending.
     */
    Timer mTimer = new Timer();
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            mSSDPAddressIP4 = InetAddress.getByName("239.255.255.250");
            // Joining the group on the standard SSDP port lets this socket hear multicast NOTIFY
            // announcements from devices on the network.
            mReSocket = new MulticastSocket(1900);
            mReSocket.joinGroup(mSSDPAddressIP4);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mReveiceThread = new ReceiveMsgThread();
        mReveiceThread.start();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further what=22 checks, and clearing the handler drops
        // messages already queued.
        mTimer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        if (mReSocket != null) {
            mReSocket.close();// 接收线程随之结束
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start restarts the attempt count, so a new search gets its full set of retries.
        mRequestNum = 0;
        mSendThread = new SendSearchIGDThread();
        mSendThread.start();
        return super.onStartCommand(intent, flags, startId);
    }
    //根据返回的消息判断是否是UPDP设备。
    static boolean isVailMsg(String reveiceMsg){
        // Matches a search-reply status line or a NOTIFY announcement anywhere in the text; other
        // SSDP traffic, such as searches from other hosts, is ignored.
        return reveiceMsg.contains("HTTP/1.1 200 OK") || reveiceMsg.contains("NOTIFY * HTTP/1.1");
    }
    //发送广播
    void sendBroadReveice( int stateCode, String msg) {
        McLog.mByStackTrace();
        McLog.i("stateCode = %s ,obj = %s", stateCode, msg);
        // Receivers read the outcome code under ssdp_stateCode, 1 for a router or device packet
        // and 2 for none found, and the text under ssdp_key.
        Intent i = new Intent("com.evtatra.routermaster.SSDP");
        i.putExtra("ssdp_stateCode", stateCode);
        i.putExtra("ssdp_key", msg);
        sendBroadcast(i);

    }
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1 and 21 both become broadcast state 1: code 1 carries a router description
            // text from a send thread, code 21 the raw packet text from the listener.
            switch (msg.what) {
                case 1:// 收到第一个路由器数据包
                case 21:
                    sendBroadReveice(1, (String) msg.obj);// 收到其他路由器数据包
                    break;
                case 2:
                    sendBroadReveice(msg.what, (String) msg.obj);// 未收到第一个路由器数据包
                    break;
                case 22:
                    // Timer checks never set obj, so this branch runs for every 2-second check; it
                    // acts only while the current send thread is still blocked waiting for a
                    // reply.
                    if (msg.obj == null || msg.obj.equals("")) {
                        if (mSendThread != null && mSendThread.isAlive()) {
                            Thread.interrupted();
                            // The running attempt has already raised mRequestNum, so attempts 1 to
                            // 3 each start one more: with no replies, four searches go out and the
                            // fourth's check broadcasts state 2. Earlier send threads keep waiting
                            // until their own reply or timeout.
                            if (mRequestNum <= 3) {
                                McLog.i("第" + mRequestNum + "次尝试");
                                mSendThread = new SendSearchIGDThread();
                                mSendThread.start();
                            } else {
                                sendBroadReveice(2,"没有UPDP服务");
                            }
                        }
                    }
                    break;
            }
        }
    };

    class ReceiveMsgThread extends Thread{
        @Override
        public void run() {
            String reveiceMsg;
            byte[] reBytes;
            DatagramPacket reDP;
            // Without a socket (port 1900 could not be bound) or once it is closed there is
            // nothing to receive.
            while (mReSocket != null && !mReSocket.isClosed()) {
                try {
                    {
                        // A fresh 1024-byte buffer per packet; longer datagrams are cut to 1024
                        // bytes, and getLength limits the text to what was received.
                        reBytes = new byte[1024];
                        reDP = new DatagramPacket(reBytes, reBytes.length);
                    }

                    // Blocks until a datagram arrives; when onDestroy closes the socket this
                    // throws, the exception is printed, and the loop condition then ends the
                    // thread.
                    mReSocket.receive(reDP);
                    reveiceMsg = new String(reDP.getData(), 0,
                            reDP.getLength(), "utf-8");
                    if (isVailMsg(reveiceMsg)) {
                        //接收到路由器数据包
                        Message msg = new Message();
                        // Every valid packet is forwarded, so one device can cause many state-1
                        // broadcasts over the service's life.
                        msg.what = 21;
                        msg.obj = reveiceMsg;
                        mHandler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }
    class SendSearchIGDThread extends Thread {

        @Override
        public void run() {

            MulticastSocket mSocket= null;
            DatagramPacket sendDP4;
            try {
                StringBuffer data;
                mRequestNum++;
                // An unbound socket on an ephemeral port; devices answer a search by unicast to
                // the sender, so replies are read here and not by the listener.
                mSocket = new MulticastSocket();
                // Replies come within MX (3 s); past that the thread ends and closes its socket.
                mSocket.setSoTimeout(3000);
                mSocket.joinGroup(mSSDPAddressIP4);

                {
                    data = new StringBuffer();
                    // Header lines end in CRLF and an empty line closes the request; ST limits
                    // answers to InternetGatewayDevice:1, and MX:3 lets devices delay replies by
                    // up to 3 seconds.
                    data.append("M-SEARCH * HTTP/1.1").append("\r\n");
                    data.append("Host:239.255.255.250:1900").append("\r\n");
                    data.append("ST:urn:schemas-upnp-org:device:InternetGatewayDevice:1").append("\r\n");
                    data.append("Man:\"ssdp:discover\"").append("\r\n");
                    data.append("MX:3").append("\r\n");
                    data.append("\r\n");
                    // data.length() counts chars, which equals the byte count only because the
                    // request text is pure ASCII.
                    sendDP4 = new DatagramPacket(data.toString().getBytes(),
                            data.length(), mSSDPAddressIP4, 1900);
                    mSocket.send(sendDP4);
                }

                // 设置等待响应的总时间。
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 22;
                        mHandler.sendMessage(msg);
                    }
                };
                // The check fires at 2 s, before the 3 s socket timeout, so a retry can start
                // while this thread is still waiting.
                mTimer.schedule(task, 2000L);

                String reveiceMsg;
                byte[] reBytes;
                DatagramPacket reDP;
                {
                    reBytes = new byte[1024];
                    reDP = new DatagramPacket(reBytes, reBytes.length);
                }

                // Only the first reply is examined; on timeout a SocketTimeoutException, an
                // IOException, skips to the catch and posts nothing, leaving the outcome to the
                // timer checks.
                mSocket.receive(reDP);
                reveiceMsg = new String(reDP.getData(), 0,
                        reDP.getLength(), "utf-8");
                Message msg = new Message();
                // isRouter does its HTTP request on this worker thread and, on success, has
                // already set the current router whose name goes into the text.
                if (isRouter(reveiceMsg)) {
                    msg.what = 1;
                    msg.obj = "搜到到路由器设备是" + RouterManager.getInstacne().getCurRouter().getName();
                } else {
                    msg.what = 2;
                    msg.obj = "当前网络找不到路由器";
                }
                mHandler.sendMessage(msg);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (mSocket != null) {
                    mSocket.close();
                }
            }
        }

        /**
         * Returns true only when the reply has a LOCATION URL whose description downloads with
         * HTTP OK, parses as a device, and yields a non-null BaseRouterHelper for its manufacturer
         * and host. Every parsed description overwrites RouterHttpHelper.sBaseRouterHelper and the
         * RouterManager current router, whatever the lookups return.
         */
        boolean isRouter(String reveiceMsg) {
            if (isVailMsg(reveiceMsg)) {
                String url = getLocationUrl(reveiceMsg);
                if (StrHelper.valid(url)) {
                    String ip = getIpByUrl(url);
                    BaseResp baseResp = HttpHelper.access(MyHttpHelper.GET, url, null, null);
                    McLog.e(baseResp.getErrorString());
                    if (!baseResp.hasError()) {
                        McLog.e("RESPONESE:" + baseResp.response.getStatusLine().getStatusCode());
                    }
                    boolean isok = false;
                    if (baseResp.isHttpOk()) {
                        try {
                            SSDPDevice ssdpDevice = SSDPDevice.parseDevice(baseResp.response.getEntity().getContent());
                            if (ssdpDevice == null) {// 不是设备描述
                                // Every return path that got a response releases its client; a
                                // null device means the body had no parseable device element.
                                HttpHelper.destroyHttpClient(baseResp.client);
                                return false;
                            }
                            McLog.e(ssdpDevice.toString());
                            // Both lookups use the manufacturer text and the host taken from the
                            // LOCATION URL; only this first one decides the result.
                            RouterHttpHelper.sBaseRouterHelper = BaseRouterHelper.isKownRouter(ssdpDevice.getManufacturer(),ip);
                            RouterManager.getInstacne().
                                    setCurrentRouter(RouterFactory.isKownRouter(ssdpDevice.getManufacturer(), ip));
                            if(RouterHttpHelper.sBaseRouterHelper != null){
                                HttpHelper.destroyHttpClient(baseResp.client);
                                return true;
                            }

                        } catch (IllegalStateException e) {
                            isok = false;
                            e.printStackTrace();
                        } catch (IOException e) {
                            isok = false;
                            e.printStackTrace();
                        }
                    }
                    HttpHelper.destroyHttpClient(baseResp.client);
                    // isok is never set to true, so a parsed but unrecognised device, an HTTP
                    // error or a read failure all return false.
                    return isok;
                }
            }
            return false;
        }

        String getLocationUrl(String reveiceMsg) {
            String url = null;
            String reviceMsgLower = reveiceMsg.toLowerCase(Locale.getDefault());
            if (reviceMsgLower.contains("location")) {
                int startIndex = reviceMsgLower.indexOf("location", 0) + "location:".length();
                int endIndex = reviceMsgLower.indexOf("\r", startIndex);
                url = reveiceMsg.substring(startIndex, endIndex);
                url = url.trim();
            }
            return url;
        }

        String getIpByUrl(String url) {
            int startIndex = "http://".length();
            int endInde = url.indexOf(":", startIndex);
            if (endInde == -1) {// 没有端口：主机名到路径或结尾为止
                endInde = url.indexOf("/", startIndex);
            }
            if (endInde == -1) {
                endInde = url.length();
            }
            String ip = url.substring(startIndex, endInde);
            return ip;
        }
    }


}
