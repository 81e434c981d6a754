/*
 * Invalidates and repaints the owner component of the given ValueUpdateListener.
 */
package unnamed;

class HolderRepaintTask implements Runnable {

    final ValueUpdateListener holder;


    HolderRepaintTask(ValueUpdateListener holder) {
        this.holder = holder;
    }


    public void run() {
        holder.owner.invalidate();
        holder.owner.repaint();
    }
}
