/*
 * Position in a VideoPlaylist: groupIndex selects the video and childIndex its fragment, both
 * starting at zero.
 */
package unnamed;

public final class PlayCursor {
	public int groupIndex = 0;
	public int childIndex = 0;
}
