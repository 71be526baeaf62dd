/*
 * Response message that carries one GetMapTileRequestMessage.Tile under the GET_MAP_TILE_RESPONSE
 * identifier. setTile can replace the tile after construction. The private no-argument constructor
 * can only be called inside this class and leaves the tile null.
 */
package de.torvatec.mcv.wear.common.messages.map;

import com.torvatec.wearable.common.AbstractMessage;

public class GetMapTileResponseMessage extends AbstractMessage
{

    public static final String MSG_ID = "GET_MAP_TILE_RESPONSE";

    private GetMapTileRequestMessage.Tile tile;

    public GetMapTileResponseMessage(GetMapTileRequestMessage.Tile tile)
    {
        super(MSG_ID);
        this.tile = tile;
    }

    private GetMapTileResponseMessage()
    {
        super(MSG_ID);
    }

    public GetMapTileRequestMessage.Tile getTile()
    {
        return tile;
    }

    public void setTile(GetMapTileRequestMessage.Tile tile)
    {
        this.tile = tile;
    }
}
