/*
 * Builds a debug screen that lists client identifiers and build details as key/value rows.
 * onCreateView builds the view only the first time, points the back button at this fragment's
 * onClick, and then appends one row per value through addInfoRow into the container layout.
 * onClick sends back-button clicks to onBackPressed.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;

import unnamed.AppUtils;
import unnamed.TestInfoClickListener;
import unnamed.VersionUtil;

public class TestInfoPage extends BrivoviaBizFragment implements View.OnClickListener {
    /**
     * Linear layout that addInfoRow appends rows to. onCreateView assigns it before the first
     * addInfoRow call, and that order is required.
     */
    private LinearLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the view only when none exists, so a later call reuses rootView and does not
        // append the four rows a second time.
        if (rootView == null) {
            // 创建视图
            rootView = inflater.inflate(R.layout.f_setting_test_info,
                    container, false);

            // 获取控件实例
            this.container = (LinearLayout) findViewById(R.id.settings_test_info_container);

            // 设置返回键事件
            View backBtn = ((RelativeLayout) findViewById(R.id.settings_test_base_head_bar)).findViewById(R.id.bt_back);
            backBtn.setOnClickListener(this);

            // 添加展示信息
            addInfoRow("uuid: ", AppUtils.getClientId());
            // The version code is an int, so it is turned into text for the row's value field.
            addInfoRow("versionCode: ", String.valueOf(VersionUtil.getVersionCode(application)));
            addInfoRow("ch渠道ID: ", AppUtils.getChannelId(application));
            addInfoRow("template_version: ", AppUtils.getTemplateVersion(application));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Inflates one key/value row, fills both text views, adds the row to the container, and gives
     * it a bottom margin and a click listener.
     */
    private void addInfoRow(String key, String value) {
        // 创建子View
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The row is inflated with no parent, so it has no layout params until container.addView
        // supplies LinearLayout params. That is why the bottomMargin cast comes after addView;
        // before it, getLayoutParams would be null.
        View row = inflater.inflate(R.layout.settings_boot_reset_id_item, null);

        // 绑定内容
        ((TextView) row.findViewById(R.id.boot_reset_key)).setText(key);
        ((TextView) row.findViewById(R.id.boot_reset_value)).setText(value);

        //　添加到容器
        container.addView(row);
        ((LinearLayout.LayoutParams) row.getLayoutParams()).bottomMargin = 10;
        // Each row gets its own TestInfoClickListener, built with this page.
        row.setOnClickListener(new TestInfoClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other id reaches the default branch and does
        // nothing.
        switch (v.getId()) {
            //　返回键
            case R.id.bt_back:

                onBackPressed();
                break;

            default:
                break;
        }
    }
}
