/*
 * Wraps a device management service to list, search, add, change and delete address book users and
 * groups, and to read per-user restrictions, usage counters, an LDAP display name and tags.
 * connectTo must run first: it builds the service, the local directory and device configuration
 * handles, and the credentials that openDir and openDc use. Each method that reads or writes
 * directory or configuration data opens its handle with a shared or exclusive lock, does its work,
 * and closes the handle in a finally block, with isMyOpen recording whether a close is owed. Query
 * methods refill the cached entries or groups list, which the index-based getters, attribute
 * readers and modify and delete methods then address by position.
 */
package galrinix;

import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.List;

import jp.co.ricoh.dip.devicemanagement.AccessControl;
import jp.co.ricoh.dip.devicemanagement.Counter;
import jp.co.ricoh.dip.devicemanagement.DeviceConfiguration;
import jp.co.ricoh.dip.devicemanagement.DeviceManagementException;
import jp.co.ricoh.dip.devicemanagement.DeviceManagementService;
import jp.co.ricoh.dip.devicemanagement.DirectoryEntry;
import jp.co.ricoh.dip.devicemanagement.ExternalDirectory;
import jp.co.ricoh.dip.devicemanagement.GroupEntry;
import jp.co.ricoh.dip.devicemanagement.LdapSetting;
import jp.co.ricoh.dip.devicemanagement.LocalDirectory;
import jp.co.ricoh.dip.devicemanagement.OpenMode;
import jp.co.ricoh.dip.devicemanagement.QueryByAcl;
import jp.co.ricoh.dip.devicemanagement.QueryByAttr;
import jp.co.ricoh.dip.devicemanagement.QueryByAttrValue;
import jp.co.ricoh.dip.devicemanagement.QueryByAttrValueOption;
import jp.co.ricoh.dip.devicemanagement.QueryByAttrValueProp;
import jp.co.ricoh.dip.devicemanagement.Tag;
import jp.co.ricoh.dip.devicemanagement.TagSet;
import jp.co.ricoh.dip.devicemanagement.UserEntry;
import jp.co.ricoh.dip.devicemanagement.UserRestrictEntry;
import jp.co.ricoh.dip.devicemanagement.UserUsage;

import galrinix.authentication.AuthenticatedUser;

public class AddressEngine {

	/**
	 * Fixed login name of the single address book entry that UpdateCurrentUser creates or
	 * overwrites with the details of whoever just authenticated.
	 */
	private final String m_LoginName = "Current_User";
	
    /**
     * Start as empty strings so connectTo can always build the credentials, even when it is first
     * called with null arguments.
     */
    private String userName = "";
    private String userPwd = "";
    private DeviceManagementService dm;
    private LocalDirectory dir;
    private DeviceConfiguration dc;
    /**
     * Built by connectTo from userName and userPwd, and passed to every open call made outside
     * login-user mode.
     */
    private PasswordAuthentication auth;
    /**
     * Raw lists: entries holds UserEntry objects and groups holds GroupEntry objects. Each query
     * method clears both before refilling one of them, so list positions stay valid only until the
     * next query.
     */
    private List entries = new ArrayList();
    private List groups = new ArrayList();
    /**
     * True after a user query and false after a group query, so callers can tell which of the two
     * lists holds the latest results.
     */
    private boolean isUser = true;
    private boolean isConnected = false;
    /**
     * Shared by openDir/closeDir and openDc/closeDc. It is set on each open and cleared on close,
     * so a close does nothing unless an open succeeded first.
     */
    private boolean isMyOpen = false;
    /**
     * isLoginUser is set when the user name is the literal "[me]"; isLoginUserSupported
     * additionally records that the service accepts that mode.
     */
    private boolean isLoginUser = false;
    private boolean isLoginUserSupported = false;
    /**
     * Both generation strings stay null until getOpenUser or getUserRestriction stores one; a null
     * returned by the device is stored as well.
     */
    private String dirGenerationNo = null;
    private String dcGenerationNo = null;


    public boolean isUser() {
    	return isUser;
    }
    
    public boolean isMyOpen() {
    	return isMyOpen;
    }
    
