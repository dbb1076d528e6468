/*
 * Carries one program entry: an asset id, a samoaProgram string and three timing values
 * (startTime, offset, playTime). All are set once in the constructor and read through getters. The
 * timing fields are boxed Long, so any of them may be null, and callers that unbox them must check
 * first.
 */
package com.cynoro.metadata.connector.util.bali.to;

public class CompositeProgramConfigurationTO
{
    private String assetId;
    private String samoaProgram;
    private Long startTime;
    private Long offset;
    private Long playTime;

    public CompositeProgramConfigurationTO(String assetId, String samoaProgram, Long startTime, Long offset, Long playTime)
    {
        this.assetId = assetId;
        this.samoaProgram = samoaProgram;
        this.startTime = startTime;
        this.offset = offset;
        this.playTime = playTime;
    }

    public String getAssetId()
    {
        return assetId;
    }

    public String getSamoaProgram()
    {
        return samoaProgram;
    }

    public Long getStartTime()
    {
        return startTime;
    }

    public Long getOffset()
    {
        return offset;
    }

    public Long getPlayTime()
    {
        return playTime;
    }
}
