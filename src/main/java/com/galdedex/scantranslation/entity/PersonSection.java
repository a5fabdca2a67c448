/*
 * Entry for a sectioned list adapter that is either a header row, with a header string and a
 * selected flag, or an item row carrying an ItemInfo.
 */
package com.galdedex.scantranslation.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class PersonSection implements SectionEntity
{
    public boolean isHeader;
    public ItemInfo itemInfo;
    public String header;
    private boolean selected;

    /**
     * Item rows leave isHeader false and header null, so isHeader() reports them as content rows
     * and isSelected() returns false.
     */
    public PersonSection(ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    /**
     * Only this constructor sets the selected flag, and no setter exists, so selection is fixed
     * once the section is built.
     */
    public PersonSection(boolean isHeader, String header,boolean selected) {
        this.isHeader = isHeader;
        this.header = header;
        this.selected = selected;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public boolean isSelected() {
        return selected;
    }
}
