/*
 * A tax info provider that reports no values. Every amount and status getter returns null, so
 * callers must handle null results.
 */
package unnamed;

/**
 * No object implementation. 
 */
public class NullResultNode extends AbstractTaxInfoProvider implements ImportHandler {

	public NullResultNode(AbstractTaxData owner) {
		super(owner);
	}
	
	@Override
	protected void onRelease() {
	}
	
	public RoundedNumber getSteuerbarerReingewinn() {
		return null;
	}

	public RoundedNumber getSteuerbarerKapital() {
		return null;
	}

	public RoundedNumber getReingewinn() {
		return null;
	}
	
	public RoundedNumber getKapital() {
		return null;
	}
	
	public BlankValue getStatusIsTypeOrdentlich() {
		return null;
	}
	
	public BlankValue getStatusIsTypeHolding() {
		return null;
	}
	
	public BlankValue getStatusIsTypeDomizil() {
		return null;
	}
	
	public BlankValue getStatusIsTypeGemischt() {
		return null;
	}	
}
