/*
 * Connects the shared manager base to CyriNorSDK, Facebook's callback manager and Firebase
 * Analytics. OnActivityCreate has to run first: it sets _activity through the base class,
 * configures and initialises the SDK with the listener, and creates the callback manager and
 * analytics instance that later methods use. Login, logout, account binding and payment are posted
 * to the activity's UI thread, and their outcomes come back as listener codes that are forwarded
 * to Unity. A successful login stores token, user id, sign and login type in fields that
 * OnLoginSuccess, IsGuest, PayImpl and the bind handler read later.
 */
package com.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.constant.Constant;
import com.cyrinor.sdk.listener.CallbackListener;
import com.cyrinor.sdk.model.QMSDKCode;
import com.cyrinor.sdk.model.UserBaseInfo;
import com.cyrinor.sdk.model.type.LoginType;
import com.cyrinor.sdk.util.SDKParams;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CyriNorSDK binding. Login and pay results arrive through listener and are forwarded to Unity.
 */
public class SDKManager extends CommonSDKManager {

	final boolean DEBUG	= false;
	final boolean IS_RECORD_LOGIN	= true;
	final boolean IS_PERMISSION_REQUEST	= true;
	/**
	 * Compared with the int player level in SendPlayerInfoImpl; the int widens to long, so only
	 * level 60 matches.
	 */
	final long	FIRE_BASE_LEVEL	= 60L;
	
	/**
	 * Unity object that receives SetLoginType, separate from UNITY_OBJECT, which gets the other
	 * callbacks.
	 */
	final String	ADJUST_OBJECT = "Game Initializer";
	
	final String CHANNEL_GUEST	= "guest";
	final String CHANNEL_FACEBOOK	= "facebook";
	final String CHANNEL_GOOGLE	= "google";
	
	/**
	 * Used both as the SDK channel at init and as payType on every payment.
	 */
	final String	CHANNEL		= "Google";
	
	final String APP_ID			="YOUR_APP_ID";
	final String APP_SECRET		="YOUR_APP_SECRET";
	final String LOGIN_SECRET		="YOUR_LOGIN_SECRET";
	final String GOOGLE_PUBLIC_KEY ="YOUR_GOOGLE_PUBLIC_KEY";

	// Google oauth 
	final String GOOGLE_OAUTH 	="YOUR_GOOGLE_OAUTH_CLIENT_ID";

	// help shift
	final String HELP_SHIFT_APPID="unknown";
	final String HELP_SHIFT_APPKEY="unknown";
	final String HELP_SHIFT_COMPANY="unknown";

	/**
	 * Set by getInstance on its first call and returned on every later call.
	 */
	static SDKManager _instance;
	CallbackManager _callbackManager;

	/**
	 * These stay empty until a login success, and the bind handler and OnLoginSuccess send
	 * whatever they hold.
	 */
	String _token = "";
	String _userId = "";
	String	_sign = "";
	String _loginType = "";
	FirebaseAnalytics	_firebaseAnalytics;

	public SDKManager() {
		super();
		_platformType = "pf_qmore_english";
		_notifyUrl = "";
	}


