package com.example.sqzc.model;

import android.widget.BaseAdapter;

/**
 * 车型筛选弹窗的列表适配器。只作字段类型：没有页面创建它
 */
public abstract class ModelPopAdapter extends BaseAdapter {
}
