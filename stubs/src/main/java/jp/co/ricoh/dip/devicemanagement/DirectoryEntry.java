/*
 * Stand-in for the printer's SDK/J address book (device management): an entry of the book, user or group.
 * The book keeps its own copies and hands out copies.
 */
package jp.co.ricoh.dip.devicemanagement;

public abstract class DirectoryEntry implements Cloneable {
    /** Given by the address book when it adds the entry; 0 before. */
    int id;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    DirectoryEntry copy() {
        try {
            return (DirectoryEntry) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
