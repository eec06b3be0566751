package com.app.ui.activity;

import com.app.ui.ALWBaseActivity;

/**
 * 应用其他部分的页面，此处只有标题（见清单）
 */
public class AvoidInterferenceActivity extends ALWBaseActivity {
}
