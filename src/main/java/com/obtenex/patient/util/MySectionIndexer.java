/*
 * SectionIndexer over a flat list made of consecutive sections. The constructor turns the
 * per-section counts into starting positions and a total size, and both lookups then use these.
 */
package com.obtenex.patient.util;

import android.widget.SectionIndexer;

/**
 * 字母分组索引: 各分组按顺序排列, counts 为每组的条数
 */
public class MySectionIndexer implements SectionIndexer {
	private final String[] mSections;
	private final int[] mCounts;
	// 每组第一条的位置
	private final int[] mPositions;
	private final int mCount;

	public MySectionIndexer(String[] sections, int[] counts) {
		mSections = sections;
		mCounts = counts;
		mPositions = new int[counts.length];
		int position = 0;
		for (int i = 0; i < counts.length; i++) {
			mPositions[i] = position;
			position += counts[i];
		}
		mCount = position;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}

	// 分组不存在或为空返回-1
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mCounts.length || mCounts[section] == 0) {
			return -1;
		}
		return mPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}
		// Scanning from the end finds the last non-empty section starting at or before position;
		// e.g. counts {2,0,3} give starts {0,2,2}, and position 2 maps to section 2, not the empty
		// section 1.
		for (int i = mCounts.length - 1; i >= 0; i--) {
			if (mCounts[i] > 0 && mPositions[i] <= position) {
				return i;
			}
		}
		return -1;
	}
}
