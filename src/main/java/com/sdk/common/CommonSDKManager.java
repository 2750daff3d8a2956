package com.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

/**
 * Base bridge between Unity and a platform SDK. Most hooks are empty here and are meant to be
 * overridden; results go back to Unity as messages to the UNITY_OBJECT game object.
 */
public class CommonSDKManager {

	public final String CURRENCY		= "星钻";
	protected final String TAG 			= "Sanguo";
	protected final String UNITY_OBJECT	= "SDK_Object";
	
	protected final int GAME_RATE	= 10;
	
	protected String _platformType = "";
	protected String	_notifyUrl	= "";
	/**
	 * One shared instance that every Pay call overwrites. PayImpl reads it right after, so a
	 * second Pay before the first is consumed replaces its fields.
	 */
	protected PayInfo _payInfo		= new PayInfo();
	protected GameEventInfo	_gameEventInfo	= new GameEventInfo();
	
	protected Activity	_activity;
	
	boolean _isPlayingVideo = false;
	boolean _isSkipVideo = false;
	
	public GameEventInfo GetGameEventInfo()
	{
		return _gameEventInfo;
	}
	
	///////////////////////////////////Interfaces to Developers////////////////////////////////////
	public void Init()
	{
		// OnActivityCreate also sets this field, so whichever of the two runs last decides the
		// activity.
		_activity	= UnityPlayer.currentActivity;
	}
	
	/*
	 * 登陆
	 * @param server 登陆参数
	 */
	public void Login(String server)
	{
		
	}
	/*
	 * 普通充值
	 * @param total. 总计充值金额
	 * @param currencyType. 货币类型 
	 * @param productId. 商品的Id
	 * @param commodityName. 商品名称 例如：60星钻
	 * @param sdkCommodityId. CP游戏在sdk平台上的商品ID或者计费点的Id
	 * @param count. 购买道具的数量
	 * @param customStr. 自定义字符串
	 * @param notifyUrl. 游戏服务器支付回调地址
	 */
	public void Pay(int total, int currencyType, int productId, String commodityName, String sdkCommodityId, int count, String customStr, String notifyUrl)
	{
		_payInfo.price		= total;
		_payInfo.currencyType	= currencyType;
		_payInfo.commodityId= productId;
		_payInfo.sdkCommodityId		= sdkCommodityId;
		_payInfo.commodityName	= commodityName;
		_payInfo.count		= count;	
		// The short overload resets these fields, so values from an earlier ten-argument call do
		// not carry into this payment.
		_payInfo.soulCount	= 0;
		_payInfo.customStr	= customStr;
		_payInfo.callbackUrl	= notifyUrl;
		_payInfo.platformId	= "";
		// All fields are set before this call because PayImpl reads only _payInfo.
		PayImpl();
	}
	/*
	 * 充值（含赠送星钻与支付平台Id）
	 * @param total. 总计充值金额
	 * @param currencyType. 货币类型 
	 * @param productId. 商品的Id
	 * @param commodityName. 商品名称 例如：60星钻
	 * @param sdkCommodityId. CP游戏在sdk平台上的商品ID或者计费点的Id
	 * @param count. 购买道具的数量
	 * @param soulCount. 赠送星钻数量
	 * @param customStr. 自定义字符串
	 * @param callbackurl. 游戏服务器支付回调地址
	 * @param platformId. 支付平台Id
	 */
	public void Pay(int total, int currencyType, int productId, String commodityName, String sdkCommodityId, int count, int soulCount, String customStr, String callbackurl, String platformId)
	{
		_payInfo.price		= total;
		_payInfo.currencyType	= currencyType;
		_payInfo.commodityId= productId;
		_payInfo.sdkCommodityId		= sdkCommodityId;
		_payInfo.commodityName	= commodityName;
		_payInfo.count		= count;	
		_payInfo.soulCount	= soulCount;
		_payInfo.customStr	= customStr;
		_payInfo.callbackUrl	= callbackurl;
		_payInfo.platformId	= platformId;
		PayImpl();
	}
	
