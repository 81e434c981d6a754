package unnamed;

import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class AssistantStep {

	// Icons
	private static final ImageIcon stepHeaderIcon = IconLoader.getIcon( "ast_step_hdr.icon" );
	private static final ImageIcon stepIcon = IconLoader.getIcon( "ast_step_icon.icon" );
	private static final ImageIcon chapterIcon = IconLoader.getIcon( "ast_chapter_icon.icon" );
	private static final ImageIcon emptyStatusIcon = IconLoader.getIcon( "ast_status_empty.icon" );
	private static final ImageIcon selectedStatusIcon = IconLoader.getIcon( "ast_status_selected.icon" );
	private static final ImageIcon warningStatusIcon = IconLoader.getIcon( "ast_status_warning.icon" );
	private static final ImageIcon doneStatusIcon = IconLoader.getIcon( "ast_status_done.icon" );

	// Members
	private Chapter assistent = null;
	private PageLayout page = null;
	private int chapter = -1;
	private int index = -1;
	private int pageNumber = -1;
	private String fileName = "";
	private String title = "";
	private String label = "";
	private String subtitle = "";
	private String description = "";
	private String iconKey = "";
	private String statusKey = "";
	private int shiftLevel = -1;
	private boolean loaded = false;
	private ImageIcon icon = null;
	private ImageIcon statusIcon = null;
	private AssistantStep parent = null;
	private ArrayList children = new ArrayList();
	private ArrayList variants = new ArrayList();
	private ArrayList deferred = new ArrayList();

	private int baseType = -1;
	private int unitIndex = -1;

	// status bits: 1 selected, 2 warning, 4 done
	private int status = 0;
	private boolean locked = false;
	private SelectionSyncListener dataset = null;
	private String customTitle = "";
	private boolean editable = false;
	private boolean hidden = false;
	private boolean dataLoaded = false;
	private boolean resolved = false;

	private FieldTarget pageSettings = null;

	public AssistantStep(AssistantStep anchestor, int parentIndex, String content, String caption, int shift, boolean shiftLocked, int layer) {
		parent = anchestor;

		chapter = parentIndex;
		fileName = content;

		label = caption;

		baseType = shift;
		locked = shiftLocked;

		shiftLevel = layer;
	}

	public AssistantStep(AssistantStep anchestor, int parentIndex, Chapter chapterRef) {
		parent = anchestor;

		assistent = chapterRef;

		chapter = parentIndex;
		index = -1;

		initFromAssistent(chapterRef);
		loadIcons();
	}

	public AssistantStep(AssistantStep anchestor, int pageIndex, PageLayout pageRef) {
		parent = anchestor;

		chapter = parent.getParentIndex();
		index = pageIndex;

		page = pageRef;

		initFromPage(pageRef);
		loadIcons();

		setHidden(anchestor.isHidden());
	}

	private void initFromAssistent(Chapter chapterRef) {
		// Fall back to the previous label where the chapter has no subtitle or description
		String preservedLabel = label;

		title = chapterRef.getTitle();
		label = chapterRef.getSubtitle();
		subtitle = chapterRef.getDescription();

		if( !StringUtils.isNotBlank(label) ) {
			chapterRef.setSubtitle( preservedLabel );
			label = chapterRef.getSubtitle();
		} else if( !StringUtils.isNotBlank(subtitle) ) {
			chapterRef.setDescription( preservedLabel );
			subtitle = chapterRef.getDescription();
		}

		iconKey = chapterRef.resolveImagePath();
		statusKey = chapterRef.resolveBackgroundImagePath();

		dataset = new SelectionSyncListener( this, new BlankValue(title), this );
		updateStatus();
	}

	private void initFromPage(PageLayout pageRef) {
		title = pageRef.getHeaderLeft();
		label = pageRef.getEffectiveHeaderCenter();
		subtitle = pageRef.getEffectiveHeaderRight();

		iconKey = pageRef.getEffectiveFooterLeft();
		statusKey = pageRef.getEffectiveFooterRight();

		pageNumber = pageRef.getPosition();
		shiftLevel = pageRef.getParentIndex();
		if( shiftLevel != -1 ) {
			shiftLevel--;
		}

		String layerName = pageNumber == -1 ? String.valueOf(index) : String.valueOf(pageNumber);
		dataset = new SelectionSyncListener( this, new BlankValue(layerName), this );

		if( pageRef.isSelected() ) {
			setStatus(1);
		} else {
			updateStatus();
		}
	}

	private void loadIcons() {
		icon = Chapter.loadCachedIcon(iconKey);
		if( icon == null || icon.getIconHeight() == -1 || icon.getIconHeight() == -1 ) {
			if( hasAssistent() )
				icon = chapterIcon;
			else
				icon = stepIcon;
		}
		statusIcon = Chapter.loadCachedIconAlt(statusKey);
		if( statusIcon == null || statusIcon.getIconHeight() == -1 || statusIcon.getIconHeight() == -1 ) {
			statusIcon = stepHeaderIcon;
		}
	}

	public void dispose() {
		if( children != null ) {
			for( int n = 0; n < children.size(); n++ ) {
				((AssistantStep)children.get(n)).dispose();
			}
			children.clear();
		}
		children = null;


		if( variants != null ) {
			for( int n = 0; n < variants.size(); n++ ) {
				((AssistantStep)variants.get(n)).dispose();
			}
			variants.clear();
		}
		variants = null;


		if( deferred != null ) {
			for( int n = 0; n < deferred.size(); n++ ) {
				((AssistantStep)deferred.get(n)).dispose();
			}
			deferred.clear();
		}
		deferred = null;



		if( dataset != null )
			dataset.release();
		dataset = null;

		if( assistent != null ) {
			assistent.dispose();
		}
		assistent = null;

		if( page != null ) {
			page.release();
		}
		page = null;

		parent = null;
	}

	public boolean hasAssistent() {
		return assistent != null;
	}

	public boolean hasPage() {
		return page != null;
	}

	public boolean isFirst() {
		return index == 0;
	}

	public boolean isSelectable() {
		if( hidden )
			return false;

		if( hasPage() )
			return page.isVisible();

		return true;
	}

	public String getPageText() {
		AssistantStep pageHolder = this;
		PageLayout pageRef = null;

		if( hasAssistent() )
			pageHolder = getChild(0);

		if( pageHolder.getPage() != null ) {
			pageRef = pageHolder.getPage();

			if( pageRef != null && pageRef.getLabelText().length() > 0 ) {
				int printIndex = -1;
				if( pageHolder.getShiftLevel() != -1 && pageHolder.getUnitIndex() != -1 ) {
					printIndex = FormIndexer.combine(pageHolder.getShiftLevel(), pageHolder.getUnitIndex());
				} else if( pageHolder.getShiftLevel() != -1 ) {
					printIndex = pageHolder.getShiftLevel();
				} else if( pageHolder.getUnitIndex() != -1 ) {
					printIndex = pageHolder.getUnitIndex();
				}
				return appendUnit( pageRef.getLabelText(), printIndex );
			}
		}
		return "";
	}

	public boolean hasText() {
		return getPageText().length() > 0;
	}

	/**
	 * Appends the unit number to the text, separated by a \u0007 character.
	 */
	public static String appendUnit( String buffer, int unitNumber ) {
		if( buffer==null || buffer.length()==0 ) return "";
		String annotation = buffer;
		if( unitNumber != -1 ) {
			annotation = annotation + "\u0007" + String.valueOf(unitNumber);
		}
		return annotation;
	}

	public boolean hasInputControls() {
		PageLayout pageRef = null;
		if( hasAssistent() )
			pageRef = getChild(0).getPage();
		else if( hasPage() )
			pageRef = getPage();

		if( pageRef != null ) {
			int cc = 0;
			for( int n = 0; n < pageRef.getElementCount(); n++ ) {
				cc = pageRef.getElement(n).getControlType();
				if( cc == 1 ||
						cc == 2 ||
						cc == 4 ||
						cc == 3 ||
						cc == 5 ||
						cc == 8 ||
						cc == 9 )
					return true;
			}
		}
		return false;
	}

	protected Chapter getAssistent() {
		return assistent;
	}

	public PageLayout getPage() {
		if( hasAssistent() && children.size() > 0 )
			return ((AssistantStep)children.get(0)).getPage();
		return page;
	}

	public int getParentIndex() {
		return chapter;
	}

	public int getIndex() {
		return index;
	}

	protected void setIndex(int aIndex) {
		index = aIndex;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFullTitle() {
		StringBuffer buffer = new StringBuffer();
		buffer.append( title );
		String addition = getDescription();
		if( addition != null && addition.length() > 0 ) {
			buffer.append( ": " );
			buffer.append( addition );
		}
		return buffer.toString();
	}

	public void setTitle(String value) {
		title = value;
	}

	public String getLabel() {
		return label;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String value ) {
		description = value;
	}

	public AssistantStep getLoopUnitStep() {
		if( parent == null )
			return this;

		for( int n = 0; n < parent.getChildCount(); n++ ) {
			if( parent.getChild(n).getUnitIndex() == getUnitIndex() && parent.getChild(n).getPage().getLayer() == 0 )
				return parent.getChild(n);
		}

		System.err.println( "WARN! AssistentStep.getLoopUnitStep: Unable to identify unit step. Make sure that 'Shift level' of first dynamic page is '0'." );
		return null;
	}

	/**
	 * Code built from chapter, shift level, unit index and page index.
	 */
	public int getStepCode() {
		return chapter*10000 + (shiftLevel+1)*1000 + (unitIndex+1)*10 + (index+1);
	}

	public int getUnitIndex() {
		return unitIndex;
	}

	public void setUnitIndex( int value, int offset ) {
		unitIndex = value;

		title = page.getHeaderLeft();
		if( unitIndex != -1 ) {
			if( pageNumber != -1 )
				pageNumber = page.getPosition() + unitIndex;

			if( page.getLayer() == 0 )
				title = title + " " + String.valueOf(
						unitIndex+1+offset );
		}
	}

	public AssistantStep getParent() {
		return parent;
	}

	protected int getBaseType() {
		return baseType;
	}

	public Icon getIcon() {
		return icon;
	}

	public Icon getStatusIcon() {
		if( hasAssistent() )
			return getIcon();
		if( page != null && page.getFooterLeft().length() > 0 )
			return getIcon();
		switch( getStatusType() ) {
			case 0: return emptyStatusIcon;
			case 1: return selectedStatusIcon;
			case 2: return warningStatusIcon;
			case 4: return doneStatusIcon;
		}
		return emptyStatusIcon;
	}

	public int getShiftLevel() {
		return shiftLevel;
	}

	public void setShiftLevel( int aShiftLevel ) {
		shiftLevel = aShiftLevel;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int value) {
		status = value;
		if( status != 0 ) {
			propagateStatus(1);
		}
	}

	public void setStatusDirect(int value) {
		status = value;
	}

	public int getStatusType() {
		if( (status & 4) != 0 ) return 4;
		if( (status & 2) != 0 ) return 2;
		if( (status & 1) != 0 ) return 1;
		return 0;
	}

	public void updateStatus() {
		if( getParent() != null && ((getParent()==null || !getParent().isLocked()) && (!isFirst())) ) {
			status = 0;
		} else {
			status = 1;
		}
		invalidateDataset();
	}

	public void markDone() {
		status |= 4;
		propagateStatus(1);
	}

	public void markWarning() {
		status &= ~4;
		status |= 2;
		propagateStatus(1);
	}

	public void markSelected() {
		status |= 1;
		
		propagateStatus(1);
	}

	public void clearStatus() {
		status = 0;
		
		invalidate();
	}

	public boolean isSelected() {
		return (getStatus() & 1) != 0;
	}

	/**
	 * Adds the mask to the status of all parents.
	 */
	private void propagateStatus(int mask) {
		invalidate();

		AssistantStep list = getParent();
		while( list != null ) {
			list.setStatus(list.getStatus() | mask);
			list = list.getParent();
		}
	}

	protected void markAutoSelected() {
		for( int n = 0; n < getChildCount(); n++ ) {
			if( getChild(n).getPage().isSelected() )
				getChild(n).setStatusDirect(1);
		}
	}

	protected boolean isLocked() {
		return locked;
	}

	public boolean hasStatus() {
		return getStatusType() != 0;
	}

	public String getDisplayName() {
		if( customTitle.length() > 0 )
			return customTitle;

		if( hasAssistent() )
			return getFullTitle();
		else
			return parent.getDisplayName();
	}

	private void setCustomTitle(String value) {
		customTitle = value;
	}

	public boolean hasChildren() {
		return children.size() > 0;
	}

	public int getChildCount() {
		return children.size();
	}

	public void clearChildren() {
		if( children != null ) {
			children.clear();
		}
	}

	public boolean hasVariants() {
		return variants.size() > 0;
	}

	public int getVariantCount() {
		return variants.size();
	}

	public void addChild(AssistantStep step) {
		if( children == null )
			children = new ArrayList();
		children.add(step);
	}

	public void insertChild(int index, AssistantStep step) {
		for( int n = index; n < children.size(); n++ ) {
			getChild(n).setIndex( getChild(n).getIndex()+1 );
		}
		step.setIndex(index);
		children.add( index, step );
	}

	public AssistantStep getChild(int index) {
		if( index<0 || index>=children.size() )
			return null;
		return (AssistantStep)children.get(index);
	}

	public AssistantStep getVariant(int index) {
		if( index<0 || index>=variants.size() )
			return null;
		return (AssistantStep)variants.get(index);
	}

	public void addVariant(AssistantStep step) {
		int found = variants.indexOf(step);
		if( found == -1 ) {
			variants.add(step);
		} else {
			variants.set(found, step);
		}
	}

	public void addDeferred(AssistantStep step) {
		int found = deferred.indexOf(step);
		if( found == -1 ) {
			deferred.add(step);
		} else {
			deferred.set(found, step);
		}
	}

	public void load(String basePath) {
		if( loaded )
			return;
		if( fileName.length() > 0 ) {
			assistent = readAssistent( new File(basePath + fileName) );
			if( assistent == null ) {
				System.err.println( "Unable to read Assistent: '" + fileName + "' !!!" );
				return;
			}
		}

		// override title with the label
		if( getLabel().length() > 0 )
			assistent.setTitle( getLabel() );

		initFromAssistent(assistent);
		loadIcons();

		rebuildChildren();

		resolveDeferred(basePath);
		if( hasVariants() )
			expandVariants();

		loaded = true;
	}

	private void rebuildChildren() {
		clearChildren();
		for( int n = 0; n < assistent.getPageCount(); n++ ) {
			addChild( new AssistantStep(this, n, assistent.getPage(n)) );
		}

		// Make sure shift level is distributed to the children.
		if( getShiftLevel() != -1 ) {
			for( int n = 0; n < getChildCount(); n++ ) {
				getChild(n).setShiftLevel( getShiftLevel() );
			}
		}
	}

	private void resolveDeferred(String basePath) {
		AssistantStep linked = null;
		if( deferred == null )
			return;

		for( int n = 0; n < deferred.size(); n++ ) {
			linked = (AssistantStep)deferred.get(n);
			if( linked.isEditable() ) {
				linked.load( AppConfig.getInstance().getCommonAssistentsDir() );
			} else {
				linked.load(basePath);
			}
			linked.setCustomTitle( getFullTitle() + " / " + ((AssistantStep)deferred.get(n)).getFullTitle() );
			insertChild( linked.getBaseType(), linked );
		}
		deferred.clear();
	}

	private void expandVariants() {
		ArrayList pool = new ArrayList();
		AssistantStep linked = null;
		for( int n = 0; n < variants.size(); n++ ) {
			linked = cloneFor(n, AssistantStep.this);
			linked.setTitle( getLabel() + " " + ((AssistantStep)variants.get(n)).getLabel() );
			pool.add(linked);
		}
		for( int n = children.size()-1; n > 0; n-- ) {
			children.remove(n);
		}
		for( int n = 0; n < pool.size(); n++ ) {
			insertChild( n+1, (AssistantStep)pool.get(n) );
		}
	}

	protected void resetPropagation() {
		propagateToChildren(false);
	}

	protected void propagateToChildren(boolean doLinks) {
		boolean selectedOnly = getStatusType()==1;
		if( hasAssistent() && !assistent.isHidden() ) {
			if( getStatusType() != 0 ) {
				for( int n = 0; n < getChildCount(); n++ ) {
					getChild(n).markSelected();
					if( doLinks ) {
						AppController.getInstance().getCurrentSettings().putEntry( getChild(n) );
					}
				}
			}
			for( int n = 0; n < getChildCount(); n++ ) {
				if( getChild(n).hasAssistent() ) {
					getChild(n).propagateToChildren( doLinks );
				} else {
					PageLayout pageRef = getChild(n).getPage();
					if( pageRef != null ) {
						int[] links = pageRef.getIndicesWithOffset( getChild(n).getUnitIndex() );
						if( links.length == 0 )
							continue;
						for( int index = 0; index < getChildCount(); index++ ) {
							if( selectedOnly ) {
								if( getChild(index).getPage().isSelected() )
									continue;
							}
							boolean applies = false;
							for( int link = 0; link < links.length; link++ ) {
								if( links[link] == index || links[link] == getChild(index).getPageNumber() ) {
									applies = true;
									break;
								}
							}
							if( applies ) {
								// De-select the linked page
								getChild(index).clearStatus();

								if( doLinks ) {
									AppController.getInstance().getCurrentSettings().putEntry( getChild(index) );
								}
							}
						}
					}
				}
			}
		}
	}

	protected SelectionSyncListener getDataset() {
		return dataset;
	}

	protected SelectionSyncListener findDataset(int pageNumber) {
		if( hasAssistent() ) {
			for( int n = 0; n < getChildCount(); n++ ) {
				if( getChild(n).getPageNumber() == pageNumber )
					return getChild(n).getDataset();
			}
			for( int n = 0; n < getChildCount(); n++ ) {
				if( getChild(n).getIndex() == pageNumber )
					return getChild(n).getDataset();
			}
			return null;
		} else {
			return getParent().findDataset(pageNumber);
		}
	}

	public BlankValue getOwnData() {
		if( dataset != null )
			return dataset.getSource();
		return null;
	}

	public BlankValue getDataAt(int pageNumber) {
		if( hasAssistent() ) {
			return findData( pageNumber, -1 );
		} else {
			return getParent().findData( pageNumber, getUnitIndex() );
		}
	}

	public BlankValue findData(int pageNumber, int unitNumber) {
		if( hasAssistent() ) {
			for( int n = 0; n < getChildCount(); n++ ) {
				if( getChild(n).getPageNumber() == pageNumber && getChild(n).getUnitIndex() == unitNumber )
					return getChild(n).getOwnData();
			}
			for( int n = 0; n < getChildCount(); n++ ) {
				if( getChild(n).getIndex() == pageNumber && getChild(n).getUnitIndex() == unitNumber )
					return getChild(n).getOwnData();
			}
			return null;
		} else {
			return getParent().getDataAt(pageNumber);
		}
	}

	protected void invalidateDataset() {
		if( dataset != null )
			dataset.syncState();
	}

	protected AssistantStep cloneFor( int index, AssistantStep source ) {
		AssistantStep other = null;
		if( source.hasAssistent() ) {
			other = new AssistantStep( source, source.getParentIndex()+index, (Chapter)source.getAssistent().clone() );
		} else {
			other = new AssistantStep( source, source.getIndex(), (PageLayout)source.getPage().clone() );
		}
		other.setShiftLevel(index);

		for( int n = 1; n < source.getChildCount(); n++ ) {
			AssistantStep child = cloneFor( index, source.getChild(n) );
			child.parent = other;
			other.addChild( child );
		}
		return other;
	}

	private static Chapter readAssistent(File filePath) {
		Chapter assistent = new Chapter();
		if( assistent.loadFromFile(filePath.getAbsolutePath()) ) {
			// Read Data
			DataFileLoader reader = new DataFileLoader(filePath.getAbsolutePath());
			reader.load();
			reader.attach( assistent );
			return assistent;
		} else {
			return null;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if( this == obj ) {
			return true;
		}

		if (!(obj instanceof AssistantStep)) {
			return false;
		}

		AssistantStep other = (AssistantStep)obj;

		// Compare base properties
		if( this.getParentIndex() != other.getParentIndex() ) {
			return false;
		}
		if( this.getIndex() != other.getIndex() ) {
			return false;
		}
		if( !this.getFullTitle().equalsIgnoreCase(other.getFullTitle()) ) {
			return false;
		}
		if( !this.getLabel().equalsIgnoreCase(other.getLabel()) ) {
			return false;
		}
		if( !this.getSubtitle().equalsIgnoreCase(other.getSubtitle()) ) {
			return false;
		}
		if( this.getFileName().compareToIgnoreCase(other.getFileName()) != 0 ) {
			return false;
		}

		if( this.getShiftLevel() != other.getShiftLevel() ) {
			return false;
		}

		if( this.getParent() != null && !this.getParent().equals( other.getParent() ) ) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		return (getFullTitle() + getLabel() + getSubtitle() + getFileName()).hashCode();
	}


	public void invalidate() {
		if( dataset != null ) {
			dataset.syncState();
		}
	}

	public boolean loadData( boolean doTraverse ) {
		if( !hasAssistent() )
			return false;

		if( hasAssistent() && getAssistent().isHidden() ) {
			boolean updated = false;
			if( hasVariants() ) {
				AssistantStep current = null;
				for( int n = 0; n < getVariantCount(); n++ ) {
					current = getVariant(n);

					if( current.loadPages( n, doTraverse ) )
						updated = true;
				}
			} else {
				if( loadPages(getShiftLevel(), doTraverse) )
					updated = true;
			}
			return updated;
		}
		return false;
	}

	private boolean loadPages(int layerLevel, boolean doTraverse) {
		AbstractTaxData document = AppController.getInstance().getCurrentDocument();
		Table table = (Table)document.findControl( assistent.findPrimaryTitle(), layerLevel );

		String cleanedName = Element2.cleanName( assistent.findPrimaryTitle() );
		ValueModule module = null;

		if( layerLevel == -1 )
			module = document.findModuleByNamespace( cleanedName );
		else
			module = document.findModuleByName( cleanedName, layerLevel );

		if( module == null )
			return false;

		AbstractDirectory tableDirectory = (AbstractDirectory)module;

		pageSettings = AppController.getInstance().getFormList().findItemByNamespace(tableDirectory.getNamespace());
		dataLoaded = true;

		boolean appliesKey = DateTaxTools.isFlagged(tableDirectory);
		int pageCount = assistent.getPageCount();
		int prevSize = getChildCount();

		rebuildChildren();

		// add the pages of every further table row
		for( int row = 1; row < table.getRowCount(); row++ ) {
			for( int page = 1; page < pageCount; page++ ) {
				AssistantStep step = new AssistantStep( this, row*pageCount + (page-1), assistent.getPage(page) );
				step.setShiftLevel( layerLevel );
				addChild(step);
			}
		}

		AssistantStep current = null;
		pageCount = pageCount - 1;
		for( int row = 1; row < getChildCount(); row++ ) {
			int unitIndex = (row-1)/pageCount;
			current = getChild(row);
			current.resolved = true;

			if( pageSettings != null ) {
				current.pageSettings = pageSettings.getForUnit( unitIndex );
			}

			int unitOffset = 0;
			if(current.pageSettings != null) {
				unitOffset = current.pageSettings.getShift();
			}

			current.setUnitIndex( unitIndex, unitOffset );
		}

		if( appliesKey ) {
			for( int n = 1; n < getChildCount(); n++ ) {
				getChild(n).setStatus(1);
				AppController.getInstance().getCurrentSettings().putEntry( getChild(n) );
			}
		} else {
			for( int n = 1; n < getChildCount(); n++ ) {
				// restore status from the checked state of the table row
				if( table.isRowChecked( getChild(n).getUnitIndex(), true ) ) {
					getChild(n).clearStatus();
				} else {
					if( (getChild(n).getPage().getPosition() == -1) )
						getChild(n).markSelected();
				}
			}
		}

		// Bind table cells to the step datasets
		for( int row = 1; row < getChildCount(); row++ ) {
			int unitIndex = getChild(row).getUnitIndex();

			if( unitIndex == -1 )
				continue;

			ArrayList fieldTargets = getChild(row).getPage().collectTargets();
			for( int i = 0; i < fieldTargets.size(); i++ ) {
				Element2 currentPage = (Element2)fieldTargets.get(i);

				int shiftIndex = currentPage.getFixedIndex();
				if( shiftIndex == -1 )
					continue;

				SelectionSyncListener listener = findDataset( shiftIndex+unitIndex );
				if( listener == null )
					continue;
				try {
					int columnNumber = table.indexOfColumn(currentPage.getFieldName());

					if( columnNumber != -1 ) {
						table.getCell( unitIndex, columnNumber ).addChangeListener( listener );
						table.getCell( unitIndex, columnNumber ).notifyChanged();
					} else {
						((BlankValue)AppController.getInstance().getCurrentDocument().findControl( currentPage.getFieldName(), unitIndex )).notifyChanged();
					}
				} catch( Exception exc ) {
				}
			}
		}
		return prevSize != getChildCount();
	}

	public void reattachListeners() {
		if( hasAssistent() && getAssistent().isHidden() ) {
			if( hasVariants() ) {
				AssistantStep current = null;
				for( int n = 0; n < getVariantCount(); n++ ) {
					current = getVariant(n);
					current.attachTableListener( n );
				}
			} else {
				attachTableListener(getShiftLevel());
			}
		}
	}

	private void attachTableListener( int index ) {
		try {
			Table table = (Table)AppController.getInstance().getCurrentDocument().findControl( assistent.findPrimaryTitle(), index );
			new RowChangeCalculator( table, AssistantStep.this );
		} catch( Exception exc ) {
			System.err.println("WARN: exception in AssistentStep.attachTableListener: " + exc);
		}
	}

	public CourseListMode getMode() {
		if( hasPage() )
			return page.getNumberFormat();
		if( hasAssistent() && getAssistent().getPageCount() == 1 )
			return getAssistent().getPage(0).getNumberFormat();
		return CourseListMode.getDefault();
	}

	public boolean isEditable() {
		if( hasPage() )
			return getParent().isEditable();
		return editable;
	}

	public void setEditable( boolean value ) {
		editable = value;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden( boolean value ) {
		hidden = value;
	}

	public boolean isDataLoaded() {
		return dataLoaded;
	}

	public boolean isResolved() {
		return resolved;
	}

	public FieldTarget getPageSettings() {
		return pageSettings;
	}

	public boolean isTableStep() {
		return hasAssistent() && getAssistent().isHidden();
	}

}
