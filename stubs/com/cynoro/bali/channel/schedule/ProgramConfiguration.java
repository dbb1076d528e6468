/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.channel.schedule;

import java.io.Serializable;

/**
 * One slot of a schedule. {@code startTime} is absolute (epoch ms); {@code offset} and
 * {@code playTime} are milliseconds. A play time of 0 means "unknown". The samoa program
 * "ADVERTISING" marks an advertising slot; the asset id "EMPTY" marks an empty slot.
 * A null offset or play time is stored as 0.
 */
public class ProgramConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ADVERTISING = "ADVERTISING";
	public static final String EMPTY_ASSET = "EMPTY";

	private String assetID;
	private String samoaProgram;
	private Long startTime;
	private Long offset = Long.valueOf(0L);
	private Long playTime = Long.valueOf(0L);

	public ProgramConfiguration() {
	}

	public ProgramConfiguration(String assetID, String samoaProgram, Long startTime, Long offset, Long playTime) {
		this.assetID = assetID;
		this.samoaProgram = samoaProgram;
		this.startTime = startTime;
		setOffset(offset);
		setPlayTime(playTime);
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getSamoaProgram() {
		return samoaProgram;
	}

	public void setSamoaProgram(String samoaProgram) {
		this.samoaProgram = samoaProgram;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getOffset() {
		return offset;
	}

	public void setOffset(Long offset) {
		this.offset = (offset == null) ? Long.valueOf(0L) : offset;
	}

	public Long getPlayTime() {
		return playTime;
	}

	public void setPlayTime(Long playTime) {
		this.playTime = (playTime == null) ? Long.valueOf(0L) : playTime;
	}

	@Override
	public String toString() {
		return "ProgramConfiguration[" + assetID + ", " + samoaProgram + ", start=" + startTime
				+ ", offset=" + offset + ", play=" + playTime + "]";
	}
}
