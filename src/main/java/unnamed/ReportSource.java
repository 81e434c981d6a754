/*
 * Contract for objects that supply report data through ordinal getters: six SelectableValue slots,
 * four DateValue slots and two text strings.
 */
package unnamed;

public interface ReportSource {
    SelectableValue getFirstValue();

    SelectableValue getSecondValue();

    SelectableValue getThirdValue();

    SelectableValue getFourthValue();

    SelectableValue getFifthValue();

    SelectableValue getSixthValue();

    DateValue getFirstDate();

    DateValue getSecondDate();

    DateValue getThirdDate();

    DateValue getFourthDate();

    String getFirstText();

    String getSecondText();
}
