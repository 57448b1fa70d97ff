/*
 * Receives EPG events: program selection with its channel and start time, program actions with
 * minutes from now, refresh requests and data changes.
 */
package app.epg;

import com.evberen.ottsdk.model.EPG;

/**
 * Event listener for EPG interactions
 */
public interface EpgEventListener {
    void onProgramSelected(int channelIndex, EPG.EPGChannel channel, int timeStart, String dateString, EPG.EPGProgram program);

    void onProgramAction(int channelIndex, int minsFromNow, String dateString, EPG.EPGProgram program);

    void onRefresh();

    void onDataChanged();
}
