/*
 * Connects parsed formulas to form values. attachFormulas builds a FormulaControlInfo for a bound
 * component, or one per bound item of a table, and either only records it on the ValueModule or
 * hands it to attachFormula. attachFormula parses the formula, configures the resulting Argument
 * and picks a handler: FormFieldBinding for a table column, SyncEvaluator for sync formulas,
 * ValueSynchronizer otherwise. It subscribes that handler to the referenced controls and watched
 * provider values, then registers it under a key built from control and formula.
 * attachFormulaToTargets parses the same kind of formula but only sends its expanded references as
 * links to the Navigator.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormulaTools
{
    private static final Logger log = Logger.getLogger(FormulaTools.class.getName());

    /**
     * Attaches the formulas of the specified {@link FormComponent2} and its bound items.
     * @param target the parent data object.
     * @param component the component under inspection.
     * @param parentIndex the container parent index, if applicable.
     * @param forDetachment <em>true</em> if the components are needed for detachment, <em>false</em> otherwise.
     */
    public static void attachFormulas(final AbstractTaxData target, final FormComponent2 component, int parentIndex, final boolean forDetachment)
    {
        // While AbstractValue2 reports suppression, nothing is built at all, neither handlers nor
        // the detachment info.
        if (AbstractValue2.isSuppressed())
            return;
        final Element2 element = component.getPainter();
        // hasFormula also looks at descendants, so a container whose only bound part is a child
        // still passes; a hidden component is skipped even when bound.
        if (FormulaTools.hasFormula(element) && !component.isHidden())
        {
            AbstractValue2 control = null;
            ValueModule module = null;
            // The control is looked up by the painter's key inside parentIndex. The module is
            // fetched only when a control exists and is then used without a null check, so
            // findModuleByControl must return a module whenever findControl found a control.
            control = target.findControl(element.getKey(), parentIndex);
            if (control != null)
            {
                module = target.findModuleByControl(element.getKey(), parentIndex);
                // For a table, the table itself is not given a formula; each bound item of the
                // print element gets its own FormulaControlInfo, and the handler is attached to
                // the matching column control.
                if (control instanceof Table)
                {
                    final Table table = (Table)control;
                    // The cast assumes that a component whose control is a Table is painted by a
                    // PrintElement; any other painter type throws ClassCastException here.
                    final PrintElement printElement = (PrintElement)component.getPainter();
                    final ElementList items = printElement.getItems();
                    Element2 e = null;
                    control = null;
                    FormulaControlInfo fcd = null;
                    int childIndex = -1;
                    for (int i = 0; i < items.size(); i++)
                    {
                        e = items.getItem(i);
                        if (e.isBound())
                        {
                            // The info records the table key and the item's position within the
                            // print element, which attachFormula later uses as the column index
                            // and as the table name for the lookup.
                            childIndex = printElement.indexOfKey(e.getKey());
                            fcd = new FormulaControlInfo(e, parentIndex, printElement.getKey(), childIndex);
                            // In detachment mode the info is only recorded on the module, and no
                            // handler or listener is created.
                            if (forDetachment)
                                module.addFormulaInfo(fcd);
                            else
                            {
                                // The column is found by the item key first and by its alias
                                // second; for example, a key that is not a column name but aliases
                                // column 2 resolves to 2.
                                int index = table.indexOfColumn(e.getKey());
                                if (index == -1)
                                {
                                    // Try an alias:
                                    index = table.indexOfColumn(table.resolveAlias(e.getKey()));
                                }
                                // When neither lookup finds a column, control is null and
                                // attachFormula returns at once, so that item's info is not
                                // recorded on the module either.
                                control = (index != -1) ? table.getItem(index) : null;
                                FormulaTools.attachFormula(target, module, control, fcd);
                            }
                        }
                    }
                    e = null;
                    control = null;
                }
                else
                {
                    // A non-table component yields a single info built from its element and
                    // parentIndex, handled just like one table item.
                    FormulaControlInfo fcd = new FormulaControlInfo(element, parentIndex);
                    if (forDetachment)
                        module.addFormulaInfo(fcd);
                    else
                        FormulaTools.attachFormula(target, module, control, fcd);
                }
            }
        }
    }

    /**
     * Checks is the specified Element has a formula attached to one of its component items (if container).
     * @param item the parent(or child) element. 
     * @return <em>true</em> if a formula is found, <em>false</em> otherwise.
     */
    public static boolean hasFormula(final Element2 item)
    {
        // Depth-first search that returns true at the first bound descendant; only when none is
        // bound does the element's own isBound decide. Example: an unbound container with one
        // bound grandchild returns true, and a bound leaf returns true.
        if (item.hasChildren())
        {
            for (int i = 0; i < item.childCount(); i++)
                if (FormulaTools.hasFormula(item.getChild(i)))
                    return (true);
        }
        return (item.isBound());
    }

    /**
     * Attaches the formula to the given {@link AbstractValue2} target object.
     * @param target the master data object.
     * @param module the parent value data object.
     * @param control the value object to apply the formula to, if any.
     * @param info the formula control meta-information object.
     */
    public static void attachFormula(final AbstractTaxData target, final ValueModule module, AbstractValue2 control, final FormulaControlInfo info)
    {
        // A blank formula or a null control ends the call before anything is registered, so the
        // info is not added to the module in these cases.
        final String formula = info.getFormula();
        if (!StringUtils.isNotBlank(formula))
            return;
        if (control == null)
            return;
        // The key combines control and formula, so attaching the same formula to the same control
        // again leaves the first handler in place and registers nothing new.
        final String hashKey = FormulaEntry.buildFormula(control, formula);
        // Does entry already exist?
        if (module.containsHandler(hashKey))
            // Yes, exit.
            return;
        Argument formulaCalculator = null;
        try
        {
            // Only Error subclasses are caught; a parse failure of that kind is logged with the
            // formula text and the attachment is abandoned, while a RuntimeException from the
            // parser propagates to the caller.
            formulaCalculator = FormulaParser.parse(formula, target);
        }
        catch (Error e)
        {
            FormulaTools.log.log(Level.WARNING, "Unable to parse formula: '" + formula + "'.", e);
            return;
        }
        // For a RangedDirectoryEntry module, an index that FormIndexer rejects is combined with
        // the module's offset; every later lookup in this method uses the resulting index.
        int index = info.getIndex();
        if (module instanceof RangedDirectoryEntry)
        {
            if (!FormIndexer.isValidIndex(index))
                index = FormIndexer.combine(((RangedDirectoryEntry)module).getOffset(), index);
        }
        // The Argument takes its flags from the info: protected sets forced, hidden sets initial,
        // and disabled clears editable. The column is one-based, so column index 2 becomes 3 and
        // the -1 of a non-table info becomes 0.
        formulaCalculator.setForced(info.isProtected());
        formulaCalculator.setInitial(info.isHidden());
        formulaCalculator.setColumn(info.getColumnIndex() + 1);
        formulaCalculator.setEditable(!info.isDisabled());
        formulaCalculator.setIndex(index);
        formulaCalculator.setLayout(module);
        // The clone is passed to the SyncEvaluator or ValueSynchronizer alongside the live
        // control; the FormFieldBinding branch never uses it.
        final AbstractValue2 finalControl = (AbstractValue2)control.clone();
        FormulaEntry formulaEntry = null;
        int columnIndex = -1;
        ArrayList<Object> externalArguments = null;
        CellReference namedValue = null;
        Table table = null;
        AbstractValue2 source = null;
        AbstractValue2 orValue = null;
        // columnIndex stays -1 unless the info belongs to a table. So the table branch below runs
        // only for a known column whose formula is not sync; a sync formula in a table goes to the
        // SyncEvaluator branch.
        if (info.hasTable())
            columnIndex = info.getColumnIndex();
        // Are we dealing with a table?
        if (columnIndex != -1 && !formulaCalculator.isSync())
        {
            // The table is looked up by the info's table name at the adjusted index; when it is
            // not found, no binding is built and formulaEntry stays null.
            table = (Table)target.findControl(info.getTableName(), index);
            if (table != null)
            {
                // Yes. Create a target package.
                final FormFieldBinding package2 = new FormFieldBinding(target, index, formulaCalculator, table, columnIndex);
                // Provider listeners are added before the references are processed, so the binding
                // also hears changes of the watched tax values.
                FormulaTools.addTaxCalculatorListeners(target, formulaCalculator, package2);
                // For a hidden but inactive table cell only a warning is logged; the initial flag
                // set on the Argument above is left as it is.
                if (info.isHidden())
                    if (!info.isActive())
                        FormulaTools.log.warning("FormulaTools.attachFormula: Initial values do not work inside table. Control: " + info.getCtrlName());
                externalArguments = new ArrayList<>();
                // collectReferences fills the list with the formula's arguments; only
                // CellReference entries take part below, and other entries are ignored.
                formulaCalculator.collectReferences(externalArguments);
                if (externalArguments.size() > 0)
                {
                    for (int i = 0; i < externalArguments.size(); i++)
                    {
                        if (externalArguments.get(i) instanceof CellReference)
                        {
                            namedValue = (CellReference)externalArguments.get(i);
                            // A required reference stands for the table itself. Its value becomes
                            // the table, and its checked and locked flags are copied onto the
                            // binding as batch mode and suspended state.
                            if (namedValue.isRequired())
                            {
                                // First, it must be a table:
                                namedValue.setValue(table);
                                // Transfer states:
                                package2.setBatchMode(namedValue.isChecked());
                                // References that name a column of this same table, and expanded
                                // references, get no listener in this branch; only other controls
                                // are looked up at the same index.
                                package2.setSuspended(namedValue.isLocked());
                            }
                            else if (table.indexOfColumn(namedValue.getPath()) == -1 && !namedValue.isExpanded())
                            {
                                source = target.findControl(namedValue.getPath(), index);
                                if (source != null)
                                {
                                    // Can be a single control,
                                    // or a table:
                                    if (source instanceof Table)
                                    {
                                        // A table source is subscribed column by column: the
                                        // reference value picks one column, and the default value
                                        // adds one more column or, as a List, several. Without a
                                        // reference value the binding listens to the whole table
                                        // and its value instead. The default value is only
                                        // consulted when a reference value exists.
                                        final Table _c = (Table)source;
                                        final Object refValue = namedValue.getValue();
                                        final Object defValue = namedValue.getDefaultValue();
                                        if (refValue != null)
                                        {
                                            final int _index = FormulaTools.resolveColumnIndex(_c, refValue);
                                            if (_index != -1)
                                                _c.addColumnListener(_index, package2);
                                            if (defValue != null)
                                            {
                                                // Item list?
                                                if (defValue instanceof List)
                                                {
                                                    final List _l = (List)defValue;
                                                    for (int k = 0; k < _l.size(); k++)
                                                    {
                                                        // Entries of the list that resolve to no column (-1)
                                                        // are skipped silently.
                                                        final int _defIndex = FormulaTools.resolveColumnIndex(_c, _l.get(k));
                                                        if (_defIndex != -1)
                                                            _c.addColumnListener(_defIndex, package2);
                                                    }
                                                }
                                                else
                                                {
                                                    final int _defIndex = FormulaTools.resolveColumnIndex(_c, defValue);
                                                    if (_defIndex != -1)
                                                        _c.addColumnListener(_defIndex, package2);
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // A generic handle:
                                            _c.addTableListener(package2);
                                            _c.addValueListener(package2);
                                        }
                                    }
                                    else
                                        source.addValueListener(package2);
                                }
                            }
                        }
                    }
                }
                // After all listeners are in place, the binding is refreshed once, so the column
                // is computed right away instead of waiting for the first change.
                formulaEntry = new FormulaEntry(hashKey, package2);
                package2.refresh();
            }
        }
        else
        {
            // A sync formula uses only the first collected argument, and only when it is a
            // CellReference. If that argument's control is not found at the index, no evaluator is
            // built and formulaEntry stays null.
            if (formulaCalculator.isSync())
            {
                // External arguments:
                externalArguments = new ArrayList<>();
                formulaCalculator.collectReferences(externalArguments);
                if (externalArguments.size() > 0)
                    if (externalArguments.get(0) instanceof CellReference)
                    {
                        orValue = target.findControl(((CellReference)externalArguments.get(0)).getPath(), index);
                        if (orValue != null)
                        {
                            final SyncEvaluator evaluator = new SyncEvaluator(orValue, control, finalControl, info.isProtected());
                            formulaEntry = new FormulaEntry(hashKey, evaluator);
                            // The target control is marked uninitialized after its evaluator is
                            // created, as is done in the ValueSynchronizer branch below.
                            control.setInitialized(false);
                        }
                    }
            }
            else
            {
                // Is a value calculator for a single element.
                // Assemble the list of arguments and their point of derivation:
                externalArguments = new ArrayList<>();
                formulaCalculator.collectReferences(externalArguments);
                // A single value gets a ValueSynchronizer. Provider listeners are added first and
                // reference listeners next, so all are in place before the first synchronize call.
                final ValueSynchronizer synchronizer = new ValueSynchronizer(formulaCalculator, control, finalControl);
                FormulaTools.addTaxCalculatorListeners(target, formulaCalculator, synchronizer);
                if (externalArguments.size() > 0)
                {
                    for (int i = 0; i < externalArguments.size(); i++)
                    {
                        if (externalArguments.get(i) instanceof CellReference)
                        {
                            namedValue = (CellReference)externalArguments.get(i);
                            // Expanded references are resolved through getExportedValueWithSource
                            // using their position, modified flag and the info; other references
                            // are looked up by path at the formula's index.
                            if (namedValue.isExpanded())
                            {
                                // Expand-case:
                                source = target.getExportedValueWithSource(namedValue.getPath(), namedValue.getPosition(), namedValue.isModified(), info);
                            }
                            else
                                // Normal hook-up:
                                source = target.findControl(namedValue.getPath(), index);
                            if (source != null)
                            {
                                // The resolved source is stored on the reference whether or not it
                                // is enabled; only enabled references lead to listeners being
                                // added.
                                namedValue.setSource(source);
                                // Now link it:
                                if (namedValue.isEnabled())
                                {
                                    if (source instanceof Table)
                                    {
                                        final Table _c = (Table)source;
                                        final Object refValue = namedValue.getValue();
                                        final Object defValue = namedValue.getDefaultValue();
                                        if (refValue != null)
                                        {
                                            final int refIndex = FormulaTools.resolveColumnIndex(_c, refValue);
                                            if (refIndex != -1)
                                            {
                                                // The step history is probed once, and any exception
                                                // ends the whole attachFormula call. No entry is
                                                // then registered and the info is not recorded,
                                                // while listeners already added for earlier
                                                // references stay in place.
                                                try
                                                {
                                                    _c.getStepHistory().getStep(refIndex).getLinkedValue();
                                                }
                                                catch (final Exception e)
                                                {
                                                    FormulaTools.log.warning("FormulaTools.attachFormula: Unable to get descriptor for table: " + _c.getName());
                                                    return;
                                                }
                                                // When the column step has a linked value, the
                                                // synchronizer listens to that control's value and
                                                // connection, and to the step's lower and upper
                                                // bounds when they exist. setIndex records the
                                                // column. Without a linked value it listens to the
                                                // column itself.
                                                final AbstractValue2 refControl = _c.getStepHistory().getStep(refIndex).getLinkedValue();
                                                // Special case - a descriptor:
                                                if (refControl != null)
                                                {
                                                    refControl.addValueListener(synchronizer);
                                                    refControl.addConnectionListener(synchronizer);
                                                    final AbstractValue2 secondControl = _c.getStepHistory().getStep(refIndex).getLowerBound();
                                                    if (secondControl != null)
                                                        secondControl.addValueListener(synchronizer);
                                                    final AbstractValue2 thirdControl = _c.getStepHistory().getStep(refIndex).getUpperBound();
                                                    if (thirdControl != null)
                                                        thirdControl.addValueListener(synchronizer);
                                                    synchronizer.setIndex(refIndex);
                                                }
                                                else
                                                    _c.addColumnListener(refIndex, synchronizer);
                                            }
                                            // Default values add more column listeners in the same
                                            // way as in the table branch, a single index or each
                                            // entry of a List; unresolved entries are skipped.
                                            if (defValue != null)
                                            {
                                                // Item list?
                                                if (defValue instanceof List)
                                                {
                                                    final List<?> _l = (List<?>)defValue;
                                                    for (int k = 0; k < _l.size(); k++)
                                                    {
                                                        final int _defIndex = FormulaTools.resolveColumnIndex(_c, _l.get(k));
                                                        if (_defIndex != -1)
                                                            _c.addColumnListener(_defIndex, synchronizer);
                                                    }
                                                }
                                                else
                                                {
                                                    final int _defIndex = FormulaTools.resolveColumnIndex(_c, defValue);
                                                    if (_defIndex != -1)
                                                        _c.addColumnListener(_defIndex, synchronizer);
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // A generic handle:
                                            _c.addTableListener(synchronizer);
                                            _c.addValueListener(synchronizer);
                                        }
                                    }
                                    else
                                        source.addValueListener(synchronizer);
                                }
                            }
                        }
                    }
                }
                // synchronize runs once after all hooks are in place, so the control gets its
                // first computed value at attach time. For a hidden info the synchronizer is reset
                // right after that.
                formulaEntry = new FormulaEntry(hashKey, synchronizer);
                // Trigger this guy:
                synchronizer.synchronize();
                if (info.isHidden())
                    synchronizer.reset();
                source = null;
                control.setInitialized(false);
            }
        }
        // The handler is registered before the info is recorded; later calls with the same control
        // and formula stop at the containsHandler check above.
        module.registerHandler(formulaEntry);
        module.addFormulaInfo(info);
    }

    /**
     * A Number is used directly as the column index with no range check, and a String is tried as
     * a column name first and then as an alias. Any other type, or null, gives -1. Example:
     * Integer 3 gives 3, while the String "3" is looked up as a name.
     */
    private static int resolveColumnIndex(Table _c, final Object refValue)
    {
        int _index = -1;
        if (refValue instanceof Number)
            _index = ((Number)refValue).intValue();
        else if (refValue instanceof String)
        {
            _index = _c.indexOfColumn((String)refValue);
            if (_index == -1)
                // Is alias?
                _index = _c.indexOfColumn(_c.resolveAlias((String)refValue));
        }
        return (_index);
    }

    /**
     * Sends the targets of the expanded references of the given formula to the navigator.
     * @param target the master data object.
     * @param info the formula control meta-information object.
     * @param useAxisCodePositionAsIndex <em>true</em> to use the position of the reference as index.
     */
    public static void attachFormulaToTargets(final AbstractTaxData target, final FormulaControlInfo info, boolean useAxisCodePositionAsIndex)
    {
        // Blank or unparsable formulas are skipped here as in attachFormula, with the same log
        // message on a parse Error.
        final String formula = info.getFormula();
        if (!StringUtils.isNotBlank(formula))
            return;
        Argument formulaCalculator = null;
        try
        {
            formulaCalculator = FormulaParser.parse(formula, target);
        }
        catch (Error e)
        {
            FormulaTools.log.log(Level.WARNING, "Unable to parse formula: '" + formula + "'.", e);
            return;
        }
        // Unlike attachFormula, a hidden info also sets forced, the info index is used unchanged,
        // and no layout module is set, because this Argument only serves to collect references.
        formulaCalculator.setForced((info.isProtected() || info.isHidden()));
        formulaCalculator.setInitial(info.isHidden());
        formulaCalculator.setColumn(info.getColumnIndex() + 1);
        formulaCalculator.setEditable(!info.isDisabled());
        formulaCalculator.setIndex(info.getIndex());
        // Assemble the list of arguments and their point of derivation:
        final ArrayList<Object> externalArguments = new ArrayList<>();
        formulaCalculator.collectReferences(externalArguments);
        CellReference namedValue = null;
        if (externalArguments.size() > 0)
        {
            AbstractValue2 control = null;
            // Keys of the targets already handled:
            final ArrayList<String> processedKeys = new ArrayList<>();
            int p = 0;
            String key = null;
            for (int i = 0; i < externalArguments.size(); i++)
                if (externalArguments.get(i) instanceof CellReference)
                {
                    namedValue = (CellReference)externalArguments.get(i);
                    // Only expanded references produce links; all other arguments are ignored.
                    if (namedValue.isExpanded())
                    {
                        // In axis mode the lookup position is forced to 0, while
                        // attachTargetFormula still reports the reference's own position as the
                        // index.
                        p = namedValue.getPosition();
                        boolean ug = namedValue.isSelectable();
                        boolean isRequired = namedValue.isPending();
                        if (useAxisCodePositionAsIndex)
                            p = 0;
                        control = null;
                        // The formula's own control is the table cell at the info's column when it
                        // has a table, and otherwise the control named in the info.
                        if (info.hasTable())
                        {
                            final AbstractValue2 tableControl = target.findControl(info.getTableName(), info.getIndex());
                            if (tableControl != null && tableControl instanceof Table)
                                control = ((Table)tableControl).getItem(info.getColumnIndex());
                        }
                        else
                            control = target.findControl(info.getCtrlName(), info.getIndex());
                        // Links are sent only when that control is missing, or when it is visible,
                        // has no default set and the info is not active.
                        if (control == null || (!control.isDefaultSet() && control.isVisible() && !info.isActive()))
                        {
                            // Without a position (-1) outside axis mode, the reference's module is
                            // found by namespace. A TaxSchedule gets one link per row, using each
                            // row's getCount() as the position; any other module gets one link at
                            // -1. When no module is found, nothing is sent.
                            if (p == -1 && !useAxisCodePositionAsIndex)
                            {
                                final ValueModule module = target.findModuleByNamespace(Element2.getNamespace(Element2.toPackageName(namedValue.getPath())));
                                if (module != null)
                                {
                                    if (module instanceof TaxSchedule)
                                    {
                                        // One target per row:
                                        final TaxSchedule ap = (TaxSchedule)module;
                                        if (ap.getRowCount() > 0)
                                        {
                                            final Iterator<ValueArrayProvider> tvi = ap.rowIterator();
                                            while (tvi.hasNext())
                                            {
                                                final ValueArrayProvider va = tvi.next();
                                                key = FormulaTools.buildKey(namedValue.getPath(), va.getCount());
                                                if (processedKeys.indexOf(key) == -1)
                                                {
                                                    FormulaTools.attachTargetFormula(target, info, namedValue, va.getCount(), false, ug, isRequired);
                                                    processedKeys.add(key);
                                                }
                                            }
                                        }
                                    }
                                    else
                                    {
                                        key = FormulaTools.buildKey(namedValue.getPath(), -1);
                                        if (processedKeys.indexOf(key) == -1)
                                        {
                                            FormulaTools.attachTargetFormula(target, info, namedValue, -1, false, ug, isRequired);
                                            processedKeys.add(key);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // With a known position, or in axis mode, exactly one link is sent
                                // for the path at p.
                                key = FormulaTools.buildKey(namedValue.getPath(), p);
                                if (processedKeys.indexOf(key) == -1)
                                {
                                    FormulaTools.attachTargetFormula(target, info, namedValue, p, useAxisCodePositionAsIndex, ug, isRequired);
                                    processedKeys.add(key);
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * The target control at the path and position must exist, be visible, and be neither
     * serialized nor default set; otherwise no link is sent. Example: in axis mode with reference
     * position 4, the lookup uses p=0 and reports index 4.
     */
    private static void attachTargetFormula(final AbstractTaxData target, final FormulaControlInfo info, final CellReference namedValue, int p, boolean useAxisCodePositionAsIndex, boolean ug, boolean isRequired)
    {
        final AbstractValue2 control = target.findControl(namedValue.getPath(), p);
        if (control == null || !control.isVisible())
            return;
        if (control.isSerialized() || control.isDefaultSet())
            return;
        final int index = useAxisCodePositionAsIndex ? namedValue.getPosition() : p;
        FormulaTools.sendFormulaUpdate(namedValue.getPath(), index, info.getCtrlName(), info.getIndex(), ug, isRequired);
    }

    /**
     * Position -1 leaves the bare path as the key, so all links at -1 for one path share a single
     * dedup entry.
     */
    private static String buildKey(String key, int p)
    {
        if (p != -1)
            key = Navigator.toKey(key, p);
        return (key);
    }

    /**
     * Adds the specified listener to the family and tax info providers of the given data instance,
     * as far as the specified source watches them.
     * @param target the host instance.
     * @param source the watching source.
     * @param listener the {@link PropertyChangeListener} to listen on the provider controls.
     */
    public static void addTaxCalculatorListeners(final AbstractTaxData target, final Argument source, final PropertyChangeListener listener)
    {
        // The formula store is subscribed only when the Argument watches formulas; the three
        // helpers then add listeners for each provider value the Argument reports watching. The
        // same listener can end up on many controls.
        if (source.watchesFormulas())
            target.getFormulaStore().addFractionListener(listener);
        FormulaTools.addFamilyInfoListeners(target, source, listener);
        FormulaTools.addTaxInfoNPListeners(target, source, listener);
        FormulaTools.addTaxInfoJPListeners(target, source, listener);
    }

    /**
     * Each watched flag fetches the provider anew, so a missing provider logs one warning per
     * watched flag.
     */
    private static void addFamilyInfoListeners(final AbstractTaxData target, final Argument source, final PropertyChangeListener listener)
    {
        ValueSource3 provider = null;
        AbstractValue2 control = null;
        if (source.watchesStatusMarried())
        {
            provider = FormulaTools.getFamilyInfoProvider(target);
            if (provider != null)
            {
                control = provider.getPrimary();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getStatusMarried()' returns NULL !");
            }
        }
        if (source.watchesStatusSeniorCitizen())
        {
            provider = FormulaTools.getFamilyInfoProvider(target);
            if (provider != null)
            {
                control = provider.getSecondary();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getStatusSeniorCitizen()' returns NULL !");
            }
        }
        if (source.watchesSozialabzugData())
        {
            provider = FormulaTools.getFamilyInfoProvider(target);
            // The else belongs to the inner if, so the warning is logged only when the provider
            // exists but getResult returns null; a missing provider logs only the getter's own
            // warning.
            if (provider != null)
                if (provider.getResult() != null)
                    provider.getResult().addKinderListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getSozialabzugData()' returns NULL !");
        }
        if (source.watchesSozialabzugDataSecond())
        {
            provider = FormulaTools.getFamilyInfoProvider(target);
            if (provider != null)
                if (provider.getResult() != null)
                    provider.getResult().addUbPersListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getSozialabzugData()' returns NULL !");
        }
        if (source.watchesSozialabzugDataThird())
        {
            provider = FormulaTools.getFamilyInfoProvider(target);
            if (provider != null)
                if (provider.getResult() != null)
                    provider.getResult().addPbPersListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getSozialabzugData()' returns NULL !");
        }
    }

    /**
     * Each watched value maps to one rate or amount control of the transaction handler; a missing
     * control is logged, except for the seventh and eighth rates, which are skipped silently.
     */
    private static void addTaxInfoNPListeners(final AbstractTaxData target, final Argument source, final PropertyChangeListener listener)
    {
        ValuationSource provider = null;
        AbstractValue2 control = null;
        if (source.watchesNettoEinkommenS())
        {
            provider = FormulaTools.getTaxInfoProviderNP(target);
            if (provider != null)
            {
                control = provider.getFirstRate();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getNettoEinkommen_S()' returns NULL !");
            }
        }
        if (source.watchesNettoEinkommenB())
        {
            provider = FormulaTools.getTaxInfoProviderNP(target);
            if (provider != null)
            {
                control = provider.getSecondRate();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getNettoEinkommen_B()' returns NULL !");
            }
        }
        if (source.watchesNettolohnBaSt())
        {
            provider = FormulaTools.getTaxInfoProviderNP(target);
            if (provider != null)
            {
                control = provider.getThirdRate();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getNettolohn_BA_ST()' returns NULL !");
            }
        }
        if (source.watchesNettolohnBaEg())
        {
            provider = FormulaTools.getTaxInfoProviderNP(target);
            if (provider != null)
            {
                control = provider.getFourthRate();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getNettolohn_BA_EG()' returns NULL !");
            }
        }
        if (source.watchesNebenerwerbBaSt())
        {
            provider = FormulaTools.getTaxInfoProviderNP(target);
            if (provider != null)
            {
                control = provider.getEleventhRate();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getNebenerwerb_BA_ST()' returns NULL !");
            }
        }
        if (source.watchesNebenerwerbBaEg())
        {
            provider = FormulaTools.getTaxInfoProviderNP(target);
            if (provider != null)
            {
                control = provider.getTwelfthRate();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getNebenerwerb_BA_EG()' returns NULL !");
            }
        }
        if (source.watchesSeventhRate())
        {
            provider = FormulaTools.getTaxInfoProviderNP(target);
            if (provider != null)
                if ((control = provider.getSeventhRate()) != null)
                    control.addValueListener(listener);
        }
        if (source.watchesEighthRate())
        {
            provider = FormulaTools.getTaxInfoProviderNP(target);
            if (provider != null)
                if ((control = provider.getEighthRate()) != null)
                    control.addValueListener(listener);
        }
        // This flag hooks two controls, the fifteenth and the sixteenth rate, and each one that is
        // missing is warned about separately.
        if (source.watchesEinkommenZva())
        {
            provider = FormulaTools.getTaxInfoProviderNP(target);
            if (provider != null)
            {
                if ((control = provider.getFifteenthRate()) != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getEinkommen_ZVA_ST()' returns NULL !");
                if ((control = provider.getSixteenthRate()) != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getEinkommen_ZVA_EG()' returns NULL !");
            }
        }
        if (source.watchesMitarbeitEhegatte())
        {
            provider = FormulaTools.getTaxInfoProviderNP(target);
            if (provider != null)
            {
                control = provider.getFourthAmount();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getMitarbeitEhegatte()' returns NULL !");
            }
        }
        if (source.watchesSaeulenBeitraege())
        {
            provider = FormulaTools.getTaxInfoProviderNP(target);
            if (provider != null)
            {
                control = provider.getThirdAmount();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'hasSaeulenBeitraege()' returns NULL !");
            }
        }
    }

    /**
     * Each of the eight watched flags maps to the getter of the same name on the import handler; a
     * null control is logged, and the remaining flags are still processed.
     */
    private static void addTaxInfoJPListeners(final AbstractTaxData target, final Argument source, final PropertyChangeListener listener)
    {
        TaxInfoProviderJP provider = null;
        AbstractValue2 control = null;
        if (source.watchesSteuerbarerReingewinn())
        {
            provider = FormulaTools.getTaxInfoProviderJP(target);
            if (provider != null)
            {
                control = provider.getSteuerbarerReingewinn();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getSteuerbarerReingewinn()' returns NULL !");
            }
        }
        if (source.watchesSteuerbarerKapital())
        {
            provider = FormulaTools.getTaxInfoProviderJP(target);
            if (provider != null)
            {
                control = provider.getSteuerbarerKapital();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getSteuerbarerKapital()' returns NULL !");
            }
        }
        if (source.watchesReingewinn())
        {
            provider = FormulaTools.getTaxInfoProviderJP(target);
            if (provider != null)
            {
                control = provider.getReingewinn();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getReingewinn()' returns NULL !");
            }
        }
        if (source.watchesKapital())
        {
            provider = FormulaTools.getTaxInfoProviderJP(target);
            if (provider != null)
            {
                control = provider.getKapital();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getKapital()' returns NULL !");
            }
        }
        if (source.watchesStatusIsTypeOrdentlich())
        {
            provider = FormulaTools.getTaxInfoProviderJP(target);
            if (provider != null)
            {
                control = provider.getStatusIsTypeOrdentlich();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getStatusIsTypeOrdentlich()' returns NULL !");
            }
        }
        if (source.watchesStatusIsTypeHolding())
        {
            provider = FormulaTools.getTaxInfoProviderJP(target);
            if (provider != null)
            {
                control = provider.getStatusIsTypeHolding();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getStatusIsTypeHolding()' returns NULL !");
            }
        }
        if (source.watchesStatusIsTypeDomizil())
        {
            provider = FormulaTools.getTaxInfoProviderJP(target);
            if (provider != null)
            {
                control = provider.getStatusIsTypeDomizil();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getStatusIsTypeDomizil()' returns NULL !");
            }
        }
        if (source.watchesStatusIsTypeGemischt())
        {
            provider = FormulaTools.getTaxInfoProviderJP(target);
            if (provider != null)
            {
                control = provider.getStatusIsTypeGemischt();
                if (control != null)
                    control.addValueListener(listener);
                else
                    FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Method 'getStatusIsTypeGemischt()' returns NULL !");
            }
        }
    }

    /**
     * Returns the data's value calculator, or logs and returns null when it has none; callers skip
     * the flag in that case.
     */
    private static ValueSource3 getFamilyInfoProvider(final AbstractTaxData data)
    {
        ValueSource3 provider;
        provider = data.getValueCalculator();
        if (provider == null)
        {
            FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Unable to obtain a 'IFamilyInfoProvider' !");
            return (null);
        }
        return (provider);
    }

    /**
     * Returns the data's transaction handler, or logs and returns null when it is absent.
     */
    private static ValuationSource getTaxInfoProviderNP(final AbstractTaxData data)
    {
        ValuationSource provider;
        provider = data.getTransactionHandler();
        if (provider == null)
        {
            FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Unable to obtain a 'ITaxInfoProviderNP' !");
            return (null);
        }
        return (provider);
    }

    /**
     * Returns the data's import handler, or logs and returns null when it is absent.
     */
    private static TaxInfoProviderJP getTaxInfoProviderJP(final AbstractTaxData data)
    {
        TaxInfoProviderJP provider;
        provider = data.getImportHandler();
        if (provider == null)
        {
            FormulaTools.log.warning("FormulaTools.addTaxCalculatorListeners: Unable to obtain a 'ITaxInfoProviderJP' !");
            return (null);
        }
        return (provider);
    }

    private static void sendFormulaUpdate(String key, int idx, String taxCtrlName, int i, boolean ug, boolean isRequired)
    {
        // Without a Navigator instance nothing is sent. Non-negative indexes become one-based, and
        // -1 stays -1.
        if (Navigator.getInstance() != null)
        {
            // Indexes are passed one-based:
            if (!(i < 0))
                i++;
            if (!(idx < 0))
                idx++;
            // When ug and isRequired are both set, the source and target pairs swap places.
            // Example: key "A" at 0 and control "B" at 2 become 1 and 3, and the link is sent as
            // addLink(true, "A", 1, "B", 3, true, true) instead of with "B", 3 first.
            if (ug && isRequired)
            {
                final String _x = key;
                final int _y = idx;
                key = taxCtrlName;
                idx = i;
                taxCtrlName = _x;
                i = _y;
            }
            Navigator.getInstance().addLink(ug, taxCtrlName, i, key, idx, true, isRequired);
        }
    }
}
