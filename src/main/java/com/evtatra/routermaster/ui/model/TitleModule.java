/*
 * Binds the shared title bar views of an activity whose layout includes them: the back image
 * finishes the activity, the title text is set, and the edit button starts hidden. Callers then
 * change visibility, text and click actions, and clearBackListener removes the finish action.
 */
package com.evtatra.routermaster.ui.model;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtatra.routermaster.R;

import org.liushui.mycommons.android.util.McViewUtil;

/**
 * 界面顶部的标题栏（view_title_bar）：返回、标题和右侧编辑按钮
 */
public class TitleModule {
	ImageView ivTitleLeft;
	TextView tvTitle;
	Button btnTitleEdit;

	public TitleModule(final Activity activity, String title) {
		// All three ids must be in the activity's layout, since the calls below use the views
		// without a null check.
		ivTitleLeft = (ImageView) activity.findViewById(R.id.ivTitleLeft);
		tvTitle = (TextView) activity.findViewById(R.id.tvTitle);
		btnTitleEdit = (Button) activity.findViewById(R.id.btnTitleEdit);
		ivTitleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		setTitle(title);
		showEdit(false);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void showBack(boolean show) {
		McViewUtil.showORHiden(ivTitleLeft, show);
	}

	public void showEdit(boolean show) {
		McViewUtil.showORHiden(btnTitleEdit, show);
	}

	public void setEditText(String text) {
		btnTitleEdit.setText(text);
	}

	public void setEditClickListener(View.OnClickListener listener) {
		btnTitleEdit.setOnClickListener(listener);
	}

	public void clearBackListener() {
		ivTitleLeft.setOnClickListener(null);
	}
}