    /**
     * A null argument keeps the previously stored name or password. Both login flags are reset,
     * then the service, the local directory and the device configuration handles are created anew,
     * replacing any from an earlier call. The result is false only for the "[me]" name on a
     * service without login-user support. For example, ("[me]", null) on a supporting device
     * returns true, and ("admin", "x") returns true.
     */
    public boolean connectTo(String user, String pwd) throws DeviceManagementException {
    	if ( user != null ){
    		userName = user;
    	}
    	if ( pwd != null ){
    		userPwd = pwd;
    	}
        System.out.println("default Encoding:" + System.getProperty("file.encoding"));
        isLoginUser = false;
        isLoginUserSupported = false;
		dm = DeviceManagementService.createLocal("285411584");
		dir = dm.getLocalDirectory();
		dc = dm.getDeviceConfiguration();

		System.out.println("getLocalDirectory called");
    	// The credentials come from the stored fields rather than from the arguments, so a null
    	// argument falls back to the earlier value.
    	auth = new PasswordAuthentication(userName,userPwd.toCharArray());
    	// Check if LoginUser mode
    	if( userName.compareTo("[me]") == 0 ){
    		isLoginUser = true;
    		if( dm.isLoginUserSupported() ){
    			isLoginUserSupported = true;
    		}
    	}

    	if((isLoginUser == false) || (isLoginUserSupported)){
        	return true;
    	} else {
        	return false;
    	}
    }
    
    /**
     * Reads every entry that is neither builtin nor a group, under a shared lock, in pages of 20.
     * The page count is cnt/20 rounded up: cnt 45 gives quotient 2 and remainder 5, so three pages
     * at offsets 0, 20 and 40. cnt 40 gives exactly two pages, and cnt 0 gives none and leaves the
     * list empty. A null page ends the loop early.
     */
    public void getUsers() throws DeviceManagementException {

			isUser = true;
			try {
				openDir(1800, OpenMode.SHARED_LOCK);
				entries.clear();
				groups.clear();
				QueryByAttr[] query ={QueryByAttr.NOTBUILTIN,QueryByAttr.NOTGROUP};
				int cnt = dir.getDirectoryCount(query);
				int searchcount=20;
				int quotient = cnt/searchcount;
				int mod = cnt%searchcount;
				for(int i= 0;i<((mod != 0)?quotient+1:quotient);i++){
					UserEntry[] tmp =dir.getUsers(searchcount*i, searchcount);
					if(tmp!=null){
						for (int j = 0; j < tmp.length; j++) {
							entries.add(tmp[j]);
						}
					}else{
						break;
					}
				}
			} catch (DeviceManagementException u) {
				System.out.println(">>> getUsers() Error <<<");
				System.out.println("ErrMsg :"+u.getMessage());
				System.out.println("Errcode:"+u.getErrorCode());
				// The exception is rethrown after logging. The finally block still closes the
				// directory, and isConnected is not set because the line after the try is skipped.
				throw u;
			} finally {
				// Unlike the name and login-name lookups, this method does not catch a failure
				// while closing, so such a failure leaves the method as the thrown exception.
				closeDir();
			}
			isConnected = true;
	}

	/**
	 * Uses the same paging as getUsers, but both the count and each page are filtered with
	 * QueryByAcl.READ alongside the builtin and group exclusions.
	 */
	public void getUsersWithAcl(String aclQueryString) throws DeviceManagementException {
		isUser = true;

		System.out.println(">>> getUsersWithAcl Acl: " + aclQueryString + "<<<" );
		System.out.println("--- QueryByAcl.READ --> " + QueryByAcl.READ.toString() );
		
		int cnt;
		try {
			openDir(1800, OpenMode.SHARED_LOCK);
			entries.clear();
			groups.clear();

			QueryByAttr[] queries = { QueryByAttr.NOTBUILTIN, QueryByAttr.NOTGROUP };
			QueryByAcl   aclQuery = QueryByAcl.READ;

			cnt = dir.getDirectoryCountWithAcl(queries, aclQuery);
			
			int searchcount=20;
			int quotient = cnt/searchcount;
			int mod = cnt%searchcount;
			for(int i= 0;i<((mod != 0)?quotient+1:quotient);i++){
				UserEntry[] tmp =dir.getUsersWithAcl(searchcount*i, searchcount, aclQuery);
				if(tmp!=null){
					for (int j = 0; j < tmp.length; j++) {
					    entries.add(tmp[j]);
					}
				}else{
					break;
				}
			}
		} catch (DeviceManagementException u) {
			System.out.println(">>> getUsers() Error <<<");
			System.out.println("ErrMsg :"+u.getMessage());
			System.out.println("Errcode:"+u.getErrorCode());
			throw u;
		} finally {
			closeDir();
		}
		isConnected = true;
	}


