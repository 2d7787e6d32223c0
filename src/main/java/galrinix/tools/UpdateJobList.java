package galrinix.tools;

import java.util.ArrayList;

import galrinix.RicohXlet;
import galrinix.Settings;
import galrinix.widgets.JobEntry;
import galrinix.widgets.JobList;

/**
 * Polling thread: every 10 seconds it merges the parent's job list into its own and pushes the
 * result back only when something changed.
 */
public class UpdateJobList extends Thread
{

    private JobList m_JobList;
    private RicohXlet m_Parent;
    private boolean m_Running;
    private boolean m_Paused;
 
    public UpdateJobList(RicohXlet parent, ThreadGroup tg, String name)
    {
        super(tg, name);
        m_Running = true;
        m_Paused = false;
        m_Parent = parent;
        m_JobList = new JobList();
        parent.setJobList(m_JobList);
    }

    public void run()
    {
        m_Running = true;
        while(m_Running) {
            try {
            	// Polls only while unpaused and while the logged-in user is not the empty string.
            	if(!m_Paused && !"".equals(m_Parent.getLoggedInUser()))
            		updateJobList();
            	// The sleep runs even when polling is skipped. An interrupt is logged and the loop
            	// continues, so only halt() ends it.
            	Thread.sleep(10000L);
            } catch(InterruptedException e) {
            	println("Something happened " + e.getMessage());
            	e.printStackTrace();
            }
        }
    }

    private JobList getJobList() {
        return m_Parent.getJobList();
    }

    /**
     * Drops the local list and hands the parent an empty one.
     */
    public void clearJoblist(){
    	m_JobList = new JobList();
    	refresh();
    }
    
    /**
     * Synchronized so the polling thread and outside callers never merge at the same time.
     */
    public synchronized void updateJobList() {
        println("Update Job List Start");
        JobList newList = getJobList();
        boolean needsRefresh = false;
        m_Parent.updateNextPrevButtons();

        // if one of them is empty and the other isn't then refresh
        if(newList.size() == 0 && m_JobList.size() > 0 || newList.size() > 0 && m_JobList.size() == 0) {
        	println("One list is empty");
        	m_JobList.setJobs(newList.getJobs());
        	needsRefresh = true;
        } else
        // if both are not empty then merge them
        if(newList.size() > 0 && m_JobList.size() > 0) {
        	println("Merge Lists");
        	JobEntry current;
        	ArrayList<JobEntry> combined = new ArrayList<JobEntry>();
        	for(int i = 0; i < m_JobList.size(); i++) {
        		// A negative result means the job is absent from the new list.
        		int newIndex = newList.contains(m_JobList.getJob(i));
        		// if it doesn't exist in the new list drop it
        		if(newIndex < 0){
        			println("Needs to be removed");
        			needsRefresh = true;
        			continue;
        		}
        		// if it does exist in the new list add it to combined and cross reference it so its not added again
        		combined.add(m_JobList.getJob(i));
        		newList.getJob(newIndex).setIsChecked(true);
        	}
        	
    		for(int i = 0; i < newList.size(); i++) {
    			current = newList.getJob(i);
    			// check to see if any new jobs exist
    			if(!current.getIsChecked()){
					println("Something is still checked");
    				// if they don't exist add them and set refresh flag
    				combined.add(current);
    				needsRefresh = true;
    			}
    		}

    		if(needsRefresh){
    			println("Update Job Entries");
    			// Surviving jobs keep their old order, and new jobs follow in new-list order. Old
    			// [A,B,C] and new [B,C,D] give [B,C,D].
    			m_JobList.setJobs(combined.toArray(new JobEntry[combined.size()]));
    		}
        }
        if(needsRefresh) {
        	println("Update Job Lines");
        	refresh();
        } else {
        	println("NO Update Needed");
        }
    	println("Update Job List End");
    }
	
    public void refresh(){
        m_Parent.setJobList(m_JobList);
    }
    
    public void halt(){
        m_Running = false;
    }
    
    private void println(String msg) {
        if(Settings.DEBUG)
            System.out.println("[UpdateJobListThread]" + msg);
    }

    public void unPause() {
    	m_Paused = false;
    }

    public void pause() {
    	m_Paused = true;
    }
}
