/*
 * Runnable that opens the attachments manager's insert dialog for a value, passing its caption,
 * help text, alias, group and an empty head. It then gives the returned strings to the form layer
 * as that value's record values.
 */
package unnamed;

class ItemTask implements Runnable
{

    final AbstractValue2 candidate;
    final FormLayerPane formLayer;

    ItemTask(FormLayerPane formLayer, AbstractValue2 candidate)
    {
        this.formLayer = formLayer;
        this.candidate = candidate;
    }

    public void run()
    {
        String description = candidate.getCaption();
        String helpText = candidate.getHelpText();
        String module = candidate.getAlias();
        String group = candidate.getGroup();
        String head = "";
        AttachmentsManager testMgr = AttachmentsManager.getInstance();
        String[] att = testMgr.insertFromDialog(description, helpText, module, group, head);
        formLayer.setRecordValues(candidate, att);
    }
}
