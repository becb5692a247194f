package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.TaskInfo;
import com.obtenex.patient.util.DateUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description:  提示信息列表适配器
 */
public class PromptAdapter extends BaseAdapter {

	private Context mContext;
	private List<TaskInfo> mList;
	private LayoutInflater mInflater;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            消息（任务）列表
	 */
	public PromptAdapter(Context context, List<TaskInfo> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
		setData(list);
	}

	/**
	 * Only swaps the list reference and does not notify the list view, so callers must call
	 * notifyDataSetChanged themselves.
	 */
	public void setData(List<TaskInfo> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the TaskInfo; callers must look the item up in the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {
			holder = new ViewHolder();
			// 根据自定义的Item布局加载布局
			convertView = mInflater.inflate(R.layout.item_prompt, null);
			holder.prompt = (LinearLayout) convertView.findViewById(R.id.prompt);
			holder.prompt_content = (TextView) convertView
					.findViewById(R.id.prompt_content);
			holder.prompt_img = (ImageView) convertView
					.findViewById(R.id.prompt_img);
			holder.prompt_time = (TextView) convertView
					.findViewById(R.id.prompt_time);

			// The holder is kept in the tag so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		TaskInfo info = mList.get(position);
		String taskDesc = null;
		// Content is a JSON string whose "desc" field is shown. If it is not JSON or has no
		// "desc", taskDesc stays null and the text view shows empty text.
		try {
			JSONObject jsonObject = new JSONObject(info.getContent());
			taskDesc = jsonObject.getString("desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.prompt_content.setText(taskDesc);
		holder.prompt_time.setText(DateUtil.showDate("yyyy-MM-dd",
				info.getCreateTime()));
		
		// Tip type 90 has its own icon; 80 and any other type show the follow-up icon.
		if(info.getTipType() == 90){
		    holder.prompt_img.setImageResource(R.drawable.icon_s2);
		} else {
			holder.prompt_img.setImageResource(R.drawable.follow_examinati);
		}
		
		return convertView;

	}

	/**
	 * 
	 * Description:ViewHolder类
	 */
	class ViewHolder {
		LinearLayout prompt;// 提示框
		TextView prompt_content;// 提示信息内容
		ImageView prompt_img;// 提示框图片
		TextView prompt_time;// 创建时间
	}
}
