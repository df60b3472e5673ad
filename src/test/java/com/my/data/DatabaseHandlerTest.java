/*
 * Checks the DatabaseHandler rules the diary screens rest on. A handler is opened before each test
 * on the Robolectric application, and the tests cover per-date lists, update and delete by row id,
 * and what a lookup returns for an id with no row.
 */
package com.my.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DatabaseHandler rules the diary screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	private DatabaseHandler db;

	@Before
	public void open() {
		db = new DatabaseHandler(RuntimeEnvironment.getApplication()).open();
	}

	/**
	 * Builds an unsaved stool entry. Blood is the only value that varies, so it tells the rows
	 * apart in the list assertions.
	 */
	private static StoolData stool(String date, int blood) {
		StoolData s = new StoolData();
		s.setDaytime("day");
		s.setEntryDate(date);
		s.setBlood(blood);
		return s;
	}

	@Test
	public void perDateListHoldsThatDateOnlyInInsertOrder() {
		// Two rows share 2013-05-08, and rows on the same day of another month and another day of
		// the same month lie between them. A match on only part of the date would show up as extra
		// rows, and blood 1 then 4 shows the rows come back in insert order.
		db.insertStoolData(stool("2013-05-08", 1));
		db.insertStoolData(stool("2013-05-18", 2));
		db.insertStoolData(stool("2013-06-08", 3));
		db.insertStoolData(stool("2013-05-08", 4));
		ArrayList<StoolData> day = db.selectStoolDataLists("2013-05-08");
		assertEquals(2, day.size());
		assertEquals(1, day.get(0).getBlood());
		assertEquals(4, day.get(1).getBlood());
		assertEquals(0, db.selectStoolDataLists("2013-05-09").size());
	}

	@Test
	public void updateAndDeleteTouchOnlyTheRowWithThatId() {
		FoodData a = new FoodData();
		a.setEntryDate("2013-05-08");
		a.setNausea("Normal");
		a.setPainAfterEating("None");
		// The id the insert returns is stored in a, and b is a second row read back by its own id,
		// so a and b name two separate rows.
		a.setId((int) db.insertFoodData(a));
		FoodData b = db.selectFoodDataById((int) db.insertFoodData(a));

		b.setNausea("Vomit");
		assertEquals(1, db.updateFoodData(b));
		assertEquals("Normal", db.selectFoodDataById(a.getId()).getNausea());
		assertEquals("Vomit", db.selectFoodDataById(b.getId()).getNausea());

		assertEquals(1, db.deleteFoodData(a));
		assertNull(db.selectFoodDataById(a.getId()));
		assertEquals(b.getId(), db.selectFoodDataLists("2013-05-08").get(0).getId());
		// Once a's row is gone, update and delete by its id both report zero rows touched and
		// throw nothing.
		assertEquals(0, db.updateFoodData(a));
		assertEquals(0, db.deleteFoodData(a));
	}

	@Test
	public void missingRowsByIdComeBackNullExceptPainsEmptyEntry() {
		// Stool gives null for an id with no row, while pain gives an entry whose fields keep
		// their defaults.
		assertNull(db.selectStoolDataById(7));
		PainData none = db.selectPainDataById(7);
		assertEquals(0, none.getId());
		assertNull(none.getEntryDate());
	}
}
