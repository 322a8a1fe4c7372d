// Stand-in for the Ezviz SDK's com.videogo.openapi.EZConstants: the video levels and the player's messages.
package com.videogo.openapi;

public class EZConstants {

	public enum EZVideoLevel {
		VIDEO_LEVEL_FLUNET, VIDEO_LEVEL_BALANCED, VIDEO_LEVEL_HD, VIDEO_LEVEL_SUPERCLEAR
	}

	public static class EZRealPlayConstants {
		public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
		public static final int MSG_REALPLAY_PLAY_FAIL = 103;
	}
}
