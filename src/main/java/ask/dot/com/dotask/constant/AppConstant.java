/*
 * Holds the shared keys and process-wide state of the game. It has string keys for preference
 * entries and for values handed between screens, a fixed point award, static lists of levels,
 * questions and lifelines, and a table of level image resources. The lists are plain static
 * ArrayLists, so every screen sees whatever another screen last put in them; nothing in this class
 * fills or clears them.
 */
package ask.dot.com.dotask.constant;

import ask.dot.com.dotask.R;
import ask.dot.com.dotask.model.LevelObject;
import ask.dot.com.dotask.model.LevelQuestionObject;
import ask.dot.com.dotask.model.LifeLineObject;

import java.util.ArrayList;

public class AppConstant {
	public static final String  PREF_NAME = "dotAskPref";
	public static final String  PREF_GCMID = "GCMID";
	public static final String PREF_IS_USER_LOGIN = "prefIsUserLogin";
	public static final String PREF_FBID="prefFbid";
	public static final String PREF_USER_NAME="prefUsername";
	public static final String PREF_USEREMAIL="prefUserEmail";
	public static final String PREF_PLAYER_NAME="prefPlayername";
	public static final String PREF_USERPHOTO="prefUserPhoto";
	public static final String PREF_PASSWORD ="prefPassword";
	public static final String PREF_USERID="prefUserId";
	/**
	 * RankFragment reads this entry with Integer.parseInt and writes it back as decimal text, so
	 * it has to hold a whole number written as digits.
	 */
	public static final String PREF_USER_GOLD = "prefUserGolds";
	public static final String PREF_NOTIFICATION = "preNotification";
	public static final String PREF_NOTIFICATIONSOUND = "preNotificationSound";
	public static final String PREF_NOTIFICATIONVIBRATION = "preNotificationVibration";
	public static final String PREF_VIBRATION = "preVibration";
	public static final String PREF_SOUND = "prefSound";
	public static final String PREF_LEVEL = "preLevel";
	public static final String PREF_GOLDRECEIVED = "preGoldReceived";
	public static final String PREF_SHOWPIC = "preShowpic";
	public static final String PREF_SHOWNAME = "preShowname";
	public static final String PREF_POINTS = "prePoints";
	
	
	public static final String ISNEWGAME="isnewgame";
	public static final String  PLAYER1="player1";
    public static final String PLAYER2="player2";
    public static final String PASSWORD="password";
    public static final String GAMEDETAIL="gamedetail";
    public static final String OPTIONID="option_id";
    public static final String QUESTIONID="question_id";
    public static final String WINSTATUS="winstatus";
    /**
     * When RankFragment's month-end countdown finishes, it adds this to the stored gold, e.g. 250
     * becomes 350.
     */
    public static final int PLAYPOINT=100;

	/**
	 * Mutable process-wide values that start out empty; they live only as long as the process and
	 * are not saved to preferences.
	 */
	public static String gcmid="";
	public static String language="";

	public static ArrayList<LevelQuestionObject> arLastQues = new ArrayList<LevelQuestionObject>();
	public static ArrayList<LifeLineObject> arLastRune = new ArrayList<LifeLineObject>();
	/**
	 * Kept as the text "false" rather than a boolean, so any check against it has to compare
	 * strings.
	 */
	public static String ISLINKED="false";

	public static ArrayList<LifeLineObject> arLifelineList = new ArrayList<LifeLineObject>();
	public static ArrayList<LevelQuestionObject> arQuestionList = new ArrayList<LevelQuestionObject>();
	public static ArrayList<LevelObject> arLevelList = new ArrayList<LevelObject>();

	/**
	 * Twenty-five drawables in level order: index 0 is dotalvl_01 and index 24 is dotalvl_25. Any
	 * index outside 0 to 24 throws ArrayIndexOutOfBoundsException.
	 */
	public static int levelImgArr[] = new int[]{R.drawable.dotalvl_01,R.drawable.dotalvl_02,R.drawable.dotalvl_03,
			R.drawable.dotalvl_04,R.drawable.dotalvl_05,R.drawable.dotalvl_06,R.drawable.dotalvl_07,R.drawable.dotalvl_08,
			R.drawable.dotalvl_09,R.drawable.dotalvl_10,R.drawable.dotalvl_11,R.drawable.dotalvl_12,R.drawable.dotalvl_13,
			R.drawable.dotalvl_14,R.drawable.dotalvl_15,R.drawable.dotalvl_16,R.drawable.dotalvl_17,R.drawable.dotalvl_18,
			R.drawable.dotalvl_19,R.drawable.dotalvl_20,R.drawable.dotalvl_21,R.drawable.dotalvl_22,R.drawable.dotalvl_23,
			R.drawable.dotalvl_24,R.drawable.dotalvl_25};

}
