/*
 * Builds the choice lists shown for an ExpenseItem, picked by the item's type code and a
 * case-insensitive description key. Each list returned holds two parallel String arrays: the
 * display labels at index 0 and the matching values at index 1. buildChoices first tries the
 * builder for the type code and falls back to buildBaChoices when that builder returns null or the
 * code has no case. Amounts go through integerFormat, and some labels follow the language of the
 * default locale.
 */
package unnamed;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ChoiceListBuilder
{
	/**
	 * Prüfung der Beschreibung, ob es ein Choiceboxnamen ist.
	 * @param description Text aus der XML-Datei
	 * @return null oder liste von Choices
	 */
	public ArrayList buildChoices(ExpenseItem bs, String description)
	{
		ArrayList list = null;
		// Type codes without a case leave list null, so they reach the fallback below just as a
		// type builder that does not recognise the description does.
		switch(bs.getType())
		{
			case 22   : list = buildNoChoices(bs, description); break;
			case 15   : list = buildAbzugChoices(bs, description); break;
			case 14   : list = buildMahlzeitChoices(bs, description); break;
			case 7    : list = buildMehrkostenChoices(bs, description); break;
			case 26   : list = buildMehrkostenOnlyChoices(bs, description); break;
			case 13   : list = buildMehrkostenOneTwoChoices(bs, description); break;
		}

		// The fallback also covers type 22, because buildNoChoices always returns null; the result
		// is still null when no builder knows the description.
		if (list == null)
		{
			list = buildBaChoices(bs, description);
		}

		return list;
	}
	
	/**
	 * A new integer format is created on each call, and its fraction digits are forced to two. For
	 * example, 1234.5 formats as "1,234.50" in an English default locale; the separators follow
	 * the default locale.
	 */
	private static NumberFormat integerFormat()
	{
		NumberFormat format =  NumberFormat.getIntegerInstance();
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
		return format;
	}

	/**
	 * Only the language code of the default locale is compared, so any French-speaking locale
	 * matches whatever its country.
	 */
	private boolean isFrench()
	{
		return Locale.getDefault().getLanguage().equals( Locale.FRENCH.getLanguage());
	}
	
	private boolean isItalian()
	{
		return Locale.getDefault().getLanguage().equals( Locale.ITALIAN.getLanguage());
	}
	
	/**
	 * Matches the description against four fixed keys and returns the first list built, or null
	 * when none matches.
	 */
	private ArrayList buildBaChoices(ExpenseItem bs, String description)
	{
		// je nachdem ob der Name stimmt, die wert liste ueberladen und die zurück geliefert

		if (description.equalsIgnoreCase("BA.FahrradPauschale"))
		{
			String fahrradvalue[] = new String[2];
			// The bicycle rate is cast to int rather than formatted, so a fraction is dropped: 7.9
			// becomes "7". The second entry is empty in both arrays.
			fahrradvalue[0] = String.valueOf((int)bs.getBicycleFlatRate());
			fahrradvalue[1] = "";

			String fahrradname[] = new String[2];
			fahrradname[0] = "Pauschal";
			// The German label is the default; French and Italian locales replace it, and every
			// other language keeps German.
			if (this.isFrench())
			{
				fahrradname[0] = "Forfaitaire";
			}
			else if (this.isItalian())
			{
				fahrradname[0] = "Complessiva";
			}
			fahrradname[1] = "";
			ArrayList list = new ArrayList();
			list.add(fahrradname);
			list.add(fahrradvalue);
			return list;
		}
		
		if (description.equalsIgnoreCase("BA.Fahrzeugtyp"))
		{
			VehicleCosts StAtypen;
			StAtypen = bs.getVehicleCosts();

			String StAvaluen[] = new String[2];
			// The car value comes from getRate(0) and the motorcycle value from getMotorcycleRate,
			// both formatted with two decimals.
			StAvaluen[0] = integerFormat().format(StAtypen.getRate(0));
			StAvaluen[1] = integerFormat().format(StAtypen.getMotorcycleRate());

			String StAnamen[] = new String[2];
			StAnamen[0] = "Auto";
			StAnamen[1] = "Motorrad";
			if (this.isFrench())
			{
				StAnamen[0] = "Automobile";
				StAnamen[1] = "Motocycle";
			}
			else if (this.isItalian())
			{
				StAnamen[0] = "Automobile";
				StAnamen[1] = "Motocicletta";
			}
			ArrayList liste1 = new ArrayList();
			liste1.add(StAnamen);
			liste1.add(StAvaluen);
			return liste1;
		}
		
		if (description.equalsIgnoreCase("BA.MehrkostenDefault"))
		{
			String summen[] = new String[2];
			summen[0] = integerFormat().format(bs.getMealAllowanceReduced());
			summen[1] = integerFormat().format(bs.getMealAllowance());

			String zeiten[] = new String[2];
			// These labels are German whatever the locale.
			zeiten[0] = "bei Verbilligung oder Kantinenverpflegung";
			zeiten[1] = "ohne Verbilligung";

			ArrayList liste1 = new ArrayList();
			liste1.add(zeiten);
			liste1.add(summen);

			return liste1;
		}

		if (description.equalsIgnoreCase("BA.MehrkostenWochenaufenthalt"))
		{
			String summen[] = new String[2];
			summen[0] = integerFormat().format(bs.getWeeklyMealAllowanceReduced());
			summen[1] = integerFormat().format(bs.getWeeklyMealAllowance());

			String zeiten[] = new String[2];
			zeiten[0] = "bei Verbilligung der Hauptmahlzeit";
			zeiten[1] = "ohne Verbilligung";

			ArrayList liste1 = new ArrayList();
			liste1.add(zeiten);
			liste1.add(summen);

			return liste1;
		}
		
		return null;
	}
    
	/**
	 * For the key "BA.Mehrkosten" this returns the same amounts and labels as the
	 * "BA.MehrkostenWochenaufenthalt" branch of buildBaChoices; any other key gives null.
	 */
	private ArrayList buildMehrkostenOnlyChoices(ExpenseItem bs, String description)
	{
		if (description.equalsIgnoreCase("BA.Mehrkosten"))
		{
			String summen[] = new String[2];
			summen[0] = integerFormat().format(bs.getWeeklyMealAllowanceReduced());
			summen[1] = integerFormat().format(bs.getWeeklyMealAllowance());

			String zeiten[] = new String[2];
			zeiten[0] = "bei Verbilligung der Hauptmahlzeit";
			zeiten[1] = "ohne Verbilligung";

			ArrayList liste1 = new ArrayList();
			liste1.add(zeiten);
			liste1.add(summen);

			return liste1;
		}

		return null;	
	}
	
	/**
	 * Returns four options: the reduced and full daily allowances, then the reduced and full
	 * weekly ones. Each label repeats its formatted amount.
	 */
	private ArrayList buildMehrkostenChoices(ExpenseItem bs, String description)
	{
		if (description.equalsIgnoreCase("BA.Mehrkosten"))
		{
			String summen[] = new String[4];
			summen[0] = integerFormat().format(bs.getMealAllowanceReduced());
			summen[1] = integerFormat().format(bs.getMealAllowance());
			summen[2] = integerFormat().format(bs.getWeeklyMealAllowanceReduced());
			summen[3] = integerFormat().format(bs.getWeeklyMealAllowance());

			String zeiten[] = new String[4];
			// Only a French locale gets the French suffix; Italian and all other languages get the
			// German text.
			zeiten[0] = "Fr. " + summen[0] +(this.isFrench()?" par jour":" pro Tag");
			zeiten[1] = "Fr. " + summen[1] +(this.isFrench()?" par jour":" pro Tag");
			zeiten[2] = "Fr. " + summen[2] +(this.isFrench()?" par jour (s\u00e9jour hors du domicile)":" pro Tag (Wochenaufenthalt)");
			zeiten[3] = "Fr. " + summen[3] +(this.isFrench()?" par jour (s\u00e9jour hors du domicile)":" pro Tag (Wochenaufenthalt)");

			ArrayList liste1 = new ArrayList();
			liste1.add(zeiten);
			liste1.add(summen);

			return liste1;
		}
		
		return null;
	}

	/**
	 * Both keys give three entries whose first slot is a single space in both arrays, so a blank
	 * choice can be shown first. The two keys differ in which allowances fill slots 1 and 2.
	 */
	private ArrayList buildMehrkostenOneTwoChoices(ExpenseItem bs, String description)
	{
		String summen[] = null;
		String zeiten[] = null;
		if (description.equalsIgnoreCase("BA.Mehrkosten_1"))
		{
			summen = new String[3];
			summen[0] = " ";
			summen[1] = integerFormat().format(bs.getMealAllowanceReduced());
			summen[2] = integerFormat().format(bs.getWeeklyMealAllowanceReduced());

			zeiten = new String[3];			
			zeiten[0] = " ";
			zeiten[1] = "1 repas midi CHF " +summen[1];
			// This label joins the reduced meal allowance and the full meal allowance, while the
			// value stored in summen[2] is the reduced weekly allowance.
			zeiten[2] = "2 repas midi CHF " + summen[1] + " et soir CHF " +integerFormat().format(bs.getMealAllowance());
			
			ArrayList liste1 = new ArrayList();
			liste1.add(zeiten);
			liste1.add(summen);

			return liste1;			
		}
		
		if (description.equalsIgnoreCase("BA.Mehrkosten_2"))
		{
			summen = new String[3];
			summen[0] = " ";
			summen[1] = integerFormat().format(bs.getMealAllowance());
			summen[2] = integerFormat().format(bs.getWeeklyMealAllowance());

			zeiten = new String[3];			
			zeiten[0] = " ";
			zeiten[1] = "1 repas midi CHF " +summen[1];
			// Here the label joins the full meal allowance with the full weekly allowance, which
			// is also the stored value in summen[2].
			zeiten[2] = "2 repas midi CHF " + summen[1] + " et soir CHF " +integerFormat().format(bs.getWeeklyMealAllowance());
			
			ArrayList liste1 = new ArrayList();
			liste1.add(zeiten);
			liste1.add(summen);

			return liste1;			
		}
		
		return null;
	}

 	private ArrayList buildMahlzeitChoices(ExpenseItem bs, String description)
	{
		if (description.equalsIgnoreCase("HA.Mahlzeitwert"))
		{
			String summen[] = new String[2];
			// Uses the weekly allowances, reduced then full, under German labels.
			summen[0] = integerFormat().format(bs.getWeeklyMealAllowanceReduced());
			summen[1] = integerFormat().format(bs.getWeeklyMealAllowance());

			String zeiten[] = new String[2];
			zeiten[0] = "bei Verbilligung der Hauptmahlzeit";
			zeiten[1] = "ohne Verbilligung";

			ArrayList liste1 = new ArrayList();
			liste1.add(zeiten);
			liste1.add(summen);

			return liste1;
		}

		return null;
	}

 	private ArrayList buildAbzugChoices(ExpenseItem bs, String description)
	{	if (description.equalsIgnoreCase("BA.AbzugMittagessen"))
		{
			String summen[] = new String[2];

			// Uses the daily meal allowances, reduced then full.
			summen[0] = integerFormat().format(bs.getMealAllowanceReduced());
			summen[1] = integerFormat().format(bs.getMealAllowance());

			String zeiten[] = new String[2];
			zeiten[0] = "Mittagessen mit Verbilligung";
			zeiten[1] = "Mittagessen ohne Verbilligung";

			ArrayList liste1 = new ArrayList();
			liste1.add(zeiten);
			liste1.add(summen);

			return liste1;
		}

		return null;
	}

	/**
	 * Ignores both arguments and returns null, so its type code always ends in buildBaChoices.
	 */
	private ArrayList buildNoChoices(ExpenseItem bs, String description)
	{
		return null;
	}
}
