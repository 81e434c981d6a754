/*
 * Builds context menus for a form layer pane. For a form component, buildMenu adds entries that
 * depend on the component's state and the application config: automate, open popup, add
 * attachment, delete note and branch links. A separator follows if any entry was added, then an
 * optional print toggle, then the navigation items that alone make up the menu from showMenuAt.
 * Each entry's action is a small listener object that receives this handler. configureItem sets
 * the print toggle's icon and enabled state from the bound value, and onToggle reapplies it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

class PopupMenuHandler implements MenuOwner {
	final FormLayerPane owner;

  PopupMenuHandler(FormLayerPane formLayerPane) {
    this.owner = formLayerPane;
  }

  public void showMenu(FormComponent2 comp, MouseEvent event) {
	  KeyNavigablePopupMenu popup;
      popup = buildMenu(comp);
      // The menu opens 10 pixels to the right of the click point, in the component's coordinates.
      popup.show((Component) comp, event.getX()+10, event.getY());
}


	@SuppressWarnings("serial")
	public void showMenuAt(Component c, final MouseEvent e) {
	    KeyNavigablePopupMenu popup=buildNavigationMenu();
	    popup.show(c, e.getX(), e.getY());
	}

	private KeyNavigablePopupMenu buildMenu(FormComponent2 comp) {
	    KeyNavigablePopupMenu popup = new KeyNavigablePopupMenu();
	    // Automating is offered only for validated components that allow it and are not locked.
	    if(comp instanceof ValidatedModel && ((ValidatedModel)comp).canAutomate() &&
	    		!comp.isLocked()) {
	    	JMenuItem autoBerechen=new JMenuItem(owner.getNavigationLabel("Automatisieren"));
	    	autoBerechen.setIcon(IconLoader.getIcon("Automatisieren_16.icon"));
	    	autoBerechen.setFont(autoBerechen.getFont().deriveFont(Font.BOLD));
	    	autoBerechen.addActionListener(new AutomateListener(this,comp));
	    	popup.add(autoBerechen);
	    }
	    if(comp.canOpenPopup() && !owner.isWrappedReadOnly(comp)) {
	    	JMenuItem nachschlagen=new JMenuItem(owner.getNavigationLabel("OpenPopup"));
	    	nachschlagen.setIcon(IconLoader.getIcon("OpenFantomTable.icon"));
	    	nachschlagen.setFont(nachschlagen.getFont().deriveFont(Font.BOLD));
	    	nachschlagen.addActionListener(new OpenPopupListener(this, comp));
	    	popup.add(nachschlagen);
	    }
	    // An attachment entry needs a ViewStateCallback component, attachments enabled, a writable
	    // application and a bound value with help text, which is used to name the action.
	    if(comp instanceof ViewStateCallback && AppConfig.getInstance().isAttachmentsEnabled() &&
	    		!AppConfig.isReadOnly()) {
	    	AbstractValue2 value=comp.getBoundValue();
	    	if(value!=null && value.hasHelpText()) {
	    		Action action=ActionRegistry.get("attachmentAdd");
	    		JMenuItem attachMenu=new JMenuItem(action);
	    		attachMenu.setText(AttachmentsManager.formatActionName(value.getHelpText(), action));
	    		attachMenu.addActionListener(new AddAttachmentListener(this, value));
	    		popup.add(attachMenu);
	    	}
	     }
   
	    
	    if(comp instanceof NotePanel) {
	    	JMenuItem loeschen=new JMenuItem(ActionRegistry.get("deleteNote"));
	    	loeschen.setFont(loeschen.getFont().deriveFont(Font.BOLD));
	    	loeschen.addActionListener(new DeleteNoteListener(this,comp));
	    	popup.add(loeschen);
	    }
	    
	    // The field key is resolved to a navigator node, and only nodes with links get the branch
	    // submenu; that submenu stays empty if every link label is blank.
	    String nodeId = FormLayerPane.resolveFormName(comp.getFieldKey(), owner.formData);
	    if(Navigator.getInstance().hasLinks(nodeId)) {
	    	JMenu verzweigenZu=new JMenu(owner.getNavigationLabel("VerzweigenZu"));
		    verzweigenZu.setIcon(IconLoader.getIcon("VerzweigenZu.icon"));		
		    Font menuFont=verzweigenZu.getFont().deriveFont(Font.BOLD);
		    verzweigenZu.setFont(menuFont);
	        String[] attachments = Navigator.getInstance().linksFor(nodeId, comp.getLevel());
	        if (attachments!=null) {
	            // With several links, each non-blank one gets a listener carrying its index in the
	            // full array, so skipped blanks do not shift the indexes. Otherwise only the first
	            // entry is used, with the index-free BranchListener.
	            if (attachments.length > 1) {
	                for (int i = 0; i < attachments.length; i++) {
	                    if (StringUtils.isNotBlank(attachments[i])) {
	                    	JMenuItem attachLink = new JMenuItem(attachments[i]);
	                    	attachLink.setFont(menuFont);
	                    	attachLink.addActionListener(new BranchItemListener(this, comp,i));
	                        verzweigenZu.add(attachLink);
	                    }
	                }
	            } else {
	                if (StringUtils.isNotBlank(attachments[0])) {
	                	JMenuItem attachLink = new JMenuItem(attachments[0]);
	                	attachLink.setFont(menuFont);
	                	attachLink.addActionListener(new BranchListener(this, comp));
	                    verzweigenZu.add(attachLink);
	                }
	            }
	            
	        }
	        popup.add(verzweigenZu);
	    }
	    
	    // The separator goes in only when something precedes it, so a menu with no component
	    // entries starts directly with the print toggle or navigation.
	    if(popup.getComponentCount()>0) {
	    	popup.addSeparator();
	    }
	    // The print toggle appears only while a print is pending and the component is floating.
	    if(AppController.getInstance().isPendingPrint()) {
	    	if(FormLayerPane.isFloatingComponent(comp)) {
	    		popup.add(buildPrintItem(comp));
	    		popup.addSeparator();
	    	}
	    }
    
	   addNavigationItems(popup);
      
	    
	    return popup;
	}
	
	private KeyNavigablePopupMenu buildNavigationMenu() {
	    KeyNavigablePopupMenu popup = new KeyNavigablePopupMenu();
	    addNavigationItems(popup);
	    return popup;
	}
	
	private void addNavigationItems(KeyNavigablePopupMenu popup) {
		
			// The home entry is skipped when isAtLastDeclaration is true.
			if(!AppController.getInstance().isAtLastDeclaration()) {
			    JMenuItem nach_oben = new JMenuItem(ActionRegistry.get("navigateHome"));
			    nach_oben.setIcon(ActionRegistry.getSmallIcon("navigateHome"));
			    popup.add(nach_oben);
			}
		    JMenuItem back=new JMenuItem(ActionRegistry.get("navigatePrevPage"));
		    back.setIcon(ActionRegistry.getSmallIcon("navigatePrevPage"));
	        popup.add(back);
	        JMenuItem forward=new JMenuItem(ActionRegistry.get("navigateNextPage"));
	        forward.setIcon(ActionRegistry.getSmallIcon("navigateNextPage"));
	        popup.add(forward);
	        popup.addSeparator();
	        JMenu gotoForm=new JMenu(owner.getNavigationLabel("GoToForm"));
	        gotoForm.setIcon(IconLoader.getIcon("FolderForms.icon"));
	        MenuBarBuilder.populateFormsMenu(gotoForm);
	        popup.add(gotoForm);
	        popup.addSeparator(); 
	        
	        JMenuItem showHelp=new JMenuItem(ActionRegistry.get("helpTaxInstructions"));
	        showHelp.setIcon(ActionRegistry.getSmallIcon("helpTaxInstructions"));
	        showHelp.addActionListener(new TaxInstructionsListener(this));
	        popup.add(showHelp);
	        
	        
	        // isNotInitialized is checked first so getInstance is reached only once the config
	        // exists. The entry also needs developer mode, form mode, a non-embedded pane, a
	        // focused component and form data.
	        if(AppConfig.isNotInitialized()==false && AppConfig.getInstance().isDevMode() && owner.isFormMode() &&
	        		!owner.isEmbedded() && owner.focusedComponent!=null && owner.formData!=null) {
	        			JMenuItem showAssistant=new JMenuItem("Find assistant",IconLoader.getIcon("findAssistant.icon"));
	        			showAssistant.addActionListener(new FindAssistantListener(this));
	        			popup.addSeparator();
	        			popup.add(showAssistant);
	        }
	        // Every menu built here gets its own key handler, bound to that popup.
	        popup.addKeyListener(new PopupKeyHandler(this,popup));
	}

	private JMenuItem buildPrintItem(FormComponent2 comp) {
	    JMenuItem printItem;
	    
	    AbstractValue2 value=comp.getBoundValue();
	    // The item reflects the value's current state before its toggle listener is attached.
	    printItem = configureItem(value, new JMenuItem(owner.getNavigationLabel("OriginalNotPrint")));
	    printItem.addActionListener(new MenuToggleListener(this,value,printItem));
	    
	    
	    return printItem;
	}

	/**
	 * Shows the new state of a toggled value on its menu item.
	 */
	public void onToggle(AbstractValue2 value, JMenuItem item) {
		configureItem(value, item);
	}

	/**
	 * The box shows checked when the value is frozen or composite. The item is disabled while the
	 * value is frozen, so a frozen value cannot be toggled from this menu.
	 */
	JMenuItem configureItem(AbstractValue2 value, JMenuItem item) {
		item.setIcon(value.isFrozen() || value.isComposite() ? FormLayerPane.checkboxYesIcon : FormLayerPane.checkboxNoIcon);
		item.setEnabled(!value.isFrozen());
		return item;
	}
}