	/**
	 * Single entry point for SDK results; any code not listed falls to default and is ignored.
	 */
	private CallbackListener listener = new CallbackListener() {

		@Override
		public void onResult(int code, Object obj) {
			switch (code) {
			case QMSDKCode.CODE_INIT_SUCCESS:
				Log.d(TAG, "init onFial");
				break;

			case QMSDKCode.CODE_LOGIN_SUCCESS:
				Log.d(TAG, "login onSuccess");
				
				UserBaseInfo userInfo = (UserBaseInfo) obj;
				_token = userInfo.getToken();
				_userId = userInfo.getUserid();
				_sign = userInfo.getSign();
				// Guest and Google map directly; any other login type is recorded as facebook.
				LoginType loginType = userInfo.getLoginType();
				if( loginType == LoginType.GUEST )
				{
					_loginType = CHANNEL_GUEST;
				}else if( loginType == LoginType.GOOGLE )
				{
					_loginType = CHANNEL_GOOGLE;
				}else
				{
					_loginType = CHANNEL_FACEBOOK;
				}
				// Unity gets the login type before the login success payload below.
				UnityPlayer.UnitySendMessage( ADJUST_OBJECT , "SetLoginType", _loginType);
				OnLoginSuccess();
				break;
			case QMSDKCode.CODE_LOGIN_FAIL:
				OnLoginFailed();
				break;
			case QMSDKCode.CODE_LOGOUT:
				OnLogout();
				break;
			case QMSDKCode.CODE_PAY_SUCCESS:
				OnPaySuccess("");
				break;
			case QMSDKCode.CODE_PAY_FAIL:
				OnPayFailed("");
				break;			
			case QMSDKCode.CODE_BIND_SUCCESS:{
				Log.d(TAG, "bind onSuccess");
				JSONObject jsonobj = new JSONObject();
				try {
					// The stored user id goes under "token" and the stored SDK token under
					// "deviceToken"; the login type then becomes google, so IsGuest returns false
					// afterwards.
					jsonobj.put("token", _userId);
					jsonobj.put("deviceToken", _token);
					jsonobj.put("channel", _platformType);
					_loginType = CHANNEL_GOOGLE;
					
					UnityPlayer.UnitySendMessage( UNITY_OBJECT, "OnGuestAccountUpgradeSuccess", jsonobj.toString() );
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}				
			case QMSDKCode.CODE_BIND_FAIL:
				UnityPlayer.UnitySendMessage( UNITY_OBJECT, "OnGuestAccountUpgradeFailed", "" );
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void OnActivityCreate(Activity activity) {
		// Has to run first because it sets _activity, which FirebaseAnalytics.getInstance below
		// reads.
		super.OnActivityCreate(activity);

		SDKParams sdkParams = new SDKParams();
		sdkParams.setDebug(DEBUG);
		sdkParams.setChannel(CHANNEL);
		sdkParams.setAppid(APP_ID);
		sdkParams.setSecret(APP_SECRET);
		sdkParams.setLoginSecret(LOGIN_SECRET);
		sdkParams.setRecordLogin(IS_RECORD_LOGIN);
		sdkParams.setPermissionRequest(IS_PERMISSION_REQUEST);
		sdkParams.setOrientation(Constant.ORIENTATION_LANDSCAPE);
		// google sign
		sdkParams.setGoogleOauth(GOOGLE_OAUTH);
		sdkParams.setGooglePublicKey(GOOGLE_PUBLIC_KEY);
		// help shift
		sdkParams.setHelpShiftApiKey(HELP_SHIFT_APPKEY);
		sdkParams.setHelpShiftAppId(HELP_SHIFT_APPID);
		sdkParams.setHelpShiftCompany(HELP_SHIFT_COMPANY);

		CyriNorSDK.getInstance().setSdkParams(sdkParams);
		CyriNorSDK.getInstance().setSdkCallbackListener(listener);
		CyriNorSDK.getInstance().init(activity);

		// OnActivityResult depends on this being created here.
		_callbackManager = CallbackManager.Factory.create();
		_firebaseAnalytics = FirebaseAnalytics.getInstance(_activity);
	}

	public void OnActivityResume() {
		super.OnActivityResume();
		CyriNorSDK.getInstance().onResum();
	}

	public void OnActivityPause() {
		super.OnActivityPause();
		CyriNorSDK.getInstance().onPause();
	}

	public void OnActivityDestroy() {
		// The SDK is notified before the base handler runs.
		CyriNorSDK.getInstance().onDestroy();
		super.OnActivityDestroy();
	}

	public void OnActivityResult(int reqCode, int resultCode, Intent data) {
		super.OnActivityResult(reqCode, resultCode, data);
		// Each result goes to both the Facebook callback manager and the SDK, so whichever one
		// started the request can handle it.
		_callbackManager.onActivityResult(reqCode, resultCode, data);
		CyriNorSDK.getInstance().onActivityResult(reqCode, resultCode, data);
	}


	///////////////// API implement
	public static SDKManager getInstance() {
		if (_instance == null) {
			_instance = new SDKManager();
		}
		return _instance;
	}

	@Override
	public void Init() {
		super.Init();
	}
	@Override
	public void Login( final String serverId )
	{
		// serverId is not passed on; the SDK runs its own login and reports back through the
		// listener.
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CyriNorSDK.getInstance().login();
			}
		});
	}
	//////////////////////////


	public boolean IsGuest()
	{
		// Returns false before any login, because _loginType starts empty, and false again after a
		// successful bind.
		return _loginType.compareTo( CHANNEL_GUEST ) == 0;
	}

	public void UpgradeGuestAccount()
	{
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// An account that is already bound gets the failure callback at once; otherwise
				// the bind result comes back as a listener code.
				boolean isBinded = CyriNorSDK.getInstance().checkBindAccount();
				if( isBinded )
				{
					UnityPlayer.UnitySendMessage( UNITY_OBJECT, "OnGuestAccountUpgradeFailed", "" );
				}else
				{
					CyriNorSDK.getInstance().bindAccount();
				}
			}
		});
	}

	protected void PayImpl()
	{
		// customStr is Base64-encoded with the platform default charset, so "ab" becomes "YWI=" in
		// chargeParams.
		String reservedStr = new String(Base64.encodeBase64(_payInfo.customStr.getBytes()));
		final Map<String, Object> payParams = new HashMap<String, Object>();
		payParams.put("productID", _payInfo.sdkCommodityId);
		payParams.put("productName", _payInfo.commodityName);
		// The order id is the current time in milliseconds, as text.
		payParams.put("cpOrder", String.valueOf(System.currentTimeMillis()));
		payParams.put("payAmount", _payInfo.price);
		// The int code selects the currency name, so 2 gives "USD" and 0 gives "Standard".
		payParams.put("payCurrency", CurrencyType.valueOf(_payInfo.currencyType).value());
		payParams.put("chargeParams", reservedStr);
		// A null user id is sent as an empty string.
		payParams.put("userid", (_userId == null) ? "" : _userId);
		payParams.put("payType", CHANNEL);
		// The map is built on the calling thread and is only read on the UI thread.
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CyriNorSDK.getInstance().pay(payParams);
			}
		});
	}

	protected void SendPlayerInfoImpl()
	{
		// Login events send nothing; CreatePlayer events log Firebase's LOGIN event with no
		// parameters.
		if( RoleInfoType.valueOf(_gameEventInfo.eventType) != RoleInfoType.Login)
		{
			if(RoleInfoType.valueOf(_gameEventInfo.eventType) == RoleInfoType.CreatePlayer)
			{
				_firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, null);
			}
			else
			{
				// Only a LevelUp at exactly level 60 logs LEVEL_UP, with level 60 and the player
				// name; a LevelUp at level 59 or 61 logs nothing.
				if(RoleInfoType.valueOf(_gameEventInfo.eventType) == RoleInfoType.LevelUp && _gameEventInfo.playerLevel == FIRE_BASE_LEVEL)
				{
					Bundle param = new Bundle();
					param.putLong(FirebaseAnalytics.Param.LEVEL, FIRE_BASE_LEVEL);
					param.putString(FirebaseAnalytics.Param.CHARACTER, _gameEventInfo.playerName);
					_firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, param);
				}
			}
		}

	}
	public void Logout()
	{
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CyriNorSDK.getInstance().logout();
			}
		});
	}

	public void OnLoginSuccess()
	{
		// The stored user id goes under uid, the sign under productcode and the platform type
		// under both channelid and channellabel, while username and customparams stay empty. If a
		// JSONException occurs it is only printed, and Unity gets no login message.
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("username", "");
			jsonobj.put("uid", _userId);
			jsonobj.put("channelid", _platformType);
			jsonobj.put("productcode", _sign);
			jsonobj.put("token", _token);
			jsonobj.put("customparams", "");
			jsonobj.put("channellabel", _platformType);

			UnityPlayer.UnitySendMessage(  UNITY_OBJECT , "OnLoginSuccess", jsonobj.toString() );
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
