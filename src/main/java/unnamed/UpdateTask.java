/*
 * Runnable calling the target's dropTableSql with twice the table count plus one.
 */
package unnamed;

class UpdateTask implements Runnable

	{
	
	
	final KurslisteDownloadTask target;


	UpdateTask(KurslisteDownloadTask target)

		{
		
		this.target = target;

		}


	public void run()

		{
		
		int i = KurslisteDatabase.tableCount();
		target.dropTableSql(i * 2 + 1);

		}

	}