	/**
	 * Loads the users that carry the first tag of the first tag set the directory reports. The
	 * tag's own user count sets the number of 20-entry pages, with the same rounding as getUsers.
	 */
	public void getTagEntries() throws DeviceManagementException {

		isUser = true;
		try {
			openDir(1800, OpenMode.SHARED_LOCK);
			entries.clear();
			groups.clear();
			
			TagSet.TagSetType tagSetTypes[] = dir.getTagSetTypes();
			
			TagSet[] tagSet = new TagSet[tagSetTypes.length];
			
			for ( int i=0; i<tagSetTypes.length; i++ ){
				tagSet[i] = dir.getTagSet( tagSetTypes[i] );
			}

			Tag tags[] = tagSet[0].getTags();
			
			int cnt = tags[0].getUserCount();
			int searchcount=20;
			int quotient = cnt/searchcount;
			int mod = cnt%searchcount;
			for(int i= 0;i<((mod != 0)?quotient+1:quotient);i++){
				UserEntry[] tmp =tags[0].getUsers(searchcount*i, searchcount);
				if( tmp != null ){
					for (int j = 0; j < tmp.length; j++) {
						entries.add(tmp[j]);
					}
				} else {
					break;
				}
			}

		} catch (DeviceManagementException u) {
			System.out.println(u.getMessage());
			throw u;
		} finally {
			closeDir();
		}
		isConnected = true;
	}

	/**
	 * Fills entries with every user the directory returns for the given name, in a single call
	 * with no paging. Here and in the lookups that follow, a failure while closing the directory
	 * is printed and swallowed, so only errors from the lookup itself reach the caller.
	 */
	public void getUsersByName(String userName) throws DeviceManagementException {
	
			isUser = true;
			try {
				openDir(1800, OpenMode.SHARED_LOCK);
				entries.clear();
				groups.clear();
				UserEntry[] users = dir.getUsersByName(userName);
				for (int i = 0; i < users.length; i++) {
					entries.add(users[i]);
				}
			} catch (DeviceManagementException e) {
				System.out.println(e.getMessage());
				throw e;
			} finally {
				try {
					closeDir();
				} catch (DeviceManagementException e) {
					e.printStackTrace();
				}
			}
			isConnected = true;
	}
	
	/**
	 * Works like getUsersByName but matches on the login name.
	 */
	public void getUsersByLoginName(String loginName) throws DeviceManagementException {
	
			isUser = true;
			try {
				openDir(1800, OpenMode.SHARED_LOCK);
				entries.clear();
				groups.clear();
				UserEntry[] users = dir.getUsersByLoginName(loginName);
				for (int i = 0; i < users.length; i++) {
					entries.add(users[i]);
				}
			} catch (DeviceManagementException e) {
				System.out.println(e.getMessage());
				throw e;
			} finally {
				try {
					closeDir();
				} catch (DeviceManagementException e) {
					e.printStackTrace();
				}
			}
			isConnected = true;
	}
	
	
	/**
	 * Puts at most one entry, the directory's open user, into entries. It also records the
	 * directory generation string that getDirGenerationNo later returns.
	 */
	public void getOpenUser() throws DeviceManagementException {
		
		isUser = true;
		try {
			openDir(1800, OpenMode.SHARED_LOCK);
			entries.clear();
			groups.clear();
			UserEntry userone = dir.getOpenUser();
			if(userone !=null){
				entries.add(userone);
			}
			dirGenerationNo = dir.getGeneration();
			if ( dirGenerationNo == null ){
				System.out.println("Generation No[LocalDirectory]:get Generation NG!");
			}else{
				System.out.println("Generation No[LocalDirectory]:" + dirGenerationNo);
			}
		} catch (DeviceManagementException e) {
			System.out.println(e.getMessage());
			throw e;
		} finally {
			try {
				closeDir();
			} catch (DeviceManagementException e) {
				e.printStackTrace();
			}
		}
		isConnected = true;
	}
	
	
	/**
	 * Exact-match search on the name attribute, made as a single request for up to 50 users
	 * starting at offset 0.
	 */
	public void getUsersQ(String value) throws DeviceManagementException {

		isUser = true;
		try {
			openDir(1800, OpenMode.SHARED_LOCK);
			entries.clear();
			groups.clear();
			System.out.println(value);
			QueryByAttrValue qav = new QueryByAttrValue(QueryByAttrValueProp.VAL_NAME,value,QueryByAttrValueOption.OPTION_EXACT_MATCH);
			QueryByAttrValue[] query = {qav};
			UserEntry[] infoArray = dir.getUsers(0,50,query);
			for (int i = 0; i < infoArray.length; i++) {
				entries.add(infoArray[i]);
			}
			} catch (DeviceManagementException e) {
			System.out.println(e.getMessage());
			throw e;
		} finally {
			try {
				closeDir();
			} catch (DeviceManagementException e) {
				e.printStackTrace();
			}
		}
		isConnected = true;		
	}
	
