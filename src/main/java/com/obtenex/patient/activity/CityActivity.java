/*
 * Lists the cities of one province chosen on the previous screen and passes the picked city on to
 * the area screen. onCreate reads the province name and id from the intent extras, loads that
 * province's cities from the local public database into cityInfo, then initView binds that same
 * list to the ListView through MyAdapter. A tap looks up the city by its row position in cityInfo,
 * stores it in the shared Common fields and starts AreaActivity with both province and city in a
 * Bundle.
 */
package com.obtenex.patient.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.CityInfo;
import com.obtenex.patient.db.PublicDataBaseManager;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.util.Common;

import java.util.List;

public class CityActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ImageView back;
	private TextView title_name;
	private ListView pro_listview;
	
	
	/**
	 * Static reference set in onCreate so other code can reach the running instance.
	 */
	public static CityActivity instance = null;
	private MyAdapter adapter;
	
	private String province;
	private int provinceId;

	private PublicDataBaseManager manager;
	/**
	 * The adapter holds this same list reference, so a row position is also a valid index here.
	 */
	private List<CityInfo> cityInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		instance = this;
		// The intent must carry "province" and "provinceId" extras; the name becomes the title and
		// the id selects which cities are loaded.
		Bundle bundle = getIntent().getExtras();
		province = bundle.getString("province");
		provinceId = bundle.getInt("provinceId");
		
		manager = PublicDataBaseManager.getInstance(this);
		// The query runs before initView, so the adapter is built over the complete list.
		cityInfo = manager.getCityInfo(provinceId);
		
		initView();
	}
	
	private void initView(){
		back = (ImageView) findViewById(R.id.title_img);
		title_name = (TextView) findViewById(R.id.title_name);
		pro_listview = (ListView) findViewById(R.id.pro_listview);
		
		title_name.setText(province);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		adapter = new MyAdapter(this, cityInfo);  
		pro_listview.setAdapter(adapter); 
		pro_listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Indexes cityInfo directly because the adapter renders this list in the same order.
		CityInfo city = cityInfo.get(position);
		Bundle b = new Bundle();
		b.putString("province", province);
		b.putInt("provinceId",provinceId );
		b.putString("city", city.getCityName());
		b.putInt("cityId", city.getCityId());
		
		// Written to Common as well as the Bundle, so code that reads Common sees the chosen city
		// without receiving the Bundle.
		Common.cityId = city.getCityId();
		Common.cityName = city.getCityName();
		
		ActivityJump.jumpActivity(this, AreaActivity.class, b);
	}

	
	 	
	/**
	 * Adapter over the city list; each row uses the item_province layout and shows only the city
	 * name.
	 */
	class MyAdapter extends BaseAdapter {  
	    public MyAdapter(Context context,List<CityInfo> cityData)  
	    {  
	        mContext = context;  
	        mList = cityData;  
	        mInflater = LayoutInflater.from(mContext);  
	    }    
	    public int getCount() {  
	        return mList.size();  
	    }    
	    public Object getItem(int position) {  
	        return position;  
	    }    
	    public long getItemId(int position) {  
	        return position;  
	    }    
	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent) {  
	    	ViewHolder cvh = null;  
	        // A row is inflated only when the ListView offers no recycled view; recycled rows
	        // carry their ViewHolder in the tag, so the findViewById lookup runs once per row
	        // view.
	        if( convertView == null )  
	        {  
	            convertView = mInflater.inflate(R.layout.item_province, null);  
	            cvh = new ViewHolder();  
	            cvh.province = (TextView) convertView.findViewById(R.id.tv_province);  
	            convertView.setTag(cvh);  
	        }  
	        else {  
	            cvh = (ViewHolder)convertView.getTag();  
	        }  
	        CityInfo city = mList.get(position); 
	        cvh.province.setText(city.getCityName());  
	        return convertView;  
	    }    
	    private LayoutInflater mInflater;  
	    private List<CityInfo> mList;  
	    private Context mContext;  
	}  
	
	/**
	 * Caches a row's name TextView so recycled rows skip the lookup.
	 */
	class ViewHolder {  
	     TextView province;  
	}  
	
}
