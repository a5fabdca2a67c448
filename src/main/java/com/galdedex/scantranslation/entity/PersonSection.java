package com.galdedex.scantranslation.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A section row for a SectionEntity-based list, either a header or an ItemInfo item.
 */
public class PersonSection extends SectionEntity<ItemInfo>
{
    private boolean selected;

    /**
     * Item rows always leave selected false.
     */
    public PersonSection(ItemInfo t) {
        super(t);
    }

    /**
     * Only header rows can set selected, and no setter exists, so the flag is fixed once built.
     */
    public PersonSection(boolean isHeader, String header,boolean selected) {
        super(isHeader, header);
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
