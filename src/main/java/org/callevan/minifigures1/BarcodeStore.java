/*
 * Keeps a serializable list of distinct barcode strings: addBarcode appends a value only if it is
 * absent and reports whether it did, and barcodeExists tests membership.
 */
package org.callevan.minifigures1;

import java.io.Serializable;
import java.util.ArrayList;

public class BarcodeStore implements Serializable {
    
    private ArrayList<String> barcodes = new ArrayList();
    
    public boolean addBarcode(String b){
        boolean added = false;
        if (!barcodes.contains(b)){
            barcodes.add(b);
            added = true;
        }
        return added;
    }
    
    public boolean barcodeExists(String b){
        return (barcodes.contains(b));
    }
}
