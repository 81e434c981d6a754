/*
 * A Runnable that refreshes the receipt dialog's item table when run.
 */
package unnamed;

class ReloadTask5 implements Runnable {

	final ReceiptDialog owner;
	
	ReloadTask5(ReceiptDialog owner) {
		this.owner = owner;
	}
	
    public void run() {
    	owner.itemTable.refreshData();
    }
};
