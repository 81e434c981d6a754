/*
 * Mutable holder of three codes, a label, a date, a rank and four status flags. The codes and rank
 * start at -1, the label empty and the flags false; only the primary code and the ready flag can
 * be read back.
 */
package unnamed;

import java.util.Date;

public class TaxCodeSettings {

    /**
     * Read from AppConfig's tax year each time an instance is built, so AppConfig.getInstance must
     * succeed then.
     */
    private int defaultRegion = AppConfig.getInstance().getTaxYear();
    private int primaryCode = -1;
    private int secondaryCode = -1;
    private int tertiaryCode = -1;
    private String label = "";
    private Date date = null;
    private int rank = -1;
    private boolean enabled = false;
    private boolean locked = false;
    private boolean ready = false;
    private boolean archived = false;

    public TaxCodeSettings() {
    }

    public int getPrimaryCode() {
        return primaryCode;
    }

    public void setPrimaryCode(int code) {
        primaryCode = code;
    }

    public void setSecondaryCode(int code) {
        secondaryCode = code;
    }

    public void setTertiaryCode(int code) {
        tertiaryCode = code;
    }

    public void setLabel(String value) {
        label = value;
    }

    public void setDate(Date value) {
        date = value;
    }

    public void setRank(int level) {
        rank = level;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public void setLocked(boolean value) {
        locked = value;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean value) {
        ready = value;
    }

    public void setArchived(boolean value) {
        archived = value;
    }
}
