/*
 * A chunk tagged LEADER that keeps the given leader type exactly as passed, with no check on its
 * value.
 */
package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;

public class Leader extends Chunk {
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID,
									   "oracle.apps.xdo.flowgenerator.chunks");
	private int mLeaderType;

	public Leader(int leaderType) {
		mType = LEADER;
		mLeaderType = leaderType;
	}
}