	/**
	 * Clears isUser and fills groups rather than entries, paging through the group count 20 at a
	 * time exactly as getUsers does.
	 */
	public void getGroups() throws DeviceManagementException {

		isUser = false;
		try {
			openDir(1800, OpenMode.SHARED_LOCK);
			entries.clear();
			groups.clear();
			int cnt = dir.getGroupCount();
			int searchcount=20;
			int quotient = cnt/searchcount;
			int mod = cnt%searchcount;
			for(int i= 0;i<((mod != 0)?quotient+1:quotient);i++){
				GroupEntry[] tmp =dir.getGroups(searchcount*i, searchcount);
				if(tmp!=null){
					for (int j = 0; j < tmp.length; j++) {
						groups.add(tmp[j]);
					}
				}else{
					break;
				}
			}
		} catch (DeviceManagementException u) {
			System.out.println(u.getMessage());
			throw u;
		} finally {
			closeDir();
		}
		isConnected = true;		
	}
	
	/**
	 * Group counterpart of getUsersQ: a single exact-name request for up to 50 groups starting at
	 * offset 0.
	 */
	public void getGroupsQ(String st) throws DeviceManagementException {

		isUser = false;
		try {
			openDir(1800, OpenMode.SHARED_LOCK);
			entries.clear();
			groups.clear();
			System.out.println(st);
			QueryByAttrValue qav = new QueryByAttrValue(QueryByAttrValueProp.VAL_NAME,st,QueryByAttrValueOption.OPTION_EXACT_MATCH);
			QueryByAttrValue[] query = {qav};
			GroupEntry[] infoArray = dir.getGroups(0,50,query);
			for (int i = 0; i < infoArray.length; i++) {
				groups.add(infoArray[i]);
			}
			} catch (DeviceManagementException e) {
			System.out.println(e.getMessage());
			throw e;
		} finally {
			try {
				closeDir();
			} catch (DeviceManagementException e) {
				e.printStackTrace();
			}
		}
		isConnected = true;		
	}
	
	/**
	 * Combines the builtin and group exclusions with an exact name match. The page count comes
	 * from the exclusion filter alone, a null page ends the loop, and each result is cast to
	 * UserEntry before it is cached.
	 */
	public void getDirectoryEntries(String st) throws DeviceManagementException {

		isUser = true;
		try {
			openDir(1800, OpenMode.SHARED_LOCK);
			entries.clear();
			groups.clear();
			QueryByAttr[] qa = {QueryByAttr.NOTBUILTIN,QueryByAttr.NOTGROUP};
			System.out.println(st);
			QueryByAttrValue qav = new QueryByAttrValue(QueryByAttrValueProp.VAL_NAME,st,QueryByAttrValueOption.OPTION_EXACT_MATCH);
			QueryByAttrValue[] query = {qav};
			int cnt = dir.getDirectoryCount(qa);
			int searchcount=20;
			int quotient = cnt/searchcount;
			int mod = cnt%searchcount;
			for(int i= 0;i<((mod != 0)?quotient+1:quotient);i++){
				DirectoryEntry[] tmp =dir.getDirectoryEntries(searchcount*i, searchcount, qa, query);
				
				if(null == tmp) break;
				
				for (int j = 0; j < tmp.length; j++) {
					entries.add((UserEntry)tmp[j]);
				}
			}
			} catch (DeviceManagementException e) {
			System.out.println(e.getMessage());
			throw e;
		} finally {
			try {
				closeDir();
			} catch (DeviceManagementException e) {
				e.printStackTrace();
			}
		}
		isConnected = true;		
	}
	
