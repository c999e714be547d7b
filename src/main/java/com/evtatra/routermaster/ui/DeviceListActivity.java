/*
 * Shows the devices connected to the current router in a RecyclerView and lets the user add or
 * remove a firewall limit on each one. onCreate injects the views, sets up the title bar and
 * adapter, loads the list with a progress dialog, and then asks the router to enable its firewall.
 * While the page is resumed, refreshRunnable reloads the list without a dialog every 30 seconds;
 * onPause stops it. Each add or remove callback triggers a reload, which refills the shared `list`
 * in place, sorts it and notifies the adapter. Two back presses less than 600 ms apart exit the
 * app.
 */
package com.evtatra.routermaster.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtatra.routermaster.R;
import com.evtatra.routermaster.base.BaseLockActivity;
import com.evtatra.routermaster.core.app.AppContext;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.RouterUtil;
import com.evtatra.routermaster.core2.process.BaseResult;
import com.evtatra.routermaster.core2.process.result.DeviceListResult;
import com.evtatra.routermaster.core2.router.IRouter;
import com.evtatra.routermaster.core2.router.OnRouterCallback2;
import com.evtatra.routermaster.ui.model.TitleModule;
import com.evtatra.routermaster.util.NetworkUtil;
import com.evtatra.routermaster.widget.dialog.NormalProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.liushui.mycommons.android.annotation.ViewInject;
import org.liushui.mycommons.android.annotation.helper.InjectHelper;
import org.liushui.mycommons.android.log.McLog;
import org.liushui.mycommons.android.util.McToastUtil;
import org.liushui.mycommons.android.util.McViewUtil;

/**
 * Device list page
 */
public class DeviceListActivity extends BaseLockActivity {


    /**
     * Filled by InjectHelper.init in init(), so it is null before init runs.
     */
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    TitleModule titleModule;
    /**
     * Holds the most recent confirmation dialog; each loadConnectDevices call first dismisses it
     * if it is still showing.
     */
    Dialog itemDialog;
    /**
     * Created on first use by showProgressDialog and reused after that; dismissProgressDialog does
     * nothing while it is null.
     */
    Dialog progressDialog;


    RecyclerAdapter recyclerAdapter;


    Handler handler;
    /**
     * Shared between the load callback and the adapter. It is refilled in place with clear and
     * addAll, so the adapter keeps reading the same object.
     */
    List<DeviceListResult.DeviceInfo> list;

