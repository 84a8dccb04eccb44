/*
 * Keeps a local SQLite record of each game's score, round and bounty value, keyed by the game id
 * stored as text. insertGameDetail adds a row, updateGameDetail rewrites the three values on every
 * row with that id, deleteFromGameDetail removes those rows, and getRecordFromGameList returns the
 * last matching row the cursor yields, or null. game_id has no unique constraint, so inserting
 * twice for one id leaves two rows.
 */
package ask.dot.com.dotask.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ask.dot.com.dotask.model.GameDataObject;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * onUpgrade drops the table, so raising this number erases every stored game row.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_YELONA = "DOTAsk";
	private static final String TABLE_GAMEDETAIL = "gamedetail";
	private static final String KEY_ID="id";
	private static final String KEY_GAME_ID="game_id";
	private static final String KEY_SCORE="score";
	private static final String KEY_ROUND="round";
	private static final String KEY_BOUNTYRANE="bounty_rane";

	Context context;

	/**
	 * Shared by insert and delete, so it holds whichever of those results came last.
	 */
	long count = 0;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_YELONA, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Every data column is TEXT, so score and round come back as strings. Their order here is
		// the order getRecordFromGameList reads by index, 0 to 4.
		String CREATE_GAMEDTAIL_TABLE = "CREATE TABLE IF NOT EXISTS gamedetail"
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",game_id TEXT"
				+ ",score TEXT"
				+ ",round TEXT"
				+ ",bounty_rane TEXT "
				+ ")";

		db.execSQL(CREATE_GAMEDTAIL_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if exist
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GAMEDETAIL);

		// Create tables again
		onCreate(db);
	}

	/**
	 * Returns the new row id, or -1 if SQLiteDatabase.insert fails. The row is added even when one
	 * with the same game id already exists.
	 */
	public long insertGameDetail(String gameid,String score,String round,String bountyrane)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_GAME_ID, gameid);
		values.put(KEY_SCORE, score);
		values.put(KEY_ROUND, round);
		values.put(KEY_BOUNTYRANE, bountyrane);

		count =db.insert(TABLE_GAMEDETAIL, null, values);

		return count;
	}

	/**
	 * Returns how many rows changed. If no row has this game id the result is 0 and nothing is
	 * inserted.
	 */
	public int updateGameDetail(String gameid,String score,String round,String bountyrane) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_SCORE,score);
		values.put(KEY_ROUND,round);
		values.put(KEY_BOUNTYRANE,bountyrane);
		return db.update(TABLE_GAMEDETAIL,values,KEY_GAME_ID+" = ? ", new String[]{String.valueOf(gameid)});
	}

	/**
	 * The id arrives as an int and is turned into text, so 42 matches rows stored as "42" but not
	 * "042".
	 */
	public long deleteFromGameDetail(int gameid)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// delete an existing row
		count = db.delete(TABLE_GAMEDETAIL,KEY_GAME_ID + " = ?",
				new String[] { String.valueOf(gameid) });
		// Closes the shared connection; the next getWritableDatabase or getReadableDatabase call
		// on the helper opens it again.
		db.close(); 
		return count;
	}

	public GameDataObject getRecordFromGameList(String key_id) {


		SQLiteDatabase db = this.getReadableDatabase();

		// all columns, read below in table order
		Cursor cursor = db.query(TABLE_GAMEDETAIL, null,
				KEY_GAME_ID + "=?", new String[] { key_id }, null, null, null, null);
		// no stored row for this game gives null
		if (cursor != null && !cursor.moveToLast()) {
			cursor.close();
			return null;
		}

		GameDataObject records = new GameDataObject();
		// These indexes follow the column order of the CREATE statement: id, game_id, score,
		// round, bounty_rane.
		records.setId(cursor.getString(0));
		records.setGameid(cursor.getString(1));
		records.setScore(cursor.getString(2));
		records.setRound(cursor.getString(3));
		records.setBounty_rane(cursor.getString(4));

		cursor.close();

		return records;
	}
}