	/**
	 * Returns null instead of throwing when the index falls outside entries, so callers must check
	 * the result.
	 */
	public UserEntry getEntry(int index) {

		try {
			return (UserEntry)entries.get(index);
		} catch(IndexOutOfBoundsException e) {
			return null;
		}
		
	}
	
	public GroupEntry getGroupEntry(int index) {

		try {
			return (GroupEntry)groups.get(index);
		} catch(IndexOutOfBoundsException e) {
			return null;
		}
		
	}

	public int getEntryCount() {
		return entries.size();
	}
	
	public int getGroupEntryCount() {
		return groups.size();
	}
	
	/**
	 * Returns the login name, display name and mail address in that order, replacing null fields
	 * with empty strings. For example, an entry with no mail address gives {login, name, ""}. The
	 * index must be valid, because getEntry yields null otherwise.
	 */
	public String[] getAttributes(int index) {

		UserEntry entry = getEntry(index);
		String userID = (entry.getLoginName() == null) ? "" : entry.getLoginName();
		String userName = (entry.getName() == null) ? "" : entry.getName();
		String mail = (entry.getMailAddress() == null) ? "" : entry.getMailAddress();
		return new String[] { userID, userName, mail };
		
	}
	
	/**
	 * Uses the same three-slot layout as getAttributes, with the group name in the middle slot and
	 * the other two slots empty.
	 */
	public String[] getGroupAttributes(int index) {

		GroupEntry entry = getGroupEntry(index);
		String groupName = (entry.getName() == null) ? "" : entry.getName();
		return new String[] { "", groupName, "" };
		
	}

	/**
	 * Deletes on the device under an exclusive lock and only then drops the cached copy, so a
	 * throwing device call leaves the list unchanged. Later entries shift down one position, which
	 * makes indexes held by callers stale.
	 */
	public void deleteEntry(int entryIndex) throws DeviceManagementException {
	
			try {
				openDir(1800, OpenMode.EXCLUSIVE_LOCK);
				System.out.println("entry to delete:" + getEntry(entryIndex));
				dir.deleteUser(getEntry(entryIndex));
				entries.remove(entryIndex);
			} catch (DeviceManagementException u) {
				System.out.println(u.getMessage());
				throw u;
			} finally {
				closeDir();
			}
	}

	/**
	 * Group counterpart of deleteEntry, with the same ordering and the same index shift in groups.
	 */
	public void deleteGroupEntry(int groupIndex) throws DeviceManagementException {
		
			try {
				openDir(1800, OpenMode.EXCLUSIVE_LOCK);
				System.out.println("group to delete:" + getGroupEntry(groupIndex));
				dir.deleteGroup(getGroupEntry(groupIndex));
				groups.remove(groupIndex);
			} catch (DeviceManagementException u) {
				System.out.println(u.getMessage());
				throw u;
			} finally {
				closeDir();
			}
	}
	
