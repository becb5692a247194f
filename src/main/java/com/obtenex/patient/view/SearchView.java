package com.obtenex.patient.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.patient.R;

/**
 * 搜索框：输入变化时回调 onRefreshAutoComplete，按键盘上的搜索键时回调 onSearch
 */
public class SearchView extends LinearLayout implements TextWatcher, TextView.OnEditorActionListener {
	private EditText etInput;
	private View ivDelete;
	private SearchViewListener mListener;

	public interface SearchViewListener {
		void onRefreshAutoComplete(String text);

		void onSearch(String text);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.search_layout, this);
		etInput = (EditText) findViewById(R.id.search_et_input);
		ivDelete = findViewById(R.id.search_iv_delete);
		etInput.addTextChangedListener(this);
		etInput.setOnEditorActionListener(this);
		ivDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etInput.setText("");
			}
		});
	}

	public void setSearchViewListener(SearchViewListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
			if (mListener != null) {
				mListener.onSearch(etInput.getText().toString());
			}
			return true;
		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		ivDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		if (mListener != null) {
			mListener.onRefreshAutoComplete(s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
