/*
 * Names the one web service address and the strings used to build requests to it. The Param_METHOD
 * parameter carries one of the REQ_ values to choose the operation, and the other Param_ names key
 * that operation's arguments. RankFragment, for example, passes WS_ROOT as the address with a
 * parameter list holding only method=getrank, and then uses REQ_GETRANK again to recognise the
 * matching response.
 */
package ask.dot.com.dotask.constant;

public class WsConstant {
	public static final String WS_ROOT = "http://api-host.example/api.php";

	/**
	 * These are sent as the value of Param_METHOD, not as paths. RankFragment also uses them as
	 * service-type tags and compares them with equalsIgnoreCase when a response arrives.
	 */
	public static final String REQ_LOGIN = "login";
	public static final String REQ_GETPROFILE = "getprofile";
	public static final String REQ_SETDEVICEID = "setdeviceid";
	public static final String REQ_CHECKNAME = "checkname";
	public static final String REQ_CHECKPIC = "checkpic";
	public static final String REQ_UPDATEPROFILE = "updateprofile";
	public static final String REQ_EDITPROFILE = "editprofile";
	public static final String REQ_SETLEVEL = "setlevel";
	public static final String REQ_NEWGAME = "newgame";
	public static final String REQ_GETQUESTION = "getquestion";
	public static final String REQ_SETWINNER = "setwinner";
	public static final String REQ_TURNCHANGE = "turnchange";
	public static final String REQ_GETMYHISTORY = "getmyhistory";
	public static final String REQ_DELETEGAME = "deletegame";
	public static final String REQ_DELETEGAMEHISTORY = "deletegamehistory";
	public static final String REQ_CHECKPASSWORD = "checkpassword";
	public static final String REQ_SETGOLD = "setgold";
	public static final String REQ_CHANGEPASSWORD = "changepassword";
	public static final String REQ_SETPOINT = "setpoint";
	public static final String REQ_SETREPORT = "setreport";
	public static final String REQ_SENDPUSHNOTIFICATION="sendPushNotification";
	public static final String REQ_GETRANK = "getrank";
	public static final String REQ_SETTIMER="settimer";
	public static final String REQ_CHECKTIMER = "checktimer";

	/**
	 * Request parameter names. Param_METHOD selects the operation and the others carry its
	 * arguments.
	 */
	public static final String Param_FBID="fbid";
	public static final String Param_USERNAME="username";
	public static final String Param_EMAIL="email";
	public static final String Param_METHOD="method";
	public static final String Param_USERID="userid";
	public static final String Param_PHOTO="photo";
	public static final String Param_SHOWNAME="showname";
	public static final String Param_NAME="name";
	public static final String Param_FLAG1="flag1";
	public static final String Param_FLAG2="flag2";
	public static final String Param_POINT = "point";
	public static final String Param_LEVEL="level";
	public static final String Param_GAMEID="gameid";
	public static final String Param_DEVICEID="deviceid";
	public static final String Param_ROUND="round";
	/**
	 * The score and win values come in pairs, one pair per player, matching Param_PLAYER1 and
	 * Param_PLAYER2.
	 */
	public static final String Param_SCORE1="score1";
	public static final String Param_WIN1="win1";
	public static final String Param_PLAYER2="player2";
	public static final String Param_PLAYER1="player1";
	public static final String Param_SCORE2="score2";
	public static final String Param_WIN2="win2";
	public static final String Param_STEAMID="steamid";
	public static final String Param_COIN="coin";
	public static final String Param_SHOWPIC="showpic";
	public static final String Param_NEWPASSWORD="newpassword";
	public static final String Param_PASSWORD="password";
	public static final String Param_LANGUAGE="language";
}
