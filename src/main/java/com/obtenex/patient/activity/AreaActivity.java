/*
 * Lists the districts of one city and returns the chosen one as the last step of a province, city
 * and district pick. The city comes from the incoming extras and its districts from the public
 * database. Tapping a row adds the district to those extras and hands them to CityActivity as its
 * result. It then closes both pages, so the result reaches whichever page started CityActivity.
 */
package com.obtenex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.TextListAdapter;
import com.obtenex.patient.bean.AreaInfo;
import com.obtenex.patient.db.PublicDataBaseManager;

import java.util.List;

/**
 * 城市下的区县; 选中后把省、市、区县作为CityActivity的结果交回给打开城市列表的页面
 */
public class AreaActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * This is the same list the adapter shows, so a clicked row position indexes it directly.
	 */
	private List<AreaInfo> areaInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		// The extras must be present and carry "cityId"; the title reads "city" from the same
		// bundle.
		areaInfo = PublicDataBaseManager.getInstance(this).getAreaInfo(getIntent().getExtras().getInt("cityId"));
		ImageView back = (ImageView) findViewById(R.id.title_img);
		TextView left_tv = (TextView) findViewById(R.id.left_tv);
		((TextView) findViewById(R.id.title_name)).setText(getIntent().getExtras().getString("city"));
		ListView ll_listview = (ListView) findViewById(R.id.ll_listview);
		back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		ll_listview.setAdapter(new TextListAdapter<AreaInfo>(this, areaInfo, R.layout.item_province, R.id.tv_province) {
			@Override
			protected String text(AreaInfo item) {
				return item.getAreaName();
			}
		});
		ll_listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AreaInfo a = areaInfo.get(position);
		Intent data = new Intent();
		// Copying the incoming extras keeps the province and city values, so the receiver gets all
		// three levels in one Intent.
		data.putExtras(getIntent().getExtras());
		data.putExtra("area", a.getAreaName());
		data.putExtra("areaId", a.getAreaId());
		// The result must be set before CityActivity finishes, or its caller receives no data.
		CityActivity.instance.setResult(RESULT_OK, data);
		CityActivity.instance.finish();
		finish();
	}
}
