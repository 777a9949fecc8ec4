/*
 * Tests that NascarApi turns its feeds, served by the StandInServer after TestApp.reset, into
 * model objects. Race results expose the race name, date and drivers. Practice status, qualifying
 * status and the qualifying-results race are each written to a Parcel and rebuilt from it, and
 * every field checked must survive that round trip.
 */
package com.ixrorel.h2o.nascar09.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.model.PracticeStatus;
import com.ixrorel.h2o.nascar09.api.model.QualifyingResults;
import com.ixrorel.h2o.nascar09.api.model.QualifyingStatus;
import com.ixrorel.h2o.nascar09.api.model.RaceResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NascarApiTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void raceResultsFeedBuildsTheModel() throws Exception {
		RaceResults results = NascarApi.getInstance().getRaceResults("sprintcup", "14");
		assertEquals("Michigan 400", results.getRace().getName());
		assertEquals(2013, results.getRace().getDate().getYear());
		assertEquals("Wade Hollis", results.getDrivers().get(0).getName());
		assertEquals("-0.469", results.getDrivers().get(1).getTimeBehind());
	}

	/**
	 * Writes the object and rewinds to position 0; without the rewind, reading would start at the
	 * end and find nothing.
	 */
	private static Parcel parcelled(Parcelable data) {
		Parcel parcel = Parcel.obtain();
		data.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return parcel;
	}

	@Test
	public void practiceAndQualifyingDataComeBackWholeFromAParcel() throws Exception {
		NascarApi api = NascarApi.getInstance();
		// The practice status is fetched with a null second argument.
		PracticeStatus practice = PracticeStatus.CREATOR.createFromParcel(parcelled(api.getPracticeStatus("sprintcup", null)));
		PracticeStatus.PracticeStatusDriver leader = practice.getDrivers().get(0);
		// Name, best speed and gap are joined into one string, so a single assertion checks all
		// three. The leader's gap reads "Leader" instead of a time.
		assertEquals("Sam Whitfield 187.900 Leader", leader.getName() + " " + leader.getBestSpeed() + " " + leader.getTimeBehind());

		QualifyingStatus qualifying = QualifyingStatus.CREATOR.createFromParcel(parcelled(api.getQualifyingStatus("sprintcup")));
		QualifyingStatus.QualifyingStatusDriver pole = qualifying.getDrivers().get(0);
		assertEquals("Luis Ortega 1 38.300", pole.getName() + " " + pole.getStartPosition() + " " + pole.getLapTime());

		// the qualifying-results race, as its feed gives it, has no Completed key
		QualifyingResults results = api.getQualifyingResults("sprintcup", "14");
		// QualifyingResultsRace is an inner class, so it is built through the results object. Its
		// Parcel constructor reads back what getRace wrote.
		QualifyingResults.QualifyingResultsRace race = results.new QualifyingResultsRace(parcelled(results.getRace()));
		assertEquals("Michigan 400 Michigan 2013", race.getName() + " " + race.getShortName() + " " + race.getYear());
		// Without that key the race reads as not completed.
		assertFalse(race.isCompleted());
	}
}
