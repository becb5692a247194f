package com.obtenex.patient.fragment;

import android.support.v4.app.Fragment;

/**
 * 添加医生页的搜索结果页（页面只声明了它，搜索结果直接显示在页面的列表中）
 */
public class Search_fragment extends Fragment {
}
