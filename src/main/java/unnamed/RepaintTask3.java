/*
 * When run, invalidates and then repaints the component held by the given view holder.
 */
package unnamed;

class RepaintTask3 implements Runnable {

    final ViewHolder owner;

    RepaintTask3(ViewHolder currentViewHolder) {
        owner = currentViewHolder;
    }

    public void run() {
        owner.component.invalidate();
        owner.component.repaint();
    }
}
