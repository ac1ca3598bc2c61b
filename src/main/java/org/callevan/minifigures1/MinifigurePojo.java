/*
 * Holds one figure's data, all set through the constructor; afterwards only the count can change,
 * through setCount, and series and image name are stored without a getter.
 */
package org.callevan.minifigures1;

/**
 * One figure of the collection: its series, name, barcode, image name and resource, and the
 * count collected.
 */
public class MinifigurePojo {

    private int series;
    private String name;
    private String barcode;
    private String imageName;
    private int imageResource;
    private int count;

    public MinifigurePojo(int series, String name, String barcode, String imageName, int imageResource, int count) {
        this.series = series;
        this.name = name;
        this.barcode = barcode;
        this.imageName = imageName;
        this.imageResource = imageResource;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getBarcode() {
        return barcode;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getCount() {
        return count;
    }

    /**
     * Stores the value as given, with no range check, so callers decide whether it can go below
     * zero.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
