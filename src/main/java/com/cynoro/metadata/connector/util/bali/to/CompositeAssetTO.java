package com.cynoro.metadata.connector.util.bali.to;

import com.cynoro.bali.asset.adi.Asset;

import java.io.Serializable;
import java.util.Map;

/**
 * Immutable holder pairing an asset id and server name with its Asset, the composite ids of its
 * transcodings and a base name; every field is set once in the constructor and none is checked
 * for null. Serializable because it travels inside ChunkTO into memcached.
 */
public class CompositeAssetTO implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String assetId;
    private String serverName;
    private Asset bahamasAsset;
    /**
     * Profile id to composite id. The map is kept as passed, so later changes by the caller show
     * through, and its contents must be serializable for the holder to serialize.
     */
    private Map<String, String> compositeProfilesMap;
    private String baseName;

    /**
     * @param assetId composite id ("server@local", or the bare local id for "[default]")
     * @param compositeProfilesMap profile id -> composite id of the asset holding that transcoding
     */
    public CompositeAssetTO(String assetId, String serverName, Asset bahamasAsset,
            Map<String, String> compositeProfilesMap, String baseName)
    {
        this.assetId = assetId;
        this.serverName = serverName;
        this.bahamasAsset = bahamasAsset;
        this.compositeProfilesMap = compositeProfilesMap;
        this.baseName = baseName;
    }

    public String getAssetId()
    {
        return assetId;
    }

    public String getServerName()
    {
        return serverName;
    }

    public Asset getBahamasAsset()
    {
        return bahamasAsset;
    }

    public Map<String, String> getCompositeProfilesMap()
    {
        // Returns the stored map itself, so a caller changing it changes this holder too.
        return compositeProfilesMap;
    }

    public String getBaseName()
    {
        return baseName;
    }
}
