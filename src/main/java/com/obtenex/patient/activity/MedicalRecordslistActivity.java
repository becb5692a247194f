/*
 * Shows one record passed in the intent under "list": its content text above a list of only those
 * attached files whose file type is 0, shown through RecordslistAdapter. Tapping the back area
 * closes the screen.
 */
package com.obtenex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.RecordslistAdapter;
import com.obtenex.patient.bean.InfoFile;
import com.obtenex.patient.bean.MedicalRecordDetail;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordslistActivity extends BaseTitleActivity implements View.OnClickListener{
	private LinearLayout back;
	private TextView title_name;
	private TextView  left_tv,right_tv;
	private ImageView title_img;
  	private TextView textv;
  	private ListView listview;
  	private MedicalRecordDetail record;
  	private List<InfoFile> files;
  	private RecordslistAdapter madapter;
  	
  	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordslist);
		title_name = (TextView) findViewById(R.id.title_name);
		title_img=(ImageView) findViewById(R.id.title_img);
		left_tv= (TextView) findViewById(R.id.left_tv);
		back=(LinearLayout) findViewById(R.id.back);
		title_img.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		title_img.setVisibility(View.VISIBLE);
		left_tv.setTextColor(getResources().getColor(R.color.lanse));
		left_tv.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title_name.setText("病历详情");
		textv=(TextView) findViewById(R.id.textv);
		listview=(ListView) findViewById(R.id.listv);
		// Requires the intent to carry extras with a MedicalRecordDetail under the key list.
		record=(MedicalRecordDetail) this.getIntent().getExtras().getSerializable("list");
		System.out.println();
		files=new ArrayList<InfoFile>();
		// Keeps only files of type 0; for example, a record with files of types 0, 1 and 0 lists
		// just the first and third.
		for(int i=0;i<record.getFileList().size();i++){
			if(record.getFileList().get(i).getFileType()==0){
				System.out.println("url"+record.getFileList().get(i).getFilePath());
			   files.add(record.getFileList().get(i));
			}
		}
		textv.setText(record.getContent());
		madapter=new RecordslistAdapter(MedicalRecordslistActivity.this, files);
		listview.setAdapter(madapter);
	}
	/**
	 * Only back is registered with this listener, so any click that reaches it ends the activity.
	 */
	public void onClick(View arg0) {
		this.finish();
	}
}
