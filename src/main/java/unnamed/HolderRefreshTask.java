/*
 * Invalidates and repaints the owner component of the given BindingListener.
 */
package unnamed;

class HolderRefreshTask implements Runnable {

    final BindingListener holder;


    HolderRefreshTask(BindingListener holder) {
        this.holder = holder;
    }


    public void run() {
        holder.owner.invalidate();
        holder.owner.repaint();
    }
}
