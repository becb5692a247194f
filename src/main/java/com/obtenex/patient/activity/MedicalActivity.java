/*
 * Shows a pinyin-sorted, letter-sectioned checklist of diseases and returns the checked ones to
 * the caller. onCreate reads type and a list of preselected IDs (MPID) from the intent; only when
 * type is 1 does initView fetch all diseases. After the fetch, init marks preselected entries,
 * sorts them, counts entries per initial letter for the section indexer, and wires up the list and
 * letter bar. Item taps copy each checkbox state into medicines, and the back button collects the
 * selected entries, drops duplicate IDs and returns them under MEDICINE with result code 2.
 */
package com.obtenex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.MedicineAdapter;
import com.obtenex.patient.bean.DiseaseInfo;
import com.obtenex.patient.medicalre.MedicalRecordUtil;
import com.obtenex.patient.util.MySectionIndexer;
import com.obtenex.patient.util.PinYin;
import com.obtenex.patient.util.PinyinComparator;
import com.obtenex.patient.view.BladeView;
import com.obtenex.patient.view.PinnedHeaderListView;
import com.obtenex.patient.web.util.OnResultListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MedicalActivity extends BaseTitleActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	protected static final String TAG = null;
	private TextView left_tv ,title_name;

	private ImageView title_img;

	private PinnedHeaderListView listview;

	private MedicineAdapter adapter;

	/**
	 * Replaced by the fetched list on success; all list positions index into this list.
	 */
	private List<DiseaseInfo> medicines = new ArrayList<DiseaseInfo>();
	
	private LinearLayout back;
	private List<DiseaseInfo> mList;
	
	private MySectionIndexer mIndexer;
	private PinyinComparator pinyinComparator;
	private int type;
	// 标识
	private ArrayList<Integer> mpList;
	
	/**
	 * sections and ALL_CHARACTER hold the same letters in the same order, so an index into either
	 * string is a section number.
	 */
	private String[] sections = { "#", "A", "B", "C", "D", "E", "F", "G","H", "I", "J", "K", "L", "M", "N", "O", "P", "Q","R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private static final String ALL_CHARACTER = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * counts[k] is the number of entries whose initial maps to sections[k].
	 */
	private int[] counts;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical);
		
	
		// With the default of 0, initView fetches nothing and the list stays empty.
		type = getIntent().getIntExtra("type", 0);
		// init reads this list's size for every disease, so callers are expected to pass MPID.
		mpList = getIntent().getIntegerArrayListExtra("MPID");
		
		pinyinComparator = new PinyinComparator();
		
		initView();

	}

	private void initView() {
		title_img = (ImageView) findViewById(R.id.title_img);
		title_name = (TextView) findViewById(R.id.title_name);
		left_tv = (TextView) findViewById(R.id.left_tv);
		back = (LinearLayout) findViewById(R.id.back);
		
    	// The confirm label sits on the back layout, and that layout's click returns the
    	// selection.
    	left_tv.setText("确定");
		title_img.setVisibility(View.VISIBLE);
		left_tv.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		
		if(type == 1){
			title_name.setText("疾病");
			// init runs only when the fetch succeeds; on failure the screen keeps an empty list.
			new MedicalRecordUtil().getAllDisease(new OnResultListener() {
				
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {

					if(isSuccess){
						medicines = (List<DiseaseInfo>) obj;
						init();
					}
				}
			});

		}
	}
	private void init() {
	 
		// 把选中的 改变选中的状态 
		for (int i = 0; i < medicines.size(); i++) {
			// Each entry is reset first and then checked if its ID appears in mpList; with mpList
			// [5, 9], only entries with IDs 5 and 9 end up selected.
			medicines.get(i).setSelect(false);		//初始化为false 
			for (int j = 0; j < mpList.size(); j++) {
				
				System.out.println("------------size:"+mpList.size());
				if(medicines.get(i).getMpId() == mpList.get(j)){
					medicines.get(i).setSelect(true);
				}
			}
		}
		
		// 排序 
		Collections.sort(medicines, pinyinComparator);
		
		counts = new int[sections.length];
		for (DiseaseInfo med : medicines) {
			// 计算拼音以及最后返回大写的结果
			String firstCharacter = PinYin.getAlpha(PinYin.getPinYin1(med
					.getMpName()));
			// For example, an initial of "G" gives index 7, so counts[7] is incremented.
			int index = ALL_CHARACTER.indexOf(firstCharacter);
			counts[index]++;
		}

		mIndexer = new MySectionIndexer(sections, counts);
		
		listview = (PinnedHeaderListView) findViewById(R.id.mListView);
		BladeView mLetterListView = (BladeView) findViewById(R.id.mLetterListView);
		adapter = new MedicineAdapter(this, medicines,mIndexer);
		listview.setAdapter(adapter);
		listview.setOnScrollListener(adapter);
		
		listview.setPinnedHeaderView(LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.list_group_item, listview, false));
		mLetterListView
				.setOnItemClickListener(new BladeView.OnItemClickListener() {
					@Override
					public void onItemClick(String s) {
						if (s != null) {
							// A tapped letter becomes a section number and then a list position;
							// -1 leaves the scroll position unchanged.
							int section = ALL_CHARACTER.indexOf(s);
							int position = mIndexer.getPositionForSection(section);
							Log.i(TAG, "s:" + s + ",section:" + section	+ ",position:" + position);
							if (position != -1) {
								listview.setSelection(position);
							}
						}
					}
				});
		
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.medicine_raidobutton);
		// Copies the row checkbox's current state into the entry at the tapped position.
		medicines.get(position).setSelect(checkBox.isChecked());
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.back:
			mList = new ArrayList<DiseaseInfo>();
			for (int i = 0; i < medicines.size(); i++) {
				if(medicines.get(i).isSelect()){
					mList.add(medicines.get(i));
				} 
			}
		
			// mList is never null at this point; an empty selection shows a toast and keeps the
			// screen open.
			if(mList == null || mList.size() <= 0){
				Toast.makeText(this, "未选择信息", Toast.LENGTH_SHORT).show();
				
			}else{
				Intent intent = new Intent();
				 
				// 去掉重复的选择
				for (int i = 0; i < mList.size(); i++) {
					// For each i, later duplicates are removed from the end backwards, so lower
					// indices stay valid. For example, IDs [3, 7, 3, 3] become [3, 7].
					for (int j = mList.size()-1; j > i; j   --) {
							if(mList.get(i).getMpId() == mList.get(j).getMpId()){
								mList.remove(j);
							}
					}
				}
				
				System.out.println("-------------"+mList.size());
				intent.putExtra("MEDICINE", (Serializable)mList);
				// Result code 2 carries the deduplicated list under the MEDICINE extra.
				setResult(2, intent);
				finish();
			}
			break;
		}
	}


}
