/*
 * Keeps a set of dependent form values in step with three watched selectable values: a
 * tax-calculation choice and two field blocks. Each constructor registers this object as a value
 * listener on the three watched values and runs refresh at once. Every later change on any of them
 * comes back through propertyChange into refresh. refresh checks which of two configured list
 * indexes the tax-calculation choice holds, locks or copies the field blocks, sets three boolean
 * values and writes text into up to three output values.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class FormStateSync implements PropertyChangeListener {

    private SelectableValue taxCalc;
    
    private int yearValueA;

    private int yearValueB;

    private SelectableValue fieldBlock;
    
    private SelectableValue fieldBlockB;
    
    private int flagA;

    private int flagB;
    
    private BlankValue toggleA;
    private BlankValue toggleB;
    private BlankValue partner;

    private SelectableValue outputA;

    private SelectableValue outputB;
    
    private SelectableValue outputC;
    
    private String textA;

    private String textB;
    
    private String textC;

    private String textD;

    private String textE;

    /**
     * Constructs a new FormStateSync from the fields of the given master data.
     */
    public FormStateSync(boolean initAndUpdateNow, AbstractStammdataNp np) {
        // Arguments are passed by position, so the order of the master-data getters must match the
        // parameter order of the full constructor.
        this(initAndUpdateNow,
             np.getZivilstand(), np.getMarriedCode(), np.getSeparatedCode(), 
             np.getGeschlechtSt(), np.getGeschlechtEg(), 
             np.getPrimaryGenderCode(), np.getSecondaryGenderCode(), np.getIsMaleSt(), np.getIsMaleEg(), 
             np.getPostAnrede(), np.getAnredeSt(), np.getAnredeEg(), np.getTextHerrUndFrau(), np.getTextHerr(), np.getTextFrau(), np.getTextHerren(), np.getTextDamen(), np.getHasPartner()); 
    }

    /**
     * Constructs a new FormStateSync.
     */
    public FormStateSync(boolean initAndUpdateNow, SelectableValue taxCalc, int yearValueA, int yearValueB,
                         SelectableValue fieldBlock, SelectableValue fieldBlockB, int flagA, int flagB,
                         BlankValue toggleA, BlankValue toggleB, SelectableValue outputA, SelectableValue outputB, SelectableValue outputC,
                         String textA, String textB, String textC, String textD, String textE, BlankValue partner) {
        this.taxCalc = taxCalc;
        this.yearValueA = yearValueA;
        this.yearValueB = yearValueB;
        this.fieldBlock = fieldBlock;
        this.fieldBlockB = fieldBlockB;
        // The second field block is locked before the first refresh; refresh only writes its index
        // and never unlocks it.
        this.fieldBlockB.setLocked(true);
        this.flagA = flagA;
        this.flagB = flagB;
        this.toggleA = toggleA;
        this.toggleB = toggleB;
        this.outputA = outputA;
        this.outputB = outputB;
        this.outputC = outputC;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
        this.textE = textE;
        this.partner = partner;
 
        taxCalc.addValueListener(this);
        fieldBlock.addValueListener(this);
        fieldBlockB.addValueListener(this);

        // The listeners added above are removed and added back inside refresh; initAndUpdateNow
        // decides whether outputA gets its text during this first pass.
        refresh(initAndUpdateNow);
    }

    /**
     * Handles change in a watched field.
     */
    public void propertyChange(PropertyChangeEvent ev) {
        refresh(true);
    }
    
    /**
     * Recomputes the dependent fields; listeners are detached meanwhile.
     */
    private void refresh(boolean update) {
        
        try {
            // Listeners come off first because setListIndex and notifyUpdated below change the
            // watched values, which would otherwise call propertyChange and re-enter refresh.
            taxCalc.removeValueListener(this);
            fieldBlock.removeValueListener(this);
            fieldBlockB.removeValueListener(this);
            
            boolean yearA = taxCalc.getListIndex() == yearValueA;
            boolean yearB = taxCalc.getListIndex() == yearValueB;
        
            if (yearA) {
                fieldBlock.setLocked(true);
                fieldBlock.setListIndex(flagA);
                fieldBlock.notifyUpdated();

                fieldBlockB.setLocked(true);
                fieldBlockB.setListIndex(flagB);
                fieldBlockB.notifyUpdated();
            }
            else {
                fieldBlock.setLocked(false);
                // Otherwise the first block is editable again and the second mirrors its index.
                fieldBlockB.setListIndex(fieldBlock.getListIndex());
                fieldBlockB.notifyUpdated();
            }
            
            // value compares against flagB even in the locked branch, where it is true exactly
            // when flagA differs from flagB. Example: taxCalc at yearValueB, fieldBlock index 0
            // and flagB 1 give value and valueB true, so outputA gets textD and outputB and
            // outputC get textB.
            boolean value = fieldBlock.getListIndex() != flagB;
        
            boolean valueB = (yearB && value);
        
            toggleA.setValue(value);
            toggleB.setValue(valueB);
            partner.setValue(yearA);

            if (update) {
                applyState(yearA, yearB, value);
            }
                
            outputB.setRawText(value ? textB : textC);
            outputC.setRawText(valueB ? textB : textC);
            
        }
        finally {
            // The finally block re-attaches the listeners even when an update throws, so the
            // object keeps reacting to later changes.
            taxCalc.addValueListener(this);
            fieldBlock.addValueListener(this);
            fieldBlockB.addValueListener(this);
        }

    }
    
    /**
     * Picks outputA's text: textA for the first year value, textD or textE by value for the
     * second, and textB or textC by value for any other index.
     */
    private void applyState(boolean yearA, boolean yearB, boolean value) {
        if (yearA) {
            outputA.setRawText(textA);
        }
        else if (yearB) {
            if (value) {
                outputA.setRawText(textD);
            }
            else {
                outputA.setRawText(textE);
            }
        }
        else {
            if (value) {
                outputA.setRawText(textB);
            }
            else {
                outputA.setRawText(textC);
            }
        }
    }
}
