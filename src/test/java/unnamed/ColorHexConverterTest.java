package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

/**
 * ColorHexConverter's main prints colours as #RRGGBB: two upper-case hex digits a channel, alpha left out.
 */
public class ColorHexConverterTest {

    @Test
    public void writesEachChannelAsTwoHexDigits() {
        assertEquals("#000000", ColorHexConverter.toHexColor(new Color(0, 0, 0, 0)));
        // 50, 100 and 175 give 32, 64 and AF; the alpha of 200 does not appear.
        assertEquals("#3264AF", ColorHexConverter.toHexColor(new Color(50, 100, 175, 200)));
    }
}
