package com.beltavia.module.NE.tax.data;

import unnamed.AppConfig;

/**
 * Header block of the NE barcode: canton, tax year and the program version
 * that wrote the data.
 */
class BarcodeHeader {

    /**
     * @return the header block, [HB]...[HE]
     */
    public String build() {
        AppConfig config = AppConfig.getInstance();
        StringBuffer sb = new StringBuffer();
        sb.append("<HB>");
        sb.append(config.getModuleCode()).append(";");
        sb.append(config.getTaxYear()).append(";");
        sb.append(config.getName()).append(";");
        sb.append("<HE>\r\n");
        return sb.toString();
    }
}