	protected void PayImpl()
	{
		
	}
	/*
	 * 注销
	 */
	public void Logout()
	{
		
	}
	/*
	 * 注销调用回调
	 */
	public void OnLogout() 
	{
		// The method name string must match a method on the Unity object, or the message is
		// dropped.
		UnityPlayer.UnitySendMessage( UNITY_OBJECT , "OnLogout", "" );
	}
	/*
	 * 显示SDK的个人中心
	 */
	public void ShowCenter()
	{
		
	}
	public void LoginRapidly()
	{
		// Reports success without going through the SDK login.
		OnLoginSuccess();
	}
	/*
	 * 设置游服数据
	 * @param infoType. 信息类型 0 无；1 登陆；2 创建角色；4 升级；8 退出游戏
	 * @param serverId. 服务器Id
	 * @param serverName. 服务器名称
	 * @param playerId. 玩家的ID
	 * @param playerLevel. 玩家的等级
	 * @param playerName. 玩家的昵称
	 * @param playerCreateTime. 玩家的创建时间
	 * @param vipLevel. 玩家的VIP等级或类似VIP等级标识
	 * @param soul. 玩家在游服的星钻数
	 * @param gangName. 玩家所在公会
	 */
	public void SendPlayerInfo(int infoType, int serverId, String serverName, long playerId, int playerLevel, String playerName, long playerCreateTime, int vipLevel, int soul, String gangName)
	{
		_gameEventInfo.eventType = infoType;
		_gameEventInfo.serverId = serverId;
		_gameEventInfo.serverName = serverName;
		_gameEventInfo.playerId = playerId;
		_gameEventInfo.playerLevel = playerLevel;
		_gameEventInfo.playerName = playerName;
		_gameEventInfo.playerCreateTime = playerCreateTime;
		_gameEventInfo.vipLevel = vipLevel;
		_gameEventInfo.soul = soul;
		// Gold and charge are zeroed so that values from an earlier twelve-argument call are not
		// reported again.
		_gameEventInfo.gold = 0;
		_gameEventInfo.charge = 0;
		_gameEventInfo.gangName = gangName;
		SendPlayerInfoImpl();
	}

	/*
	 * 设置游服数据
	 * @param infoType. 信息类型 0 无；1 登陆；2 创建角色；4 升级；8 退出游戏
	 * @param serverId. 服务器Id
	 * @param serverName. 服务器名称
	 * @param playerId. 玩家的ID
	 * @param playerLevel. 玩家的等级
	 * @param playerName. 玩家的昵称
	 * @param playerCreateTime. 玩家的创建时间
	 * @param vipLevel. 玩家的VIP等级或类似VIP等级标识
	 * @param soul. 玩家在游服的星钻数
	 * @param gold.	玩家在游服的金币数
	 * @param charge.玩家在游服的充值总额
	 * @param gangName. 玩家所在公会
	 */
	public void SendPlayerInfo(int infoType, int serverId, String serverName, long playerId, int playerLevel, String playerName, long playerCreateTime, int vipLevel, int soul, int gold, int charge, String gangName)
	{
		_gameEventInfo.eventType = infoType;
		_gameEventInfo.serverId = serverId;
		_gameEventInfo.serverName = serverName;
		_gameEventInfo.playerId = playerId;
		_gameEventInfo.playerLevel = playerLevel;
		_gameEventInfo.playerName = playerName;
		_gameEventInfo.playerCreateTime = playerCreateTime;
		_gameEventInfo.vipLevel = vipLevel;
		_gameEventInfo.soul = soul;
		_gameEventInfo.gold = gold;
		_gameEventInfo.charge = charge;
		_gameEventInfo.gangName = gangName;
		SendPlayerInfoImpl();
	}
	
	protected void SendPlayerInfoImpl()
	{
		
	}
	
	
	/////////////////////////////////////Inner Use//////////////////////////////////////
	/*
	 * 指定登陆回调
	 * @param accountId. 玩家在游服的帐号 
	 */
	public void OnGameLoginSuccess(String accountId)
	{
		
	}
	/*
	 * 登陆调用回调
	 */
	public void OnLoginSuccess()
	{
		
	}
	/*
	 * 登陆失败回调
	 */
	public void OnLoginFailed()
	{
		UnityPlayer.UnitySendMessage(  UNITY_OBJECT , "OnLoginFailed", "" );
	}
	/*
	 * 充值成功调用回调
	 */
	public void OnPaySuccess(String customStr)
	{
		UnityPlayer.UnitySendMessage(  UNITY_OBJECT , "OnPaySuccess", customStr);
	}
	/*
	 * 充值失败调用回调
	 */
	public void OnPayFailed(String errInfo)
	{
		UnityPlayer.UnitySendMessage(  UNITY_OBJECT , "OnPayFailed", errInfo);
	}

