/*
 * Flattens an ordered map of titled groups into one list of rows and records the start row of each
 * group, so rows map to sections and back. These mappings drive the fast-scroll SectionIndexer.
 * They also drive the pinned header of a PinnedHeaderListView through onScroll,
 * getPinnedHeaderState and configurePinnedHeader, and the letter lookup used by subclasses.
 * Subclasses supply the row view and the header binding, and scroll-idle events go to an optional
 * listener.
 */
package com.galdedex.scantranslation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.galdedex.scantranslation.commonview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SectionAdapter<T> extends BaseAdapter implements SectionIndexer,
	PinnedHeaderListView.PinnedHeaderProvider, AbsListView.OnScrollListener {
	
	// 数据存储，分为两部分：
	// 1.SectionTitle分组标题字符串列表
	protected List<String> mSectionTitles;
	// 2.item字符串列表
	protected List<T> mItems;
	
	/**
	 * Start row of each section in title order, ascending, so getSectionForPosition can
	 * binary-search it.
	 */
	private List<Integer> sectionPositions;
	private int pinnedPosition = -1;
	/**
	 * Maps each title to its section's start row; it is built only when there is at least one
	 * section.
	 */
	protected HashMap<String, Integer> mSectionIndexer;
	protected LayoutInflater inflater;
	protected Context context;
	protected ScrollStateListener scrollListener;
	
	public SectionAdapter(Context context, LinkedHashMap<String, List<T>> datas) {
		if (context != null) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}
		setData(datas);
	}
	
	public void setData(LinkedHashMap<String, List<T>> datas) {
		// All three lists are replaced, so calling this again discards earlier data. Null or empty
		// input leaves them empty and returns before the indexer is rebuilt.
		mItems = new ArrayList<T>();
		mSectionTitles = new ArrayList<String>();
		sectionPositions = new ArrayList<Integer>();
		if (datas == null || datas.size() <= 0) {
			return;
		}
		for (Map.Entry<String, List<T>> entry : datas.entrySet()) {
			mSectionTitles.add(entry.getKey());
			mItems.addAll(entry.getValue());
		}
		if (mSectionTitles != null && mSectionTitles.size() > 0) {
			mSectionIndexer = new HashMap<String, Integer>();
			int index = 0;
			// Running total of group sizes: groups of 3, 4 and 2 items give start rows 0, 3 and 7.
			for (int i = 0, size = mSectionTitles.size(); i < size; i++) {
				mSectionIndexer.put(mSectionTitles.get(i), index);
				sectionPositions.add(index);
				index += datas.get(mSectionTitles.get(i)).size();
			}
		}
	}
	
	// Pinned header and SectionIndexer methods
	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0) {
			return 0;
		}
		// Returns 2 on the last row of a section when another section follows, so the next header
		// can push this one off; otherwise it returns 1. With starts 0, 3, 7, rows 2 and 6 give 2,
		// and row 8 gives 1 because there is no next section.
		if (pinnedPosition == -1 || pinnedPosition != position) {
			pinnedPosition = -1;
			int realPosition = position;
			int section = getSectionForPosition(realPosition);
			// 获取下一个section的第一个position
			int nextSectionPosition = getPositionForSection(section + 1);
			// 仅当有下一个section的时候才调整当前pinnedHeader的位置，以使得Header自然过渡到下一section
			if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
				return 2;
			}
			return 1;
		}
		return 0;
	}
	
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int section = getSectionForPosition(position);
		// A row outside the list gives section -1 and leaves the header unchanged.
		if (getSections() != null && section > -1) {
			String title = (String) getSections()[section];
			bindHeader(header, title);
		}
	}
	
	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}
	
	@Override
	public Object getItem(int position) {
		if (mItems != null && mItems.size() > 0) {
			// An out-of-range position on a non-empty list throws from List.get.
			return mItems.get(position);
		}
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getPositionForSection(int section) {
		// An out-of-range section gives -1, which getPinnedHeaderState uses to detect the last
		// section.
		if (section < 0 || section >= mSectionTitles.size()) {
			return -1;
		}
		return sectionPositions.get(section);
	}
	
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		// A miss returns -(insertion point)-1, and -index-2 turns that into the section whose
		// start comes before the row. With starts 0, 3, 7, row 5 gives -3 and then section 1. An
		// exact hit is a section's first row.
		int index = Arrays.binarySearch(sectionPositions.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}
	
	
	
	/**
	* Get headers array, used by the fast scroller. Fast scroller shows the
	* section index when the user is scrolling the list vertically.
	* 
	* @return headers array
	*/
	@Override
	public Object[] getSections() {
		return mSectionTitles == null ? null : mSectionTitles.toArray();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Keeps the pinned header in step with the first visible row on every scroll.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}
	
	/**
	 * Tells the listener once the list has stopped scrolling.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null && scrollState == SCROLL_STATE_IDLE) {
			scrollListener.onScrollIdle();
		}
	}
	
	/**
	* 返回每项的视图，子类需要为每项创建对应的view显示数据。
	* 
	* @return view
	*/
	protected abstract View getItemView(int position, View convertView, ViewGroup parent);
	
	/**
	* 绑定header数据到对应的header view。
	*/
	protected abstract void bindHeader(View header, String title);
	
	public interface ScrollStateListener {
		
		void onScrollIdle();
	}
}
