/*
 * Serializable holder for one device: channel, id, name, serial, picture URL, state and an integer
 * video level, with plain getters and setters. getVideoLevelValue turns the stored integer into
 * the EZConstants video-level enum.
 */
package com.selranor.tea.model;

import com.videogo.openapi.EZConstants;

import java.io.Serializable;

public class Device implements Serializable {

	int State;
	int ChannelNo;
	int Id;
	String Name;
	String Serial;
	String PicUrl;
	int VideoLevel;

	public int getChannelNo() {
		return ChannelNo;
	}

	public void setChannelNo(int channelNo) {
		ChannelNo = channelNo;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getSerial() {
		return Serial;
	}

	public void setSerial(String serial) {
		Serial = serial;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public int getVideoLevel() {
		return VideoLevel;
	}

	public void setVideoLevel(int videoLevel) {
		VideoLevel = videoLevel;
	}

	/**
	 * Maps 0 to VIDEO_LEVEL_FLUNET, 1 to VIDEO_LEVEL_BALANCED, 2 to VIDEO_LEVEL_HD and 3 to
	 * VIDEO_LEVEL_SUPERCLEAR. Any other value, such as -1 or 7, falls back to VIDEO_LEVEL_FLUNET,
	 * so the result is never null.
	 */
	public EZConstants.EZVideoLevel getVideoLevelValue() {
		
		EZConstants.EZVideoLevel currentLevel;
		switch (VideoLevel) {
		case 0:
			currentLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
			break;
		case 1:
			currentLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
			break;
		case 2:
			currentLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
			break;
		case 3:
			currentLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR;
			break;
		default:
			currentLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
			break;
		}
		return currentLevel;
	}
}
