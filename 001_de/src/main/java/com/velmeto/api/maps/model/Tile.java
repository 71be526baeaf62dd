package com.velmeto.api.maps.model;

public class Tile {

    public int width;

    public int height;

    public byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }

    /**
     * Copies a tile of the selected map API.
     * @param tile map API Tile instance
     */
    public Tile(Object tile) {
        // Starts as -1, -1, null; a field that cannot be read keeps this value, and so do the
        // fields after it.
        this(-1, -1, null);
        try {
            Class<?> cls = tile.getClass();
            this.width = cls.getField("width").getInt(tile);
            this.height = cls.getField("height").getInt(tile);
            this.data = (byte[]) cls.getField("data").get(tile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
