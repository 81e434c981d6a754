package com.beltavia.module.NE.tax.data;

import java.io.File;

import com.beltavia.module.NE.app.StartupClass;

import unnamed.AppController;
import unnamed.ApplicationInfo;
import unnamed.ArchiveReader;
import unnamed.MainController;
import unnamed.Preferences2;
import unnamed.PrintController;

/**
 * Starts the NE program's settings as StartupClass and its boot do, and creates a new
 * declaration the way the start list does (ArchiveReader.create, through TaxDataFactory).
 */
final class NeDeclarations {

    private NeDeclarations() {
    }

    static TaxData newDeclaration(File dataRoot) {
        // Set before StartupClass is built, so the program's files go into the given folder.
        System.setProperty("custom.data.root", dataRoot.getPath());
        new StartupClass("");
        Preferences2.setSession(new ApplicationInfo("Clic & Tax", "NE2010-test", "10.2.31",
            "10.2.31", "Clic & Tax", "", "", "com/beltavia/app/", "", "", "", ""));
        MainController.install(AppController.getInstance(), new PrintController());
        // Created as the start list does. Each call sets the property again, so every test uses
        // its own folder.
        return (TaxData) ArchiveReader.create(1, false).getTaxData();
    }
}
