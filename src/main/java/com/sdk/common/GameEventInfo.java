/*
 * Plain mutable record of player data, filled by each SendPlayerInfo call and read afterwards by
 * SendPlayerInfoImpl.
 */
package com.sdk.common;

public class GameEventInfo {

	public	int	eventType;
	public	int serverId;
	public  String serverName;
	public	long	playerId;
	public	int		playerLevel;
	public	String	playerName;
	public	long	playerCreateTime;
	public	int		vipLevel;
	public	int		soul;
	public  int		gold;
	public	int		charge;
	public	String	gangName;
}
