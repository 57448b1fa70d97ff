/*
 * Read-only access to EPG data by index: channels, each channel's programs, a single program, the
 * channel count and emptiness.
 */
package app.epg;

import com.evberen.ottsdk.model.EPG;

import java.util.List;

/**
 * Provides EPG channels and programs.
 */
public interface EpgDataSource {
    List<EPG.EPGProgram> getPrograms(int channelIndex);
    
    EPG.EPGProgram getProgram(int channelIndex, int programIndex);
    
    EPG.EPGChannel getChannel(int channelIndex);
    
    int getChannelCount();
    
    boolean isEmpty();
}