	///////////////////////////////////SDK own events handlerSequence/////////////////////////////////////
	public void OnApplicationPause(boolean ispaused)
	{
		
	}
	/*
	 * 退出游戏
	 */
	public void QuitGame()
	{
		// Unity is told that no third-party exit dialog exists, so the game handles quitting on
		// its own.
		UnityPlayer.UnitySendMessage( UNITY_OBJECT , "OnNo3rdExiterProvide", "" );
	}
	
	public void OnQuitGame()
	{
		// Resources are released before Unity hears about the quit.
		ReleaseResource();
		UnityPlayer.UnitySendMessage( UNITY_OBJECT , "OnQuitGame", "" );
	}

	public String GetChannelLabel()
	{
		return _platformType;
	}
	
	public void ReleaseResource()
	{
		
	}

	
	public void ShowFloatWindow(boolean show)
	{
		
	}
	
	enum CurrencyType 
	{
		Standard("Standard"),
		CNY("CNY"),
		USD("USD"),
		HKD("HKD"),
		TWD("TWD"),
		MYR("MYR"),
		SGD("SGD"),
		IDR("IDR"),
		THB("THB");
		
		private String value = "Standard";
		
		private CurrencyType(String _value)
		{
			value = _value;
		}


		/**
		 * This overloads the generated valueOf(String). It maps 0 to 8 in declaration order and
		 * returns null for any other int, such as 9 or -1.
		 */
		public static CurrencyType valueOf(int value)
		{
			CurrencyType type = null;

			switch(value)
			{
			case 0:
				type = Standard;
				break;
			case 1:
				type = CNY;
				break;
			case 2:
				type = USD;
				break;
			case 3:
				type = HKD;
				break;
			case 4:
				type = TWD;
				break;
			case 5:
				type = MYR;
				break;
			case 6:
				type = SGD;
				break;
			case 7:
				type = IDR;
				break;
			case 8:
				type = THB;
				break;
			}
			return type;
		}

		public String value()
		{
			return value;
		}
		
		/**
		 * The capital T means this does not override Object.toString(), which still returns the
		 * constant name.
		 */
		public String ToString()
		{
			return String.valueOf(value);
		}
	}
	
	enum RoleInfoType
	{
		None	(0),
		Login	(1),
		CreatePlayer(2),			
		LevelUp		(4),
		QuitGame	(8);
		
		private int value = 0;
		private RoleInfoType(int _value)
		{
			value= _value;
		}

		/**
		 * Only 0, 1, 2, 4 and 8 map to a constant. Other values, including combinations such as 3,
		 * return null.
		 */
		public static RoleInfoType valueOf(int value)
		{
			RoleInfoType type = null;
			
			switch(value)
			{
			case 0:
				type = None;
				break;
			case 1:
				type = Login;
				break;
			case 2:
				type = CreatePlayer;
				break;
			case 4:
				type = LevelUp;
				break;
			case 8:
				type = QuitGame;
				break;
			}
			return type;
		}
		
		public int value()
		{
			return value;
		}
		
		public String ToString()
		{
			return String.valueOf(value);
		}
	}
	
	/////////////////////////Outer Callback/////////////////////////////
	public void OnApplicationCreate(Application application) 
	{
		
	}
	
	public void OnActivityCreate(Activity activity) 
	{
		_activity = activity;
	}
	
	public void OnActivityStart()
	{
		
	}
	
	public void OnActivityRestart()
	{
		
	}
	
	public void OnActivityResume()
	{
		
	}
	
	public void OnActivityPause()
	{
		
	}
	
	public void OnActivityStop()
	{
		
	}
	
	public void OnActivityDestroy()
	{
		
	}
	
	public void OnActivityNewIntent(Intent intent)
	{
		
	}
	
	public void OnActivityResult(int reqCode, int resultCode, Intent data)
	{
		
	}
	
	public void SetIsPlayingVideo(boolean p)
	{
		_isPlayingVideo = p;
		// Clearing the flag gives each new video its own first skip request.
		_isSkipVideo = false;
	}
	
	public boolean GetIsPlayingVideo()
	{
		return _isPlayingVideo;
	}
	
	/**
	 * While a video plays, the first call returns false and marks the skip, and later calls return
	 * true. When no video is playing, it always returns true.
	 */
	public boolean SkipVideo()
	{
		if(_isPlayingVideo && !_isSkipVideo)
		{
			_isSkipVideo = true;
			return false;
		}
		return true;
	}
}
