/*
 * Checks two things against a real SQLite database. Every column that TableSchema lists can be
 * added to its own table. Half-inning counters are set by exact, case-sensitive column names.
 */
package com.brivenix.scorefinger.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivenix.scorefinger.BaseBallHalfInningScore;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableSchemaTest {

	@Test
	public void everyAddedColumnAltersItsOwnTable() {
		// A null path gives an in-memory database that disappears on close.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		for (String table : TableSchema.tableColumns.keySet()) {
			// Each table starts with only _id, so after all its columns are added it must hold
			// exactly their count plus one. A failed or duplicate add breaks that count.
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY)");
			for (ColumnDef col : TableSchema.tableColumns.get(table)) {
				db.execSQL(TableSchema.addColumnSql(table, col));
			}
			Set<String> names = new HashSet<String>();
			Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
			while (c.moveToNext()) {
				names.add(c.getString(1));
			}
			c.close();
			assertEquals(table, TableSchema.tableColumns.get(table).size() + 1, names.size());
		}
		assertEquals(12, TableSchema.tableColumns.size());
		db.close();
	}

	@Test
	public void inningsCountersAreSetByTheirColumnNames() {
		BaseBallHalfInningScore score = new BaseBallHalfInningScore();
		// The names must match exactly, mixed case "HIts" included.
		assertTrue(score.setIntAttributeValue("Runs", 3));
		assertTrue(score.setIntAttributeValue("HIts", 2));
		assertTrue(score.setIntAttributeValue("PitchCount", 17));
		assertTrue(score.setIntAttributeValue("CurrBalls", 1));
		assertEquals(3, score.getRuns());
		assertEquals(2, score.getHits());
		assertEquals(17, score.getPitches());
		assertEquals(1, score.getBalls());
		// Lowercase "runs" is not recognised: the setter returns false and Runs stays at 3.
		assertFalse(score.setIntAttributeValue("runs", 9));
		assertEquals(3, score.getRuns());
	}
}
