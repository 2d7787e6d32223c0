/*
 * Holds the jobs read from a JSON array on a reader, turning each element into a JobEntry. The
 * reader constructor parses, closes the reader and fills the array. It treats a single element
 * with no job number as an empty list and stores any IO or parse failure text in m_ErrorText. The
 * array then serves index lookup, matching through JobEntry.equals and collecting the checked
 * entries.
 */
package galrinix.widgets;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.parser.ParseException;

import galrinix.Networking;
import galrinix.Settings;

public class JobList {
    /**
     * Starts empty, so a list built without a reader, or one whose reader fails, reports size 0.
     */
    JobEntry[] m_JobArray =  new JobEntry[0];
    String m_ErrorText = "";
    
    public JobList(){}
    
    public JobList(InputStreamReader sr) {
        try {
            Object obj;
            println(sr+" ");
            // A null or not-ready reader leaves the list empty and m_ErrorText unchanged.
            if (sr != null && sr.ready()) {
                obj = Networking.JsonParser.parse(sr);
                sr.close();
                println(obj.toString());
                // The top level must be a JSON array; any other value fails this cast and is not
                // caught here.
                JSONArray jsonArray = (JSONArray) obj;
                if (jsonArray.size()==1){
                        JobEntry job = new JobEntry(jsonArray.get(0));
                        // a single entry without a job number means there are no jobs
                        if( job.getJobNumber() == null || "".equals(job.getJobNumber())){
                            m_JobArray = new JobEntry[0];
                        } else {
                            m_JobArray = new JobEntry[1];
                            m_JobArray[0] = job;
                            println("JobList JobArry:"+m_JobArray[0].toJSON());
                        }
                        
                } else {
                
                    // Each JobEntry constructor also shifts that element's submitted time.
                    m_JobArray = new JobEntry[jsonArray.size()];
                    for(int i = 0;i < m_JobArray.length; i++ ){
                        m_JobArray[i] = new JobEntry(jsonArray.get(i));
                        println("JobList JobArry:"+m_JobArray[i].toJSON());
                    }
                }
            }else
                println("ERROR input stream is not valid could not update joblist");
        } catch (IOException e) {
            m_ErrorText = "IO Exception:"+e.getMessage();
            e.printStackTrace();
        } catch (ParseException e) {
            m_ErrorText = "Parse Exception:"+e.getMessage();
            e.printStackTrace();
        }finally{
            if (sr != null){
                try {
                    sr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public JobEntry getJob(int index){
        // Only the upper bound is checked, so index must not be negative.
        if (null != m_JobArray && index<m_JobArray.length)
            return m_JobArray[index];
        else
            return null;
    }
    
    public JobEntry[] getJobs(){
        return m_JobArray;
    }

    /**
     * Stores the given array itself. size and getJob accept null, but contains and getSelectedJobs
     * need a non-null array.
     */
    public void setJobs(JobEntry[] list){
    	m_JobArray = list;
    }
    
    // Contains returns the index that the list contains the job at otherwise returns -1 
    
    public int contains(JobEntry entry){
    	for (int i=0; i< m_JobArray.length; i++){
    		JobEntry entryToCheck = m_JobArray[i];
    		if (entryToCheck.equals(entry))
    			return i;
    	}
    	return -1;
    }
    
    public int size(){
    	if (null == m_JobArray)
    		return 0;
    	
    	return m_JobArray.length;
    }
    
    public JobEntry[] getSelectedJobs(){
    	ArrayList<JobEntry> selected = new ArrayList<JobEntry>();
    	for ( int i =0; i< m_JobArray.length; ++i){
    		if (m_JobArray[i].getIsChecked())
    			selected.add(m_JobArray[i]);
    	}
    	// Always returns an array, empty when nothing is checked, never null.
    	if (selected.size() > 0)
    		return selected.toArray(new JobEntry[selected.size()]);
    	else
    		return new JobEntry[0];
    }
  
    private void println(String msg){
    	if (Settings.DEBUG)
    		System.out.println("[JobList]"+msg);
    }
    
}
