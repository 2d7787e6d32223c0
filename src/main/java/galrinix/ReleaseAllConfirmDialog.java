/*
 * Confirmation dialog whose confirmed action logs the request and hands every job in the xlet's
 * current list to releaseJobList, which releases them and redraws the job rows.
 */
package galrinix;

import jp.co.ricoh.dsdk.panel.Frame;

class ReleaseAllConfirmDialog extends ConfirmationDialog {

    private final RicohXlet xlet;

    ReleaseAllConfirmDialog(RicohXlet xlet, Frame parent, boolean modal) {
        super(parent, modal);

        this.xlet = xlet;

    }

    void processConfirmation() {
        this.xlet.println("Releasing all jobs");
        // Release job list here.
        this.xlet.releaseJobList(this.xlet.m_JobList.getJobs());

    }
}
