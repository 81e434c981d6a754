package unnamed;

/**
 * Represents the selected and enabled state of a toggle.
 */
public class ToggleState
{
      /**
       * Whether this toggle is selected or not.
       */
      private boolean selected;
      /**
       * Whether this toggle is enabled or not.
       */
      private boolean enabled;
   final ModelState owner;
   
   /**
    * Creates an instance of <code>ToggleState</code>.
    * 
    * @param owner
    *          the owning model state
    */
   public ToggleState(ModelState owner)
   {
      this.owner = owner;
      this.selected = false;
      this.enabled = true;
   }

   /**
    * Returns <code>true</code> if the state is selected.
    * 
    * @return <code>true</code> if the state is selected
    */
   public boolean isSelected()
   {
      return selected;
   }

   /**
    * Sets if the state is selected.
    * 
    * @param selected
    *          if the state is selected
    */
   public void setSelected(boolean selected)
   {
      this.selected = selected;
   }

   /**
    * Returns <code>true</code> if the state is enabled.
    * 
    * @return <code>true</code> if the state is enabled
    */
   public boolean isEnabled()
   {
      return enabled;
   }

}
