package unnamed;

import java.awt.Color;
import java.util.Locale;

public class ColorHexConverter {

    /**
     * converts a color into the form #RRGGBB.
     * @param color
     * @return
     */
    public static String toHexColor(Color color) {
        
        StringBuilder hexCode = new StringBuilder("#");
        // Alpha is dropped: Color(50, 100, 150, 200) gives "#326496".
        String value = toHexByte(color.getRed()) + toHexByte(color.getGreen()) + 
        		toHexByte(color.getBlue());
        
        hexCode.append(value.toUpperCase(Locale.getDefault()));
        return hexCode.toString();
    }

    /**
     * converts a decimal number into its hexadecimal form.
     * @param value range 0..255.
     * @return always two hexadecimal digits. 
     */
    private static String toHexByte(int value) {
        
        String raw = Integer.toHexString(value);
        
        // Pads single digits, so 0 becomes "00" and 10 becomes "0a".
        if (raw.length() == 1) {
            
            return "0" + raw;
        }
        return raw;
    }
    
    public static void main(String[] args) {
        
        System.out.println(toHexColor(new Color(0, 0, 0, 0)));
        System.out.println(toHexColor(new Color(50, 100, 150, 200)));
    }
}