    /**
     * Reloads without a progress dialog, then posts itself again 30 000 ms later, so it repeats
     * until stopRefresh removes it.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadConnectDevices(false);
            handler.postDelayed(this, 30 * 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_device_list);
        init();
        // Runs after the first load has been requested; its result is only logged and does not
        // change the UI.
        setFirewallEnable();
    }

    void init() {
        InjectHelper.init(this, this);
        titleModule = new TitleModule(activity, "网络名称");
        titleModule.showBack(false);
        titleModule.showEdit(true);

        titleModule.clearBackListener();
        titleModule.setEditText("设置");
        // The title's edit button, labeled 设置, opens the settings page; the back button is hidden
        // and its listener cleared.
        titleModule.setEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.gotoSetting(activity);
            }

        });

        // Created on the main thread, so refreshRunnable runs there.
        handler = new Handler();
        list = new ArrayList<>();
        recyclerAdapter = new RecyclerAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recyclerAdapter);
        loadConnectDevices(true);
    }


    void setFirewallEnable() {
        IRouter router = RouterManager.getInstacne().getCurrentRouter();
        router.setFireWallEnable(new OnRouterCallback2<BaseResult>() {
            @Override
            public void onResult(BaseResult result) {
                if (result.isResultOk()) {
                    McLog.e("setFirewallEnable success.");
                } else {
                    McLog.e("setFirewallEnable fail.");
                }
            }
        });

    }

    /**
     * Dismisses any open confirmation dialog, optionally shows the progress dialog, then requests
     * the device list. The callback always dismisses the progress dialog. A failed result leaves
     * `list` and the rows unchanged, and a successful one replaces them.
     */
    void loadConnectDevices(boolean isShowProgress) {
        if (itemDialog != null && itemDialog.isShowing()) {
            itemDialog.dismiss();
        }
        if (isShowProgress) {
            showProgressDialog();
        }

        IRouter router = RouterManager.getInstacne().getCurrentRouter();
        router.getConnectionDevices(new OnRouterCallback2<DeviceListResult>() {
            @Override
            public void onResult(DeviceListResult result) {
                dismissProgressDialog();
                if (result.isResultOk()) {
                    list.clear();
                    list.addAll(result.list);
                    // The sort uses DeviceInfo's natural ordering and must finish before
                    // notifyDataSetChanged, because onBindViewHolder decides headers by comparing
                    // each row with the previous one.
                    Collections.sort(list);
                    recyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String wifiName = NetworkUtil.getWifiSSID(context);
        McLog.e("wifiName:" + wifiName);
        // When the SSID is null, the title keeps its previous text.
        if (wifiName != null) {
            titleModule.setTitle("网络-" + wifiName);
        }
        // The first automatic reload comes 30 s after each resume; no reload runs at resume
        // itself.
        startRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRefresh();
    }

    void startRefresh() {
        // Removing first means repeated onResume calls never leave two refresh chains queued.
        stopRefresh();
        handler.postDelayed(refreshRunnable, 30 * 1000);
    }

    void stopRefresh() {
        handler.removeCallbacks(refreshRunnable);
    }


    void showProgressDialog() {
        if (progressDialog == null) {
            NormalProgressDialog normalProgressDialog = new NormalProgressDialog(context);
            progressDialog = normalProgressDialog.create();
        }
        progressDialog.show();
    }

    void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    class RecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_device_list, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final DeviceListResult.DeviceInfo info = list.get(position);
            // Marks the row for this phone by matching the device IP against the app's local
            // address; it changes the title prefix and adds an extra confirmation.
            final boolean isMe = info.ip.equals(AppContext.getInstance().getLocalAddress());
            McViewUtil.showORHiden(holder.ivLimitIcon, info.isLimit());
            if (info.isLimit()) {
                holder.tvlimitText.setText("已受限设备：");
                holder.tvlimitText.setTextColor(Color.RED);

                holder.btnLimit.setText("取消限制");
                holder.btnLimit.setTextColor(context.getResources().getColorStateList(R.color.app_button_text_red));
                holder.btnLimit.setBackgroundResource(R.drawable.app_button_bg3);

            } else {
                holder.tvlimitText.setText("未受限设备：");
                holder.tvlimitText.setTextColor(Color.BLACK);

                holder.btnLimit.setText("添加限制");
                holder.btnLimit.setTextColor(context.getResources().getColorStateList(R.color.app_button_text_color2));
                holder.btnLimit.setBackgroundResource(R.drawable.app_button_bg2);
            }
            if (isMe) {
                holder.tvDeviceName.setText("设备类型：[我的设备]" + info.model);
            } else {
                holder.tvDeviceName.setText("设备类型：" + info.model);
            }

            holder.ivDeviceIcon.setImageResource(RouterUtil.getDeviceIcon(info.company));
            holder.tvDeviceConnect.setText("设备名：" + info.deviceName);
            holder.tvDeviceAddress.setText(String.format("[%s][%s]", info.ip, info.mac));
            // A section header shows on the first row and wherever the limit state differs from
            // the row above. For limit states [true, true, false], headers show on rows 0 and 2
            // and are hidden on row 1.
            if (position > 0) {
                if (info.isLimit() == list.get(position - 1).isLimit()) {
                    McViewUtil.hiden(holder.llItemTitle);
                } else {
                    McViewUtil.show(holder.llItemTitle);
                }
            } else {
                McViewUtil.show(holder.llItemTitle);
            }

            // The listener is set again on every bind, so a recycled holder always acts on the
            // info and isMe of its current position.
            holder.btnLimit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMe) {
                        showMeDialog(info);
                    } else {
                        showHandlerDialog(info);
                    }
                }
            });

        }

        /**
         * Extra confirmation shown for this phone's own row; confirming continues to the same
         * limit dialog as any other row.
         */
        void showMeDialog(final DeviceListResult.DeviceInfo info) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            String msg = "当前设备是自己的设备，是否继续操作？";
            builder.setMessage(msg);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showHandlerDialog(info);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            itemDialog = builder.create();
            itemDialog.show();
        }

        /**
         * Chooses the message and action from info.isLimit(): a limited device is offered removal
         * from the firewall, any other device is offered addition.
         */
        void showHandlerDialog(final DeviceListResult.DeviceInfo info) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");

            String msg = "是否限制" + info.deviceName + "上网";
            if (info.isLimit()) {
                msg = "是否解除" + info.deviceName + "的上网限制";
            }
            builder.setMessage(msg);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (info.isLimit()) {
                        removeDeviceFromFirewall(info);
                    } else {
                        addDeviceToFirewall(info);
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            itemDialog = builder.create();
            itemDialog.show();
        }


        /**
         * The callback reloads the list whatever the result, and that reload also dismisses the
         * progress dialog shown here.
         */
        void addDeviceToFirewall(DeviceListResult.DeviceInfo info) {
            showProgressDialog();
            IRouter router = RouterManager.getInstacne().getCurrentRouter();
            router.addDeviceToFirewall(new OnRouterCallback2<BaseResult>() {
                @Override
                public void onResult(BaseResult result) {
                    loadConnectDevices(false);
                }
            }, info.mac, info.deviceName);
        }

        void removeDeviceFromFirewall(DeviceListResult.DeviceInfo info) {
            // Removal needs the filterId from the last load. Without one, the user is told the
            // list has changed and is asked to retry; no progress dialog is left showing.
            if (TextUtils.isEmpty(info.filterId)) {
                McToastUtil.show("列表内容已经改变，请重新进行操作");
            } else {
                showProgressDialog();
                IRouter router = RouterManager.getInstacne().getCurrentRouter();
                // Like addDeviceToFirewall, the callback ignores the result and reloads, which
                // clears the progress dialog. The id arguments are passed as strings through
                // concatenation with "".
                router.removeDeviceFromFirewall(new OnRouterCallback2<BaseResult>() {
                    @Override
                    public void onResult(BaseResult result) {
                        loadConnectDevices(false);
                    }
                }, info.mac, info.filterId + "", info.hostId + "");
            }
        }
    }

    /**
     * Every field is filled by InjectHelper from the item_device_list views with the matching ids
     * when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.llItemTitle)
        public LinearLayout llItemTitle;

        @ViewInject(R.id.ivDeviceIcon)
        public ImageView ivDeviceIcon;
        @ViewInject(R.id.ivLimitIcon)
        public ImageView ivLimitIcon;

        @ViewInject(R.id.tvDeviceName)
        public TextView tvDeviceName;
        @ViewInject(R.id.tvDeviceConnect)
        public TextView tvDeviceConnect;
        @ViewInject(R.id.tvDeviceAddress)
        public TextView tvDeviceAddress;
        @ViewInject(R.id.btnLimit)
        public TextView btnLimit;

        @ViewInject(R.id.tvlimitText)
        public TextView tvlimitText;


        public ViewHolder(View view) {
            super(view);
            InjectHelper.init(this, view);
        }
    }

    /**
     * Time of the last unanswered back press, in ms; it starts at 0, so the first press always
     * shows the toast.
     */
    long lastTime;

    @Override
    public void onBackPressed() {
        long now = new Date().getTime();
        // Example: a press at time t followed by one at t+400 gives 400 < 600 and exits; a second
        // press at t+900 instead stores the new time and shows the toast again.
        if (now - lastTime < 600) {
            AppContext.getInstance().exitApp();
        } else {
            lastTime = now;
            McToastUtil.show("再按一次退出程序");
        }
    }
}
