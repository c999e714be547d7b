/*
 * Shows the devices connected to the current router in a ListView, and a text view listing the
 * keys of the stored blacklist JSON. onCreate sets DeviceAdapter as the list's adapter and as both
 * its click and long-click listener, then starts a background device load whose callback replaces
 * the adapter data. A tap opens a rename dialog that saves a new name under the row's MAC in
 * AppConfig. A long press opens a dialog that passes the MAC and mHandler to
 * RouterHttpHelper.kickDevice; messages sent to that handler are shown as toasts by MyHanlder.
 */
package com.evtatra.routermaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatra.routermaster.R;
import com.evtatra.routermaster.core.model.AppConfig;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.process.result.DeviceListResult;
import com.evtatra.routermaster.core2.process.result.FirewallFilterResult;
import com.evtatra.routermaster.core2.router.IRouter;
import com.evtatra.routermaster.core2.router.OnRouterCallback2;
import com.evtatra.routermaster.util.RouterHttpHelper;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.liushui.mycommons.android.log.McLog;
import org.liushui.mycommons.android.thread.ThreadWorker;
import org.liushui.mycommons.android.util.McToastUtil;

public class Device2Activity extends Activity {
    /**
     * Passed to RouterHttpHelper.kickDevice as the target for its reply messages; built in
     * onCreate, so it is bound to the main thread's looper.
     */
    private Handler mHandler;

    private ListView mDevices;
    private DeviceAdapter mAdapter;

    /**
     * Row holder storing a row's two TextViews; getView saves it as the row's tag so a recycled
     * row skips building its views again.
     */
    public static class Item{
        public TextView type;
        public TextView filter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list);
        mHandler = new MyHanlder(this);
        mDevices = (ListView) findViewById(R.id.list);
        // Starts from an empty DeviceListResult so the adapter has a result object to read before
        // the first load returns.
        mAdapter = new DeviceAdapter(this,new DeviceListResult());
        mDevices.setAdapter(mAdapter);
        // One adapter serves as data source, tap listener (rename) and long-press listener
        // (blacklist).
        mDevices.setOnItemClickListener(mAdapter);
        mDevices.setOnItemLongClickListener(mAdapter);

