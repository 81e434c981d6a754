package unnamed;

/**
 * No object implementation. 
 */
public class NullResultNode extends AbstractTaxInfoProvider implements ResultProvider {

	public NullResultNode(AbstractTaxData owner) {
		super(owner);
	}
	
	@Override
	protected void onRelease() {
	}
	
	public RoundedNumber getAmount() {
		return null;
	}

	public RoundedNumber getTax() {
		return null;
	}

	public RoundedNumber getTotal() {
		return null;
	}
	
	public RoundedNumber getRemainder() {
		return null;
	}
	
	public BlankValue getFlagA() {
		return null;
	}
	
	public BlankValue getFlagB() {
		return null;
	}
	
	public BlankValue getFlagC() {
		return null;
	}
	
	public BlankValue getFlagD() {
		return null;
	}	
}
