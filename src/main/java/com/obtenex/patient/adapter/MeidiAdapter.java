/*
 * Draws one line chart per follow-up item. getView gathers the item's answers as y values and
 * their creation dates as x labels. It then picks a title and three chart bounds from the item's
 * question type and passes everything to LineGraphicView.setData. Views are reused through the
 * ViewHold in the tag, and every bind sets the title and replaces the chart data.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.FollwNextInfo;
import com.obtenex.patient.util.DateUtil;
import com.obtenex.patient.view.LineGraphicView;

import java.util.ArrayList;
import java.util.List;

public class MeidiAdapter extends BaseAdapter {

	private List<FollwNextInfo> list;
	private LayoutInflater inflater;
	private float xCoordinates;// x坐标原点所在图表位置像素
	private float yCoordinates;// y坐标原点所在图表位置像素

	public MeidiAdapter(Context mContext, List<FollwNextInfo> list) {
		inflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.medical_item, null);
			viewHold = new ViewHold();
			viewHold.lineGraphic = (LineGraphicView) convertView.findViewById(R.id.lineGraphic);
			viewHold.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}

		// Fresh lists are built on every bind, so a recycled chart never keeps the previous row's
		// points.
		ArrayList<Double> yList = new ArrayList<Double>();
		ArrayList<String> xRawDatas = new ArrayList<String>();// x轴的坐标值
		int max, pingjun, min;
		for (int i = 0; i < list.get(position).getData().size(); i++) {
			// Each answer text must parse as a number. Double.valueOf throws NumberFormatException
			// for other text and NullPointerException for null. Labels carry only month and day,
			// so dates from different years can share a label.
			yList.add(Double.valueOf(list.get(position).getData().get(i).getAnswertext()));
			xRawDatas.add(DateUtil.showDate("MM-dd",
					list.get(position).getData().get(i).getCreatetime()));
		}

		// 按类型设置标题和图表取值范围
		switch (list.get(position).getQtype()) {
		case 10:
			viewHold.title.setText("低压");
			max = 120;
			pingjun = 20;
			min = 0;
			break;
		case 11:
			viewHold.title.setText("高压");
			max = 140;
			pingjun = 20;
			min = 20;
			break;
		case 12:
			viewHold.title.setText("空腹血糖");
			max = 20;
			pingjun = 4;
			min = 0;
			break;
		case 13:
			viewHold.title.setText("餐后血糖");
			max = 20;
			pingjun = 4;
			min = 0;
			break;
		case 14:
			viewHold.title.setText("血氧");
			max = 100;
			pingjun = 10;
			min = 30;
			break;
		case 15:
			viewHold.title.setText("腋下体温");
			max = 50;
			pingjun = 5;
			min = 15;
			break;
		case 16:
			viewHold.title.setText("口腔体温");
			max = 50;
			pingjun = 5;
			min = 15;
			break;
		case 17:
			viewHold.title.setText("肛门体温");
			max = 50;
			pingjun = 5;
			min = 15;
			break;
		case 18:
			viewHold.title.setText("脉搏");
			max = 300;
			pingjun = 30;
			min = 0;
			break;
		case 19:
			viewHold.title.setText("体脂率");
			max = 80;
			pingjun = 8;
			min = 0;
			break;
		case 20:
			viewHold.title.setText("吸烟量");
			max = 200;
			pingjun = 20;
			min = 0;
			break;
		case 21:
			viewHold.title.setText("BMI(身高、体重)");
			max = 300;
			pingjun = 30;
			min = 0;
			break;
		default:
			viewHold.title.setText("");
			max = 300;
			pingjun = 30;
			min = 0;
			break;
		}
		// Both fields are reset to the same constants on every bind, so every chart gets the same
		// origin values of 20 and 80.
		xCoordinates = 20;
		yCoordinates = 80;

		viewHold.lineGraphic.setData(yList, xRawDatas, max, pingjun, min, xCoordinates, yCoordinates);

		return convertView;
	}

	class ViewHold {
		private LineGraphicView lineGraphic;
		private TextView title;
	}

}
