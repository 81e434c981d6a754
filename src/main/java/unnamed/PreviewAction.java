/*
 * Handles the buttons of the print preview dialog. The command string, fixed at construction,
 * chooses the branch. Any command not listed does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PreviewAction
      extends AbstractAction
{
   private final String command;
   private PrintPreviewDialog previewFrame;

   PreviewAction(PrintPreviewDialog previewFrame, String command)
   {
      this.previewFrame = previewFrame;
      this.command = command;
   }

   public void actionPerformed(ActionEvent ePreview)
   {
      if (command.equals("previewClose"))
      {
         previewFrame.dispose();
      }
      else if (command.equals("previewPrint"))
      {
         previewFrame.print();
      }
      else if (command.equals("previewPrintToFile"))
      {
         previewFrame.printToFile();
      }
      else if (command.equals("previewFirstPage"))
      {
         // After every page change the page label is refreshed so it shows the new page. Jumping
         // to the first page uses index 0. Jumping to the last page uses the panel's last page
         // index. Previous and next move by one page.
         previewFrame.getPreviewPanel().setPageIndex(0);
         previewFrame.updatePageLabel();
      }
      else if (command.equals("previewPrevPage"))
      {
         previewFrame.getPreviewPanel().movePages(-1);
         previewFrame.updatePageLabel();
      }
      else if (command.equals("previewNextPage"))
      {
         previewFrame.getPreviewPanel().movePages(1);
         previewFrame.updatePageLabel();
      }
      else if (command.equals("previewLastPage"))
      {
         previewFrame.getPreviewPanel().setPageIndex(previewFrame.getPreviewPanel().getLastPageIndex());
         previewFrame.updatePageLabel();
      }
      else if (command.equals("previewZoomIn"))
      {
         // Zoom steps are plus or minus 0.2. The page label stays as it is because the page does
         // not change.
         previewFrame.getPreviewPanel().changeZoom(0.2);
      }
      else if (command.equals("previewZoomOut"))
      {
         previewFrame.getPreviewPanel().changeZoom(-0.2);
      }
   }
}
