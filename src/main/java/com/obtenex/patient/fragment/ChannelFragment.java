/*
 * Hosts four content tabs and swaps the matching child fragment into the ch_fragment container
 * when a tab image is clicked. onCreateView wires the tab listeners and shows a RecoveryFragment
 * first. onClick commits a fresh replace transaction, then changeTop marks the clicked tab as
 * selected.
 */
package com.obtenex.patient.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtenex.patient.R;

public class ChannelFragment extends Fragment implements View.OnClickListener{
	private RecoveryFragment re_fragment;
	private MagazineFragment maga_fragment;
	private SpecialFragment spe_fragment;
	private NewsFragment news_fragment;
	
	/**
	 * The order here sets the indices changeTop uses: 0 news, 1 recovery, 2 magazine, 3 special.
	 */
	private ImageView[] tabs;
    private FragmentManager fm;
	private FragmentTransaction trans;
	private int position = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.channel_fragment, null);
		tabs = new ImageView[]{(ImageView) view.findViewById(R.id.news), (ImageView) view.findViewById(R.id.recovery),
				(ImageView) view.findViewById(R.id.magazine), (ImageView) view.findViewById(R.id.special)};
		for (ImageView tab : tabs) {
			tab.setOnClickListener(this);
		}

		// The child manager ties the tab content to this fragment's lifecycle instead of the
		// activity's.
		fm = this.getChildFragmentManager();
		trans = fm.beginTransaction();
		re_fragment = new RecoveryFragment();
		trans.replace(R.id.ch_fragment, re_fragment);
		trans.commit();
		
		return view;
	}
	@Override
	public void onClick(View v) {
		// A new transaction is begun for each click because a committed FragmentTransaction cannot
		// be committed again.
		trans = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.news:
			// A new instance is made on every click, so returning to a tab starts it over instead
			// of restoring its earlier state.
			news_fragment = new NewsFragment();
			trans.replace(R.id.ch_fragment, news_fragment);
			trans.commit();
			changeTop(0);
			break;
		case R.id.recovery:
			re_fragment = new RecoveryFragment();
			trans.replace(R.id.ch_fragment, re_fragment);
			trans.commit();
			changeTop(1);
			break;
		case R.id.magazine:
			maga_fragment = new MagazineFragment();
			trans.replace(R.id.ch_fragment, maga_fragment);
			trans.commit();
			changeTop(2);
			break;
		case R.id.special:
			spe_fragment = new SpecialFragment();
			trans.replace(R.id.ch_fragment,spe_fragment);
			trans.commit();
			changeTop(3);
			break;
		default:
			break;
		}
	}
	private void changeTop(int i) {
		for(int j = 0;j < tabs.length;j++){
			if(j == i){
				tabs[j].setSelected(true);
				position = i;
			}else{
				tabs[j].setSelected(false);
			}
		}
	}
}
