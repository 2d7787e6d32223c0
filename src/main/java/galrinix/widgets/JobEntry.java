/*
 * Wraps one parsed JSON job record and exposes its fields as strings, with checked, deleted and
 * released flags kept alongside it. When the submitted time is present and parsable, the
 * constructor rewrites it once, shifting it by the local zone offset. Every field read goes
 * through getEntry, which turns a missing key into an empty string, and the title and submitted
 * time are also URL-decoded. getStatus and getIsProcessed derive the row state from the two
 * processing flags.
 */
package galrinix.widgets;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.simple.JSONObject;

public class JobEntry {
    /**
     * This is the caller's object itself, not a copy, so the shifted submitted time written by the
     * constructor is visible to anyone else holding it.
     */
    JSONObject m_Entry;
    boolean m_IsChecked = false;
    boolean m_IsDeleted = false;
    boolean m_IsReleased = false;
    
	public JobEntry(Object entry) {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        for(int i = 0; i < st.length; i++){
        	println(st[i].toString());
        }
		m_Entry = (JSONObject)entry;
		println("  Entry " + m_Entry.toString());
		String submittedDate = getSubmitted();
		println("\tDATE before = " + submittedDate);
		if (null != submittedDate && "" != submittedDate){
    		TimeZone tz = TimeZone.getDefault();
    		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		formatter.setTimeZone(tz);
    		try {
    			Date date = formatter.parse(submittedDate);
    			println("tz raw offset " + tz.getRawOffset());
    			println("tz ID " + tz.getID());
    			println("\tafter Formatter " + date.toString());
    			// shift the submitted time by the local zone's offset at that time
    		    long time_offset = date.getTime() + tz.getOffset(date.getTime());
    		    Date offset_date = new Date(time_offset);
    		    String newDate = formatter.format(offset_date);
    		    println("Set Submitted " + newDate);
    		    setSubmitted(newDate);
    		    println("\tAFTER IT ALL " + getSubmitted());
    		}catch (ParseException e){
    			println("Problem converting to local time");
    			println("ERROR " + e.getLocalizedMessage());
    			e.printStackTrace();
    		}
		}
	}
	
	// lookup
    private String getEntry(String entry){
    	String val = "";
    	if (null != m_Entry)
            val = (String)m_Entry.get(entry);
        if (null == val )
        	val = "";
        return val;
    }
    // store
    private void setSubmitted(String submittedDate){
    	m_Entry.put("submitted", submittedDate);
    }
    
    public String getDocumentEntry(){
        return decode(getEntry("document_title"));
    }
    
    public String getJobNumber(){
        return getEntry("job_num");
    }
    
    public String getWorkstationId(){
        return getEntry("workstation_id");
    }
    
    public String getPages(){
        return  getEntry("pages");
    }
    
    public String getSubmitted(){
        return  decode(getEntry("submitted"));
    }
    
    public String getQueueId(){
        return getEntry("queue_id");
    }
    
    public String getJobType(){
        return getEntry("job_type");
    }
    
    /**
     * Deleted wins over released when both flags are set, and an unprocessed entry has an empty
     * status.
     */
    public String getStatus(){
    	if (m_IsDeleted)
    		return "Deleting";
    	else if (m_IsReleased)
    		return "Releasing";
    	else
    		return "";
    }
    
    public boolean getIsProcessed(){
    	return m_IsDeleted || m_IsReleased;
    }
    
    public boolean getIsChecked(){
    	return m_IsChecked;
    }
    
    public void setIsChecked(boolean checked){
    	m_IsChecked=checked;
    }
    
    /**
     * Carries only the job number, queue, workstation and job type, with each value copied in as
     * it is. Title, pages, submitted time and flags are left out.
     */
    public String toJSON(){
  	    String temp_string = "{";
  	    temp_string += "\"job_num\":\"" + getJobNumber() + "\"";
  	    temp_string += ",";
  	    temp_string += "\"queue_id\":\"" + getQueueId() + "\"";
  	    temp_string += ",";
  	    temp_string += "\"workstation_id\":\"" + getWorkstationId() + "\"";
  	    temp_string += ",";
  	    temp_string += "\"job_type\":\"" + getJobType() + "\"";
  	    temp_string += "}";
  	    return temp_string;
  	}
    
    public String print(){
    	String checked = getIsChecked() ? "true" : "false";
    	return  checked  + " " + getDocumentEntry() + " " + getJobNumber() + " " + getWorkstationId();
    }

	public void markAsDeleted() {
		m_IsDeleted = true;
	}

	public void markAsReleased() {
		m_IsReleased = true;
	}
	
	/**
	 * Reverses URL encoding with UTF-8, so "a%20b+c" becomes "a b c". If the charset is
	 * unsupported, the result is an empty string.
	 */
	private String decode(String str){
		println("String " + str);
		String retStr = "";
		try {
			retStr = URLDecoder.decode(str, "UTF-8");
			println("decoded " + retStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return retStr;
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so it applies only where the argument is
	 * typed as JobEntry, as in JobList.contains. Checked and processed flags are not compared.
	 */
	public boolean equals(JobEntry entryToCheck){
		if (entryToCheck.getJobNumber().equals(getJobNumber()) &&
			entryToCheck.getWorkstationId().equals(getWorkstationId()) &&
			entryToCheck.getSubmitted().equals(getSubmitted()) )
			
		{
			return true;
		}
		return false;
	}
	
    private void println(String msg){
        System.out.println("[JobEntry]"+msg);
    }
}
