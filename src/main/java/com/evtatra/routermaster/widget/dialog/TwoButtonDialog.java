/*
 * Builds a confirm dialog with a title, an optional message heading, a body of either one message
 * or a list of messages, and OK and Cancel buttons. The setters only store values; create inflates
 * the layout, injects the views and applies the stored values, so setters must be called before
 * create, and calling show or dismiss before create throws a NullPointerException. Button clicks
 * are forwarded to an OnDialogCallback, and the dialog itself never closes on a click.
 */
package com.evtatra.routermaster.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtatra.routermaster.R;

import org.liushui.mycommons.android.annotation.ViewInject;
import org.liushui.mycommons.android.annotation.helper.InjectHelper;
import org.liushui.mycommons.android.util.McViewUtil;

//两个按钮样式的弹窗

public class TwoButtonDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    /**
     * Optional; clicks are ignored while it is null.
     */
    private OnDialogCallback onDialogCallback;

    @ViewInject(id = R.id.tv_dialog_normal_msg_title)
    TextView tvMsgTitle;
    @ViewInject(id = R.id.tv_dialog_normal_title)
    TextView tvTitle;

    @ViewInject(id = R.id.layout_dialog_normal_msg)
    LinearLayout layoutNormalContent;

    @ViewInject(id = R.id.btn_normal_dialog_ok)
    Button btnOk;
    @ViewInject(id = R.id.btn_normal_dialog_cancel)
    Button btnCancel;
    String title;
    String msgTitle;
    String msg;
    String okText;
    String cancelText;
    View contentView;
    /**
     * Chooses the body layout: true after setMessage, false after setMessages, with the later call
     * winning. It defaults to false, so the list layout is used when neither is called.
     */
    boolean isSingleLineMsg;
    View btnView;
    String[] msgs;

    public TwoButtonDialog(Context context) {
        this.context = context;
    }

    public Dialog create() {
        contentView = View.inflate(context, R.layout.dialog_normal, null);
        InjectHelper.init(this, contentView);
        initUI();
        dialog = new Dialog(context, R.style.AppThemeDialogNoTitleBar2);
        dialog.setContentView(contentView);
        return dialog;
    }

    private void initUI() {
        // Null or empty texts keep the labels defined in the layout.
        if (!TextUtils.isEmpty(okText)) {
            btnOk.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The title view stays visible even when the title is empty.
        tvTitle.setText(title);
        tvMsgTitle.setText(msgTitle);
        // Unlike the title, the message heading is hidden when empty.
        McViewUtil.showORHiden(tvMsgTitle, !TextUtils.isEmpty(msgTitle));

        if (isSingleLineMsg) {
            View view = View.inflate(context, R.layout.dialog_single_msg_layout, null);
            layoutNormalContent.addView(view);
            TextView tvSingleMsg = (TextView) view.findViewById(R.id.tv_dialog_single_msg);
            tvSingleMsg.setText(msg);
        } else {
            View view = View.inflate(context, R.layout.dialog_multi_msg_layout, null);
            layoutNormalContent.addView(view);
            LinearLayout llDialogMultiMsgContainer = (LinearLayout) view.findViewById(R.id.layout_dialog_multi_msg_container);

            // A null array leaves the list empty; otherwise each entry becomes its own inflated
            // row, so three strings give three rows.
            if (msgs != null) {
                for (int i = 0; i < msgs.length; i++) {
                    TextView item = (TextView) View.inflate(context, R.layout.dialog_multi_msg_item, null);
                    item.setText(msgs[i]);
                    llDialogMultiMsgContainer.addView(item);
                }
            }

        }

    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        // Calling show while already visible does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public void setMessageTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMessage(String msg) {
        this.msg = msg;
        // Only affects a dialog created after this call.
        isSingleLineMsg = true;
    }

    public void setMessages(String[] msgs) {
        this.msgs = msgs;
        isSingleLineMsg = false;
    }

    public void setButtonText(String ok, String cancel) {
        this.okText = ok;
        this.cancelText = cancel;
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the injected buttons; the callback must
        // dismiss the dialog if it should close.
        if (v == btnOk) {
            if (onDialogCallback != null) {
                onDialogCallback.onOk(this);
            }
        } else if (v == btnCancel) {
            if (onDialogCallback != null) {
                onDialogCallback.onCancel(this);
            }
        }
    }


    public Dialog getDialog() {
        return dialog;
    }

    public interface OnDialogCallback {


        void onOk(TwoButtonDialog dialog);

        void onCancel(TwoButtonDialog dialog);


    }

    /**
     * Can be set before or after create, because onClick reads the field at click time.
     */
    public void setOnDialogCalback(OnDialogCallback onDialogCalback) {
        this.onDialogCallback = onDialogCalback;
    }

}
