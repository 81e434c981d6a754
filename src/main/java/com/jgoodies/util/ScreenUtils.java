package com.jgoodies.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Provides useful methods regarding screen size and resolution.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * Centers a Component on the screen.
     * @param component the Component to be centered
     */
    public static void centerComponent(Component component) {
        Dimension windowSize = component.getSize();
        Dimension screenSize = component.getToolkit().getScreenSize();
        // Uses the component's current size, so set its size before calling. For example, a 1920
        // wide screen and an 800 wide window give x = (1920 - 800) / 2 = 560. A window larger than
        // the screen gets a negative offset.
        component.setLocation((screenSize.width - windowSize.width) / 2,
                (screenSize.height - windowSize.height) / 2);
    }

    // Finding Screen Size and -Resolution ************************************

    /**
     * Describes the current screen configuration. Checks the screen count of
     * the local GraphicsEnvironment.
     *
     * @param toolkit
     *            used to get the screen resolution
     * @return a key representing the amount of displays and their resolution.
     */
    public static String describeScreens(Toolkit toolkit) {
        Dimension size = toolkit.getScreenSize();
        String screenResolution = new StringBuffer()
                .append(Integer.toString(size.width)).append('x').append(
                        size.height).toString();
        int screenCount = countRasterScreens();
        // With one screen the result is e.g. "1920x1080", with two "1920x1080.2". The resolution
        // is taken from the given toolkit only.
        return screenCount == 1 ? screenResolution : new StringBuffer().append(
                screenResolution).append('.').append(screenCount).toString();
    }

    /**
     * Counts the number of available raster screens, that is all
     * GraphicsDevices of the local GraphicsEnvironment with type
     * <tt>TYPE_RASTER_SCREEN</tt>.
     *
     * @return the amount of raster screens
     */
    private static int countRasterScreens() {
        int screenCount = 0;
        GraphicsDevice allDevices[] = GraphicsEnvironment
                .getLocalGraphicsEnvironment().getScreenDevices();
        for (int i = 0; i < allDevices.length; i++) {
            // Devices of any other type are not counted.
            if (allDevices[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN)
                screenCount++;
        }
        return screenCount;
    }
}
