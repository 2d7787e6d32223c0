/*
 * Stand-in for the printer's SDK/J address book (device management): a user with login name, names, folder
 * and mail settings, and the tags that hold the user.
 */
package jp.co.ricoh.dip.devicemanagement;

import java.util.ArrayList;
import java.util.List;

public class UserEntry extends DirectoryEntry {
    public enum FolderProtocol {
        SMB
    }

    private String loginName;
    private String keyDisplayName;
    private FolderProtocol folderProtocol;
    private String folderPath;
    private String mailAddress;
    private boolean mailEnabled;
    private boolean destination;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setKeyDisplayName(String keyDisplayName) {
        this.keyDisplayName = keyDisplayName;
    }

    public void setFolderProtocol(FolderProtocol folderProtocol) {
        this.folderProtocol = folderProtocol;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public void setMailEnabled(boolean mailEnabled) {
        this.mailEnabled = mailEnabled;
    }

    public void setDestination(boolean destination) {
        this.destination = destination;
    }

    public Tag[] getTags() {
        List<Tag> found = new ArrayList<Tag>();
        for (TagSet set : LocalDirectory.tagSets.values()) {
            for (Tag tag : set.getTags()) {
                if (tag.userIds.contains(id)) {
                    found.add(tag);
                }
            }
        }
        return found.toArray(new Tag[0]);
    }

    public String toString() {
        return id + " " + loginName + ": name=" + getName() + ", key=" + keyDisplayName
            + ", folder=" + (folderProtocol == null ? "none" : folderProtocol + " " + folderPath)
            + ", mail=" + mailAddress + " (mail " + (mailEnabled ? "on" : "off") + (destination ? ", destination" : "") + ")";
    }
}
