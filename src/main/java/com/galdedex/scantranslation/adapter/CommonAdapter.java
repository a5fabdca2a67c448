package com.galdedex.scantranslation.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.entity.ItemInfo;
import com.galdedex.scantranslation.entity.PersonSection;

import java.util.List;

/**
 * Rows are PersonSection entries; header rows go to convertHeader and item rows to convert.
 */
public class CommonAdapter extends BaseSectionQuickAdapter<PersonSection, BaseViewHolder> {

    /**
     * The header view is registered for the adapter's child-click callback.
     */
    public CommonAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(sectionHeadResId, layoutResId, data);
        addChildClickViewIds(R.id.header);
    }

    @Override
    protected void convert(BaseViewHolder holder, PersonSection person) {
        // A non-header row holds an ItemInfo. A null field clears that view, because rows are
        // recycled and would otherwise keep another item's text or picture.
        ItemInfo itemInfo = person.itemInfo;
        if (itemInfo.getTitle() != null) {
            holder.setText(R.id.title, itemInfo.getTitle());
        } else {
            holder.setText(R.id.title, "");
        }
        if (itemInfo.getSubtitle() != null) {
            holder.setText(R.id.subtitle, itemInfo.getSubtitle());
        } else {
            holder.setText(R.id.subtitle, "");
        }
        if (itemInfo.getDetail() != null) {
            holder.setText(R.id.detail, itemInfo.getDetail());
        } else {
            holder.setText(R.id.detail, "");
        }
        if (itemInfo.getImage() != null) {
            holder.setImageBitmap(R.id.show_picture, itemInfo.getImage());
        } else {
            holder.setImageDrawable(R.id.show_picture, null);
        }

    }


    @Override
    protected void convertHeader(BaseViewHolder helper, PersonSection item) {
        helper.setText(R.id.tv_title, item.header);
        // The header view is shown only while the section is selected.
        helper.setVisible(R.id.header, item.isSelected());
    }

}
