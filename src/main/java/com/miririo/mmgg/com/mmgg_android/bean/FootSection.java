/*
 * List entry that is either a header row, made with a flag and header text, or an item row
 * wrapping one Product, as the SectionEntity base class expects.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 足迹Section
 */
public class FootSection extends SectionEntity<Product> {

    public FootSection(boolean isHeader, String header) {
        super(isHeader, header);

    }

    public FootSection( Product section) {
        super(section);

    }
}
