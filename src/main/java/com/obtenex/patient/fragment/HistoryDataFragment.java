package com.obtenex.patient.fragment;

import android.support.v4.app.Fragment;

/**
 * 会诊详情的病史页（详情页只声明了它，第二个标签没有动作）
 */
public class HistoryDataFragment extends Fragment {
}