	/**
	 * Loads a group's members in pages of 20 into one array sized to the group's reported count,
	 * copying each page at offset 20*i. Members that are users are cached in entries, while nested
	 * groups are only printed. Slots left null fail both instanceof checks and are skipped, and a
	 * group with 0 members yields an empty array and no pages.
	 */
	public void getGroupUser(GroupEntry groupEntry) throws DeviceManagementException {
		/*/////////////////////////////////////////////////
		/// Get members of designated group
		*//////////////////////////////////////////////////
			isUser = true;
			System.out.println("///////////////////////getGroupUser Start///////////////////////");
			try {
				openDir(1800, OpenMode.SHARED_LOCK);
				entries.clear();
				groups.clear();

				/////////////////////////////////////////////////////
				/// getting cnt of member
				int directory_cnt = groupEntry.getDirectoryCount();
				System.out.println("////////////////////directory_cnt : " + directory_cnt);
				/////////////////////////////////////////////////////
				/// getting directoryEntry array
				int directory_searchcount=20;
				int directory_quotient = directory_cnt/directory_searchcount;
				int directory_mod = directory_cnt%directory_searchcount;
				DirectoryEntry[] directoryEntryArray = null;
				//final directoryEntry array
				DirectoryEntry[] directory_all = new DirectoryEntry[directory_cnt];
				// For example, with 25 members the first page fills slots 0-19 and the second
				// copies 5 entries into slots 20-24.
				for(int i= 0;i<((directory_mod != 0)?directory_quotient+1:directory_quotient);i++){
					directoryEntryArray =groupEntry.getDirectoryEntries(directory_searchcount*i, directory_searchcount);
					System.arraycopy(directoryEntryArray, 0, directory_all, directory_searchcount*i, directoryEntryArray.length);
				}
				if(directory_all!=null){
					for (int i = 0; i < directory_all.length; i++) {
						if(directory_all[i] instanceof UserEntry){
							System.out.println("USER:name:" + directory_all[i].getName());
							entries.add(directory_all[i]);
						}
						else if(directory_all[i] instanceof GroupEntry){
							System.out.println("GROUP:name:" + directory_all[i].getName());
						}
					}
				}else{
					System.out.println("***********not fount entry.");
				}



			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				throw e;
			} catch (DeviceManagementException e) {
				e.printStackTrace();
				throw e;
			} finally {
				try {
					closeDir();
				} catch (DeviceManagementException e) {
					e.printStackTrace();
				}
			}
			isConnected = true;	
	}	
	
	/**
	 * The cached entry is the object returned by addUser, not the argument itself.
	 */
	public void addEntry(UserEntry entry) throws DeviceManagementException {
	
			try {
				openDir(1800, OpenMode.EXCLUSIVE_LOCK);
				UserEntry newone = dir.addUser(entry);
				entries.add(newone);
			} catch (DeviceManagementException u) {
				System.out.println(u.getMessage());
				throw u;
			} catch (IllegalArgumentException u) {
				System.err.println("addEntry():"+"illegalargument exception happened");
				System.err.println(u.getClass().getName());
				throw u;
			} finally {
				closeDir();
			}
	}
	
	/**
	 * Group counterpart of addEntry, caching the object returned by addGroup.
	 */
	public void addGroupEntry(GroupEntry entry) throws DeviceManagementException {
	
			try {
				openDir(1800, OpenMode.EXCLUSIVE_LOCK);
				GroupEntry newone = dir.addGroup(entry);
				groups.add(newone);
			} catch (DeviceManagementException u) {
				System.out.println(u.getMessage());
				throw u;
			} finally {
				closeDir();
			}
	}
	
	
	/**
	 * Writes newOne to the device and stores the returned entry at entryIndex, which must lie
	 * within the cached entries list.
	 */
	public void modifyEntry(int entryIndex, UserEntry newOne) throws DeviceManagementException {
				
			try {
				openDir(1800, OpenMode.EXCLUSIVE_LOCK);
				UserEntry o = dir.setUser(newOne);
				entries.set(entryIndex, o);
			} catch (DeviceManagementException u) {
				System.out.println(u.getMessage());
				throw u;
			} catch (IllegalArgumentException u) {
				System.err.println(u.getMessage());
				u.printStackTrace();
				System.err.println("modifyEntry():"+"illegalargument exception happened");
				System.err.println(u.getClass().getName());
				throw u;
			} finally {
				closeDir();
			}
	}
	
	/**
	 * Group counterpart of modifyEntry; here entryIndex addresses the groups list.
	 */
	public void modifyGroupEntry(int entryIndex, GroupEntry newOne) throws DeviceManagementException {
				
			try {
				openDir(1800, OpenMode.EXCLUSIVE_LOCK);
				GroupEntry o = dir.setGroup(newOne);
				groups.set(entryIndex, o);
			} catch (DeviceManagementException u) {
				System.out.println(u.getMessage());
				throw u;
			} finally {
				closeDir();
			}
	}
	
