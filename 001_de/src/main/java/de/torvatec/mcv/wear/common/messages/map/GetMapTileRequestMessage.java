package de.torvatec.mcv.wear.common.messages.map;

import com.torvatec.wearable.common.AbstractMessage;

/**
 * Represents a request of the wearable for a map tile.
 */
public class GetMapTileRequestMessage extends AbstractMessage
{

    public static final String MSG_ID = "GET_MAP_TILE_REQUEST";

    private Tile tile;

    public GetMapTileRequestMessage(Tile tile)
    {
        super(MSG_ID);
        this.tile = tile;
    }

    /**
     * For deserialisation; tile stays null until it is filled in.
     */
    private GetMapTileRequestMessage()
    {
        super(MSG_ID);
    }

    public Tile getTile()
    {
        return tile;
    }

    /**
     * A map tile by its zoom level and x/y number, with its image (Base64) once loaded.
     */
    public static class Tile
    {
        private int x;
        private int y;
        private int z;
        private String image;
        /** when the tile was last used in the phone's memory cache */
        private transient long touched;

        public Tile(int x, int y, int z)
        {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public int getX()
        {
            return x;
        }

        public int getY()
        {
            return y;
        }

        public int getZ()
        {
            return z;
        }

        public String getImage()
        {
            return image;
        }

        public void setImage(String image)
        {
            this.image = image;
        }

        public long getTouched()
        {
            return touched;
        }

        public void setTouched(long touched)
        {
            this.touched = touched;
        }

        /**
         * Only x, y and z count, never image or touched. A loaded tile and a bare request for the
         * same tile are equal and share one map key.
         */
        @Override
        public boolean equals(Object o)
        {
            return o instanceof Tile && ((Tile) o).x == x && ((Tile) o).y == y && ((Tile) o).z == z;
        }

        @Override
        public int hashCode()
        {
            // Example: z=1, x=2, y=3 gives (31+2)*31+3 = 1026. Different tiles can share a hash;
            // equals tells them apart.
            return (z * 31 + x) * 31 + y;
        }
    }
}
