/*
 * Callback contract for a pit feed: connection state changes and four kinds of parsed messages.
 * UltravoxListener calls the state callbacks from its own thread, or from whichever thread calls
 * halt.
 */
package com.ixrorel.h2o.nascar09.api.pitcommand;

import com.ixrorel.h2o.nascar09.api.pitcommand.message.CupChaseMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.LapInfoMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.RaceStatusMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.TickerMessage;

public interface PitCommandNotification {
	void pitCommandConnected();
	void pitCommandConnecting();
	void pitCommandEnd();
	void pitCommandError();
	void pitCommandNoRace();
	void pitCupChaseMessage(CupChaseMessage cupChaseMessage);
	void pitLapInfoMessage(LapInfoMessage lapInfoMessage);
	void pitRaceStatusMessage(RaceStatusMessage raceStatusMessage);
	void pitTickerMessage(TickerMessage tickerMessage);
}
