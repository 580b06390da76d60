/*
 * A plain bean describing one ringtone entry for display: icon resource, title, play time, file
 * path, group name, and whether it is chosen or currently playing. The boolean setters are named
 * setIsPlay and setIsChoose, while the getters are isPlay and isChoose. toString lists every
 * field.
 */
package com.zalrador.remind.entity;

public class BellEntity {
	private int drawableRes;
	private String titleName;
	private String playTime;
	/**
	 * Both flags start false on a new instance and are set separately, so an entry can be chosen
	 * without playing.
	 */
	private boolean isChoose;
	private boolean isPlay;
	private String filePath;
	private String groupName;

	public boolean isPlay() {
		return isPlay;
	}

	public void setIsPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getDrawableRes() {
		return drawableRes;
	}

	public void setDrawableRes(int drawableRes) {
		this.drawableRes = drawableRes;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setIsChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	@Override
	public String toString() {
		return "BellEntity [drawableRes=" + drawableRes + ", titleName=" + titleName + ", playTime=" + playTime + ", isChoose=" + isChoose
				+ ", isPlay=" + isPlay + ", filePath=" + filePath + ", groupName=" + groupName + "]";
	}
}
