/*
 * Holds a font's name, height and style as plain fields with getters and setters, using Java
 * serialization. The fixed serialVersionUID keeps serialized forms compatible across builds as
 * long as the field layout stays the same.
 */
package com.lorsano.baseobjects;

import java.io.Serializable;

public class SerlializableFont implements Serializable {

    private static final long serialVersionUID = 3256438088619276597L;
    private String name;
    private int height;
    private int style;

    public SerlializableFont(String name, int height, int style) {
        this.name = name;
        this.height = height;
        this.style = style;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStyle() {
        return this.style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
