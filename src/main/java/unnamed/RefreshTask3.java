/*
 * Runnable that refreshes the report table of the panel's controller when run.
 */
package unnamed;

class RefreshTask3 implements Runnable
{
	final ReportPanel owner;
	
	RefreshTask3(
			final ReportPanel reportPanel)
	{
		owner = reportPanel;
	}

	public void run()
	{
		owner.controller.reportTable.refresh();
	}
}
