/*
 * Runnable that calls execute on the given task when run; the form layer is kept alongside the
 * task.
 */
package unnamed;

class TaskRunner implements Runnable
{
    final Task task;
    final FormLayerPane formLayer;

    TaskRunner(FormLayerPane formLayer, Task task)
    {
        this.formLayer = formLayer;
        this.task = task;
    }

    @Override
    public void run()
    {
        task.execute();
    }
}