        listConnDev();
        showBlackList();
        firewallList();
    }

    /**
     * Runs getConnectionDevices through ThreadWorker; the callback hands the whole result to
     * setData, which replaces the adapter's data and calls notifyDataSetChanged.
     */
    void listConnDev(){
        ThreadWorker.execute(new Runnable() {
            @Override
            public void run() {
                IRouter device = RouterManager.getInstacne().getCurrentRouter();
                device.getConnectionDevices(new OnRouterCallback2<DeviceListResult>() {
                    @Override
                    public void onResult(DeviceListResult result) {
                        mAdapter.setData(result);
                    }
                });
            }
        });

    }

    /**
     * Builds the text from the header 黑名单 plus each key of the blacklist JSON on its own line;
     * values are ignored. Keys "A" and "B" give "黑名单\r\nA\r\nB", and an empty object leaves only
     * the header.
     */
    void showBlackList(){
        TextView blackList = (TextView) findViewById(R.id.blackList);
        StringBuffer sb = new StringBuffer();
        sb.append("黑名单");
        JSONObject jsonObj = AppConfig.getInstance().getBlackList();
        Iterator<?> macs = jsonObj.keys();
        while (macs.hasNext()){
            String mac = macs.next().toString();
            sb.append("\r\n").append(mac);
        }

        blackList.setText(sb.toString());
    }

    void firewallList(){
        ThreadWorker.execute(new Runnable() {
            @Override
            public void run() {
            }
        });

    }


    /**
     * Reads "mac" from the object built by DeviceAdapter.getItem. On confirm, it loads the stored
     * rename object, maps that MAC to the typed text (an empty field stores ""), and writes the
     * whole object back. If "mac" is missing, the exception is printed and the object is saved
     * unchanged.
     */
    void showRenameDialog(final JSONObject itemObject){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("重命名");
        builder.setTitle("重命名");
        final EditText contentView = new EditText(this);
        builder.setView(contentView);
        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String newName = contentView.getText().toString();
                JSONObject renameObj = AppConfig.getInstance().getRenameDevice();
                try {
                    // Putting an existing MAC again overwrites its earlier name, so each MAC keeps
                    // one name.
                    renameObj.put(itemObject.getString("mac"),newName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppConfig.getInstance().setRenameDevice(renameObj);
            }
        });

        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * On confirm, sends the row's MAC and mHandler to RouterHttpHelper.kickDevice; the outcome
     * only comes back as messages to MyHanlder. A missing "mac" is printed and no request is made.
     */
    void showBlackListDialog(final JSONObject itemObject){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("加入黑名单");
        builder.setTitle("加入黑名单");
        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    RouterHttpHelper.kickDevice(itemObject.getString("mac"),mHandler);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }




    /**
     * Static, holding the activity only through a WeakReference, so queued messages do not keep a
     * finished activity reachable.
     */
    static class MyHanlder extends Handler{
        WeakReference<Device2Activity> activity;
        MyHanlder(Device2Activity act){
            activity = new WeakReference<Device2Activity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message is logged, including the codes the switch ignores.
            McLog.e("device msg:"+msg.obj);
            switch (msg.what){

                // The toast shows msg.obj as text even when the activity is gone; only the adapter
                // update needs the activity.
                case 5:
                    McToastUtil.show(msg.obj.toString());
                    Device2Activity act = activity.get();
                    // The reference is cleared once the activity has been garbage collected, so
                    // the update is skipped then.
                    if(act!=null){

                        act.mAdapter.setData((DeviceListResult)msg.obj);
                    }
                    break;
                // These codes only show fixed toasts; any code not listed is dropped after
                // logging.
                case 6:
                    McToastUtil.show("获得设备列表失败");
                    break;
                case 17:
                    McToastUtil.show("加入黑名单成功");
                    break;
                case 18:
                    McToastUtil.show("加入黑名单失败");
                    break;
            }
        }
    }

    /**
     * Inner (non-static) class, so its click handlers can call the activity's dialog methods.
     */
    class DeviceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

        private DeviceListResult deviceListResult;
        /**
         * Optional firewall state, set only through setFireWall; while it is null, every row shows
         * the normal-access text.
         */
        private FirewallFilterResult result;
        private Context mContext;
        public DeviceAdapter(Context context, DeviceListResult deviceListResult){
            mContext = context;
            this.deviceListResult = deviceListResult;
        }

        @Override
        public int getCount() {
            return deviceListResult.list.size();
        }

        /**
         * Returns a new JSONObject holding only the row's "mac", not the DeviceInfo; both dialogs
         * read only that key. If the put throws, an empty object is returned.
         */
        @Override
        public Object getItem(int position) {
            JSONObject itemObject = new JSONObject();
            try {
                itemObject.put("mac", deviceListResult.list.get(position).mac);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return itemObject;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Item item = null;
            // First use of a row builds a vertical LinearLayout holding the two TextViews; later
            // calls reuse the holder from the tag.
            if(convertView == null){

                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                item = new Item();
                item.type = new TextView(mContext);
                item.filter = new TextView(mContext);
                linearLayout.addView(item.type,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.addView(item.filter,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView = linearLayout;
                convertView.setTag(item);
            }else{
                item = (Item)convertView.getTag();
            }

            DeviceListResult.DeviceInfo info = deviceListResult.list.get(position);
            item.type.setText(info.toString());
            // Shows 限制访问 only when a filter result exists and isFilter is true for this row's MAC;
            // otherwise shows 正常访问.
            if(result!=null && result.isFilter(info.mac)){
                item.filter.setText("限制访问");
            }else {
                item.filter.setText("正常访问");
            }


            return convertView;
        }


        /**
         * Swaps the whole result object rather than merging, then tells the ListView to redraw.
         */
        public void setData(DeviceListResult list){
            this.deviceListResult = list;
            notifyDataSetChanged();

        }

        public void setFireWall(FirewallFilterResult result){
            this.result = result;

            notifyDataSetChanged();
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // mAdapter is this same adapter instance, set in onCreate, so this reads the tapped
            // row's MAC. Returning true marks the long press as handled.
            JSONObject itemObject =  (JSONObject)mAdapter.getItem(position);
            showBlackListDialog(itemObject);
            return true;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JSONObject itemObject =  (JSONObject)mAdapter.getItem(position);
            showRenameDialog(itemObject);
        }
    }


}