	/**
	 * Writes a user's restrictions through the access control of the device configuration under an
	 * exclusive lock. The login-name check runs before openDc, so no lock is taken when it returns
	 * early.
	 */
	public void modifyRestriction(UserEntry newOne, UserRestrictEntry restEnt) throws DeviceManagementException {
			
			String loginName = newOne.getLoginName();
			// no restriction is set for an entry without a login name
			if ( ( null == loginName )|| ( 0 == loginName.length() )){
				return;
			}
			
			try {
				openDc(1800, OpenMode.EXCLUSIVE_LOCK);
				AccessControl ac = dc.getAccessControl();

				// FULL COLOR COPY
				if( restEnt.isCopyFull() ==  true ) {
					System.out.println("***@E*** CopyFull is True");
				}
				else {
					System.out.println("***@E*** CopyFull is False");
				}
				ac.setUserRestriction(newOne, restEnt);
			} catch (DeviceManagementException u) {
				System.out.println(">>> modifyRestriction() Error <<<");
				System.out.println("ErrMsg :"+u.getMessage());
				System.out.println("Errcode:"+u.getErrorCode());
				throw u;
			} finally {
				closeDc();
			}
	}
	
	/**
	 * Reads restrictions under a shared lock and stores the access control generation that
	 * getDcGenerationNo returns. Any exception is rethrown after closeDc runs.
	 */
	public UserRestrictEntry getUserRestriction(UserEntry info) throws DeviceManagementException{
				
			UserRestrictEntry ur = null;
			try {
				openDc(1800, OpenMode.SHARED_LOCK);
				AccessControl ac = dc.getAccessControl();
				ur = ac.getUserRestriction(info);
				dcGenerationNo = ac.getGeneration();
				if ( dcGenerationNo == null ){
					System.out.println("Generation No[DeviceConfiguration]:get Generation NG!");
				}else{
					System.out.println("Generation No[DeviceConfiguration]:" + dcGenerationNo);
				}
			} catch (DeviceManagementException u) {
				System.out.println(">>> getUserRestriction() Error <<<");
				System.out.println("ErrMsg :"+u.getMessage());
				System.out.println("Errcode:"+u.getErrorCode());
				throw u;
			} finally {
				closeDc();
			}
		
			return ur;
	}
	
	public boolean isConnected() {
		return isConnected;
	}
	
	/**
	 * Reads four usage values in this order: full colour copy, twin, mono and black. A
	 * DeviceManagementException from opening or reading is printed but not rethrown, so the caller
	 * gets the array with whichever slots were filled. For example, a failure in
	 * counter.getCounter leaves all four slots at 99.
	 */
	public int[] getCounter(UserEntry info) throws DeviceManagementException {
		
		// 99 is returned for every counter that could not be read
		int[] return_val = { 99,99,99,99 };
		
		try {
			openDc(1800, OpenMode.SHARED_LOCK);
			Counter counter = dc.getCounter();
			UserUsage uu = counter.getCounter(info);

			return_val[0] = uu.getCopyFullColor();
			return_val[1] = uu.getCopyTwin();
			return_val[2] = uu.getCopyMono();
			return_val[3] = uu.getCopyBlack();

		} catch (DeviceManagementException e) {
			System.out.println("--- getCounter() Error ---");
			System.out.println("ErrMsg :"+e.getMessage());
			System.out.println("Errcode:"+e.getErrorCode());

		} finally {
			closeDc();
		}
		
		return return_val;

	}

	/**
	 * Returns the display name of LDAP setting number 1, or prints the stack trace and rethrows.
	 */
	public String getLdap(UserEntry info) throws DeviceManagementException {

		String return_val = "def";

		try {
			openDc(1800, OpenMode.SHARED_LOCK);
			ExternalDirectory ldap = dc.getExternalDirectory();
			
			LdapSetting ls = ldap.getLdapSetting(1);
			return_val = ls.getDispName();

		} catch (DeviceManagementException e) {
			e.printStackTrace();
			throw e;
		} finally {
			closeDc();
		}
		
		return return_val;

	}

	
	/**
	 * Returns the label of the entry's first tag, reading it while the directory is open.
	 */
	public String getTag(UserEntry info) throws DeviceManagementException {

		String return_val = "def";

		try {
			openDir(1800, OpenMode.SHARED_LOCK);
			
			Tag tags[] = info.getTags();
			
			return_val = tags[0].getLabel();

		} catch (DeviceManagementException e) {
			e.printStackTrace();
			throw e;
		} finally {
			closeDir();
		}
		
		return return_val;

	}
	
	
	
	public String getDirGenerationNo() {
		return dirGenerationNo;
	}
	
	
	public String getDcGenerationNo() {
		return dcGenerationNo;
	}

