/*
 * Marker type: adds no members to TypedItem, only a separate name.
 */
package unnamed;

public interface RowListener extends TypedItem
{
}
