/*
 * Wraps a progress Dialog with a message text view that is hidden whenever the message is empty.
 * The Dialog is built lazily on the first show, which inflates the layout and injects tvMsg, so
 * setMessage fails with a NullPointerException if called before create or show.
 */
package com.evtatra.routermaster.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtatra.routermaster.R;

import org.liushui.mycommons.android.annotation.ViewInject;
import org.liushui.mycommons.android.annotation.helper.InjectHelper;
import org.liushui.mycommons.android.util.McViewUtil;

public class NormalProgressDialog {


    Context context;

    String titleText;
    String messageText;
    String okText;
    String cancelText;
    Dialog dialog;

    /**
     * Filled by InjectHelper.init from contentView and null until init runs.
     */
    @ViewInject(R.id.tv_msg)
    TextView tvMsg;
    View contentView;

    public NormalProgressDialog(Context context) {
        this.context = context;
    }

    void init() {
        contentView = View.inflate(context, R.layout.dialog_progress, null);
        InjectHelper.init(this, contentView);
    }

    public Dialog create() {
        init();
        dialog = new Dialog(context, R.style.AppThemeDialogNoTitleBar2);
        dialog.setContentView(contentView);
        // Starts with the message hidden; show then sets the real text.
        setMessage(null);
        return dialog;
    }


    public void show() {
        // An empty message hides the text view, leaving only the progress layout.
        show("");
    }

    public void show(int msgId) {
        // contentView may not exist yet before the first show
        show(context.getResources().getString(msgId));
    }


    public void show(String msg) {
        // create runs only once, so later calls reuse the same Dialog and views.
        if (dialog == null) {
            dialog = create();
        }
        setMessage(msg);
        dialog.show();
    }


    public void dismiss() {
        // Does nothing if the dialog was never created or is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setMessage(int msgId) {
        // Resolves through contentView's resources, so this works only after create has run.
        setMessage(contentView.getResources().getString(msgId));
    }

    public void setMessage(String msg) {
        tvMsg.setText(msg);
        McViewUtil.showORHiden(tvMsg, !TextUtils.isEmpty(msg));
    }

    public Dialog getDialog() {
        return dialog;
    }
}
