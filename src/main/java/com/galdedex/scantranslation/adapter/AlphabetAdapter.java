/*
 * Builds a sectioned list of Person rows on top of SectionAdapter and wires it to an
 * AlphabetListView side index. The constructor first lets the base class flatten the grouped data.
 * It then hands the index view a provider that maps a letter to the first row of its section,
 * together with the letter list from buildLetters. Each row shows its name and, on the first row
 * of a section only, that section's title.
 */
package com.galdedex.scantranslation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.commonview.AlphabetListView;
import com.galdedex.scantranslation.entity.Person;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AlphabetAdapter<T> extends SectionAdapter<T> {
	
	AlphabetListView.LetterPositionProvider positionProvider;
	public List<String> sectionLetters;
	
	public AlphabetAdapter(Context context, LinkedHashMap<String, List<T>> datas, ListView listView, AlphabetListView alphabet) {
		super(context, datas);
		// A letter with no section, including the leading "#", scrolls to row 0.
		positionProvider = new AlphabetListView.LetterPositionProvider() {
			
			@Override
			public int getPositionForLetter(String letter) {
				if (mSectionIndexer != null && mSectionIndexer.containsKey(letter)) {
					return mSectionIndexer.get(letter);
				} else {
					return 0;
				}
			}
		};
		// Runs after super(), so the titles and the indexer read by buildLetters and the provider
		// already exist.
		alphabet.bindListView(listView, this, positionProvider, buildLetters(1));
	}
	
	// 第一个位置固定显示"#"，其后是从firstIndex开始的分组标题
	private List<String> buildLetters(int firstIndex) {
		// Rebuilt on every call and kept in the public field. For example, titles [A, B, C] with
		// firstIndex 1 give [#, B, C], so the first title is shown as "#". With no titles the list
		// stays empty.
		sectionLetters = new ArrayList<String>();
		if (mSectionTitles != null && mSectionTitles.size() > 0) {
			int size = mSectionTitles.size();
			sectionLetters.add(0, "#");
			for (; firstIndex < size; firstIndex++) {
				sectionLetters.add(mSectionTitles.get(firstIndex));
			}
		}
		return sectionLetters;
	}
	
	/**
	 * 渲染每项的view，数据绑定到每项view的逻辑
	 */
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		final ItemViewHolder viewHolder;
		// A recycled view carries its holder in its tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			viewHolder = new ItemViewHolder();
			convertView = inflater.inflate(R.layout.item_normal, null);
			viewHolder.sectionLabel = convertView.findViewById(R.id.section);
			viewHolder.nameLabel = convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		convertView.setBackgroundResource(R.drawable.selectable_background_alphabetlistview);
		if (mItems != null) {
			int section = getSectionForPosition(position);
			// The cast treats every item as a Person, whatever T is.
			Person item = (Person) getItem(position);
			if (item == null) {
				return convertView;
			}
			// True only for the first row of a section, e.g. rows 0 and 3 when sections start at 0
			// and 3.
			if (getPositionForSection(section) == position) {
				viewHolder.sectionLabel.setVisibility(View.VISIBLE);
				viewHolder.sectionLabel.setText(mSectionTitles.get(section));
				viewHolder.sectionLabel.setBackgroundColor(context.getResources().getColor(R.color.header_background_indicator));
			} else {
				viewHolder.sectionLabel.setVisibility(View.GONE);
			}
			String name = item.getName();
			if (name != null) {
				viewHolder.nameLabel.setText(name);
			} else {
				// Cleared rather than skipped, so a recycled row does not keep another person's
				// name.
				viewHolder.nameLabel.setText("");
			}
		}
		return convertView;
	}
	
	/**
	 * 渲染每个header分组的view，数据绑定的逻辑在此。
	 */
	@Override
	protected void bindHeader(View header, String title) {
		TextView headerText = header.findViewById(R.id.section);
		headerText.setText(title);
	}
	
	
	/**
	 * 派生类用来标识每个item的view中的各个view资源
	 */
	class ItemViewHolder {
		
		private TextView nameLabel;
		
		private TextView sectionLabel;
		
		
	}
}