    /**
     * In login-user mode the directory is opened with no credentials; otherwise the stored auth is
     * passed. isMyOpen is set only after open returns, so a failed open leaves nothing for
     * closeDir to close.
     */
    private void openDir(int timeLimit, OpenMode mode) throws DeviceManagementException {
        System.out.println(">>> LocalDirectory open() start <<<");

        if( isLoginUser ){
            System.out.println("--- Login User open()");
            dir.open(timeLimit, mode);
        } else {
            System.out.println("--- Normal open()");
        	dir.open(auth, timeLimit, mode);
        }
		isMyOpen = true;
    }

    /**
     * Closes at most once per successful open; calling it again does nothing.
     */
    private void closeDir() throws DeviceManagementException {
		if(isMyOpen) {
			dir.close();
			isMyOpen = false;
		}
    }

    /**
     * Mirrors openDir for the device configuration and shares the same isMyOpen flag.
     */
    private void openDc(int timeLimit, OpenMode mode) throws DeviceManagementException {
        System.out.println(">>> DeviceConfiguration open() start <<<");

        if( isLoginUser ){
            System.out.println("--- Login User open()");
        	dc.open(timeLimit, mode);
        } else {
            System.out.println("--- Normal open()");
        	dc.open(auth, timeLimit, mode);
        }
		isMyOpen = true;
        System.out.println(">>> DeviceConfiguration open() end   <<<");
    }

    private synchronized void closeDc() throws DeviceManagementException {
		if(isMyOpen) {
			dc.close();
			isMyOpen = false;
		}
    }

    /**************
     * Update the "currentuser" in the address book
     * from the User that just authenticated;
     * false when the entry was not added or updated
     * ********/
    
public boolean UpdateCurrentUser( AuthenticatedUser user){
		
		// Reconnects with the administrator name and password from Settings, which replaces the
		// stored credentials and handles for all later calls. It then opens the directory under an
		// exclusive lock and updates the entry with the fixed login name, or creates that entry
		// when none exists. A DeviceManagementException is printed and yields false. The cached
		// entries list is never touched.
		try {
			println("UpdateCurrentUser");
		
			this.connectTo(Settings.RICOH_Admin_Username,Settings.RICOH_Admin_Password);
			
			this.openDir(1800, OpenMode.EXCLUSIVE_LOCK);
			
			UserEntry[] users = dir.getUsersByLoginName(m_LoginName);
			println("GetUsersByLoginName");
	
			
			// An empty result creates a new entry; when several users match, only users[0] is
			// changed.
			if(users.length < 1){
				println("Didn't find a user create one");
				UserEntry entry = new UserEntry();
				entry.setLoginName(m_LoginName);
				this.SetupMachineUser(entry, user);
				dir.addUser(entry);
			}else{
				println("Found the user get it and update it");
				UserEntry entry = users[0];
				this.SetupMachineUser(entry, user);
				dir.setUser(entry);
			}
			println("Finished updating the currentUser");
			return true;
		} catch (DeviceManagementException e) {
				println(e.getMessage());
				e.printStackTrace();
				return false;
		} finally{
			try {
				this.closeDir();
			} catch (DeviceManagementException e) {
				println("ERROR"+ e.getMessage());
				e.printStackTrace();
			}
		}
		
	}
   


	/**
	 * Copies the authenticated user's simple name into both the key display name and the name.
	 * Folder and mail fields are written only when the user has them, so an existing entry keeps
	 * its earlier values when the user has no home directory or email.
	 */
	private void SetupMachineUser( UserEntry entry, AuthenticatedUser user){		
		entry.setKeyDisplayName(user.getSimpleUserName());
		entry.setName(user.getSimpleUserName());
		
		if( user.hasHomeDirectory()){
			// The home directory is stored as an SMB folder path.
			entry.setFolderProtocol(UserEntry.FolderProtocol.SMB);
			entry.setFolderPath(user.getHomeDirectory());

		}
		
		if( user.hasEmail() ){
			entry.setMailAddress(user.getEmail());
			// Mail is enabled and the entry is marked as a destination only when an address is
			// present.
			entry.setMailEnabled(true);
			entry.setDestination(true);
		}
		
	}
	
	/**
	 * Prints the message with a class prefix only when Settings.DEBUG is true; otherwise the
	 * message is dropped.
	 */
	private void println(String msg){
		if(Settings.DEBUG){
			System.out.println("  --  [AddressEngine]"+msg);
		}
	}
}
