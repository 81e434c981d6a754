/*
 * BaseField declared as a RowListener; its one constructor hands name, table name, target name and
 * hidden flag unchanged to BaseField.
 */
package unnamed;

public class ConfigurableField extends BaseField
    implements RowListener {

    public ConfigurableField(NormalizedName name, String tableName, String targetName, boolean hidden) {
        super( name, tableName, targetName, hidden );
    }

}
