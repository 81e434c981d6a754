/*
 * Computes a child deduction for certain cantons. evaluate calls computeDeduction, which gets the
 * child collection from the tax context's value calculator through findDeductionData and adds up
 * capped amounts for qualifying children. Any Throwable is logged and gives null, and so does a
 * total of zero.
 */
package unnamed;

import java.util.Iterator;

public class ChildDeductionCalculator extends AbstractTaxFunction2 {

	public ChildDeductionCalculator(ApplicationContext ctx) {
		super("GH_FB_KinderAbzugCalculator", ctx);
	}

	/**
	 * Determines if this function is applicable for the current canton.
	 */
	@Override
	public boolean isImplemented() {
		// Applies only when the canton name matches the type label at index 1 and the canton
		// code's index is one of the listed cases.
		String d = Labels.appTypeLabel(1);
		if (d.equalsIgnoreCase(getCantonName())) {
			switch (CantonCodes.indexOfCode(getCantonCode())) {
				case 9:
				case 14:
				case 15:
				case 17:
				case 18:
				case 26:
					return true;
			}
		}
		return false;
	}

	@Override
	public Double evaluate() {
		try {
			switch (CantonCodes.indexOfCode(getCantonCode())) {
				default:
					double d = computeDeduction();
					return d > 0.0d ? new Double(d) : null;
			}
		} catch (Throwable t) {
			logException(t);
		}
		return null;
	}

	private double computeDeduction() {
		final double KINDERABZUG_GRENZWERT = ExpenseItem.forIndex(CantonCodes.indexOfCode(getCantonCode())).getDeductionLimit();
		double temp = 0;
		
		ContainerCollection children = findDeductionData();
		if (children != null) {
			Iterator itter = children.iterateC();
			while (itter.hasNext()) {
				ValueItem kind = (ValueItem) itter.next();
				// Only children under 15 whose amount reaches the limit count, and each adds the
				// limit itself. For example, with a limit of 1000, an amount of 1500 adds 1000 and
				// an amount of 800 adds nothing.
				if (kind.getAge() < 15 // only x<15 years
						&& kind.getAmount() >= KINDERABZUG_GRENZWERT) {
					temp += java.lang.Math.min(kind.getAmount(), KINDERABZUG_GRENZWERT);
				}
			}
			
			return temp;
		}
		return 0d;
	}

	/**
	 * Finds the child deduction data. 
	 * @return the child deduction data or <code>null</code>
	 */
	private ContainerCollection findDeductionData() {
		if (getTaxContext() != null) {
			if (getTaxContext().getValueCalculator() != null) {
				ValueSource3 src = getTaxContext().getValueCalculator();
				
				if (src.getResult() != null) {
					return src.getResult();
				} else {
					System.err.println("WARN! " + getName() + ": Unable to obtain SozialabzugData!!!");
				}
			} else {
				System.err.println("WARN! " + getName() + ": Unable to obtain FamilyInfoProvider!!!");				
			}
		}
		
		return null;
	}
	
}
