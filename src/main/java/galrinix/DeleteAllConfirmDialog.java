/*
 * Confirmation dialog whose confirmed action passes every job in the xlet's current list to
 * deleteJobList, which deletes them and redraws the job rows.
 */
package galrinix;

import jp.co.ricoh.dsdk.panel.Frame;

class DeleteAllConfirmDialog extends ConfirmationDialog {
    private final RicohXlet xlet;
    DeleteAllConfirmDialog(RicohXlet xlet, Frame parent, boolean modal){
        super(parent,modal);
        this.xlet = xlet;
    }
    
    void processConfirmation(){
        this.xlet.println("Deleting all jobs");
        this.xlet.deleteJobList(this.xlet.m_JobList.getJobs());
        
    }
}
