/*
 * Pairs one race with the list of events scheduled around it; each event has a type, a network and
 * a time, as read by Gson. No parcel code is involved. The class only holds the parsed values and
 * prints them.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

/**
 * RaceEvents
 *
<RaceEvents>
  <Race>
    <Number>38</Number>
    <Name>Ford 400</Name>
  </Race>
  <Events>
    <Event>
      <Type>FP</Type>
      <Network>SPEED</Network>
      <Time>2010-03-36T09:45:00</Time>
    </Event>
    ...
  </Events>
</RaceEvents>
 */
public class RaceEvents {
    @SerializedName("Race")
    private Race mRace;

    public Race getRace() {
        return mRace;
    }

    public void setRace(Race race) {
        this.mRace = race;
    }

    private List<Event> mEvents;

    public List<Event> getEvents() {
        return mEvents;
    }

    public void setEvents(List<Event> events) {
        mEvents = events;
    }

    /**
     * Here super.toString() is Object's class name and hash code. An absent race or event list
     * prints as "null".
     */
    @Override
    public String toString() {
        String retValue = "RaceEvents ( "
                + super.toString()
                + "    "
                + "mRace = " + this.mRace + "    "
                + "mEvents = " + this.mEvents + "     "
                + ")";
        return retValue;
    }

    /**
     * Static nested, unlike the inner driver and race classes in the other models, so an Event
     * needs no enclosing RaceEvents instance.
     */
    public static class Event {
        @SerializedName("Type")
        private String mType;

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            this.mType = type;
        }

        @SerializedName("Network")
        private String mNetwork;

        public String getNetwork() {
            return mNetwork;
        }

        public void setNetwork(String network) {
            this.mNetwork = network;
        }

        /**
         * The "Time" key fills a field named mDate. Turning its text into a DateTime depends on an
         * adapter on the Gson instance, just as for Race's date.
         */
        @SerializedName("Time")
        private DateTime mDate;

        public DateTime getDate() {
            return mDate;
        }

        public void setDate(DateTime date) {
            this.mDate = date;
        }

        @Override
        public String toString() {
            String retValue = "Event ( "
                    + super.toString()
                    + "    "
                    + "mType = " + this.mType + "    "
                    + "mNetwork = " + this.mNetwork + "    "
                    + "mDate = " + this.mDate + "     "
                    + ")";
            return retValue;
        }
    }
}
