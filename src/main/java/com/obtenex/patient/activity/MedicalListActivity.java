/*
 * Shows four tabs that each load one fragment into the container main_fragment2. The intent extra
 * "type" picks the starting tab in onCreate. After that, each tab click builds a new fragment,
 * replaces the container's content and calls changeTop, which marks the tab and stores its index
 * in position. The right-hand title text is shown only on the records tab and opens
 * AddMedicaRecordsActivity.
 */
package com.obtenex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.fragment.AdviceFragment;
import com.obtenex.patient.fragment.MeasurementFragment;
import com.obtenex.patient.fragment.MedicalRecordsFragment;
import com.obtenex.patient.fragment.QuestionnaireFragment;

public class MedicalListActivity extends FragmentActivity implements View.OnClickListener{
	private LinearLayout back;
	private TextView title_name;
	private TextView  left_tv,right_tv;
	private ImageView title_img;
	/**
	 * Tab labels indexed 0 to 3, in the same order as the type values and the position field;
	 * changeTop loops over its length.
	 */
	private TextView [] top_text;
 	private FragmentManager fm;
	/**
	 * A committed transaction can't be committed again, so onClick begins a new one on every
	 * click.
	 */
	private FragmentTransaction trans;
	private MedicalRecordsFragment medicalrecords;
	private QuestionnaireFragment questionnaire;
	private MeasurementFragment measurement;
	private AdviceFragment advice;
	//int 100:默认;int 0:病历;int 1:问卷;int 2:测量;int 3:医嘱
	 private int type ;
	 /**
	  * Index of the selected tab, set only by changeTop; onClick compares against it so tapping
	  * the tab already shown does not rebuild its fragment.
	  */
	 private int position=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicallist);
		top_text= new TextView [4];
		top_text[0]=(TextView) findViewById(R.id.tv1);
		top_text[1]=(TextView) findViewById(R.id.tv2);
		top_text[2]=(TextView) findViewById(R.id.tv3);
		top_text[3]=(TextView) findViewById(R.id.tv4);
		title_name = (TextView) findViewById(R.id.title_name);
		title_img=(ImageView) findViewById(R.id.title_img);
		left_tv= (TextView) findViewById(R.id.left_tv);
		right_tv= (TextView) findViewById(R.id.right_tv);
		back=(LinearLayout) findViewById(R.id.back);
		top_text[0].setOnClickListener(this);
		top_text[1].setOnClickListener(this);
		top_text[2].setOnClickListener(this);
		top_text[3].setOnClickListener(this);
		top_text[0].setText("病历");
		top_text[1].setText("问卷");
		top_text[2].setText("测量");
		top_text[3].setText("医嘱");
		title_img.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		title_img.setVisibility(View.VISIBLE);
		right_tv.setText("新增病历");
		right_tv.setTextColor(getResources().getColor(R.color.lanse));
		left_tv.setTextColor(getResources().getColor(R.color.lanse));
		left_tv.setVisibility(View.VISIBLE);
		right_tv.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		fm=getSupportFragmentManager();
		trans=fm.beginTransaction();
		// A missing extra gives 100, which matches none of the branches below. In that case an
		// empty transaction is committed, no tab is marked selected and right_tv stays visible
		// from the setup above.
		type=this.getIntent().getIntExtra("type", 100);
		if(type==3){
			title_name.setText("医嘱");
			right_tv.setVisibility(View.GONE);
			advice=new AdviceFragment();
	 	 	trans.replace(R.id.main_fragment2 , advice);
	 	 	changeTop(3);
		}else if(type==2){
			title_name.setText("测量");
			right_tv.setVisibility(View.GONE);
			measurement=new MeasurementFragment();
	 	 	trans.replace(R.id.main_fragment2 , measurement);
	 	 	changeTop(2);
		}else if(type==1){
			title_name.setText("问卷");
			right_tv.setVisibility(View.GONE);
			questionnaire=new QuestionnaireFragment();
	 	 	trans.replace(R.id.main_fragment2 , questionnaire);
	 	 	changeTop(1);
		}else if(type==0){
			title_name.setText("病历");
			right_tv.setVisibility(View.VISIBLE);
			medicalrecords=new MedicalRecordsFragment();
	 	 	trans.replace(R.id.main_fragment2 , medicalrecords);
	 	 	changeTop(0);
		}
		// Committed once for whichever branch ran; commit schedules the replace instead of running
		// it at once.
		trans.commit();
		
	}
	/**
	 * Marks tab i selected and every other tab unselected, and stores i in position; an i outside
	 * 0 to 3 clears all tabs and leaves position unchanged.
	 */
	public void changeTop(int i){
		 for(int j=0;j<top_text.length;j++){
		 if(j==i){
		 top_text[j].setSelected(true);
		 position=i;
		 }
		 else
		 top_text[j].setSelected(false);
		 }
	}
	public void onClick(View v) {
		// Begun on every click, including back and right_tv, where the transaction is left
		// uncommitted.
		trans=fm.beginTransaction();
		switch (v.getId()) {
		case R.id.back:   //返回
			finish();
			break;
		case R.id.tv1:
			// The guard skips the swap when tab 0 is already shown; the other three tabs repeat
			// the pattern with their own index.
			if(position!=0){
				title_name.setText("病历");
				right_tv.setVisibility(View.VISIBLE);
				medicalrecords=new MedicalRecordsFragment();
		 	 	trans.replace(R.id.main_fragment2 , medicalrecords);
		 	 	trans.commit();
				changeTop(0);}
			break;
		case R.id.tv2:
			if(position!=1){
				title_name.setText("问卷");
				right_tv.setVisibility(View.GONE);
				questionnaire=new QuestionnaireFragment();
		 	 	trans.replace(R.id.main_fragment2 , questionnaire);
		 	 	trans.commit();
				changeTop(1);}
			break;
		case R.id.tv3:
			if(position!=2){
				title_name.setText("测量");
				right_tv.setVisibility(View.GONE);
				measurement=new MeasurementFragment();
		 	 	trans.replace(R.id.main_fragment2 , measurement);
		 	 	trans.commit();
				changeTop(2);}
			break;
		case R.id.tv4:
			if(position!=3){
				title_name.setText("医嘱");
				right_tv.setVisibility(View.GONE);
				advice=new AdviceFragment();
		 	 	trans.replace(R.id.main_fragment2 , advice);
		 	 	trans.commit();
				changeTop(3);}
			break;
		case R.id.right_tv:   //新增病历
			Intent intent=new Intent(MedicalListActivity.this,AddMedicaRecordsActivity.class);
			// MedicalRecordActivity's add button sends the same type 1, while its item click sends
			// 2 together with a record.
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		 default:
		}
	}
}
