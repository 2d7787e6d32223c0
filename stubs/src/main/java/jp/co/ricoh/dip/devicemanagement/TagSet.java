/*
 * Stand-in for the printer's SDK/J address book (device management): a tag set of the book, holding tags.
 */
package jp.co.ricoh.dip.devicemanagement;

import java.util.ArrayList;
import java.util.List;

public class TagSet {
    public enum TagSetType {
        TITLE
    }

    private final List<Tag> tags = new ArrayList<Tag>();

    public Tag[] getTags() {
        return tags.toArray(new Tag[0]);
    }

    /** device side: set up by the printer (or a test) */
    public Tag addTag(String label) {
        Tag tag = new Tag(label);
        tags.add(tag);
        return tag;
    }
}
