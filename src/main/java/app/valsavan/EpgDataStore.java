package app.valsavan;

import com.evberen.ottsdk.model.EPG;

import java.util.List;
import java.util.Map;

/**
 * Holds the TV guide's data: the programmes of each channel. Channels are numbered by their
 * position in the map's key order, the same order the guide screen walks the keys in.
 */
public class EpgDataStore {
    private Map<EPG.EPGChannel, List<EPG.EPGProgram>> channelProgramMap;

    public EpgDataStore(Map<EPG.EPGChannel, List<EPG.EPGProgram>> channelProgramMap) {
        this.channelProgramMap = channelProgramMap;
    }

    /**
     * The map itself, not a copy: callers may put channels into it.
     */
    public Map<EPG.EPGChannel, List<EPG.EPGProgram>> getChannelProgramMap() {
        return channelProgramMap;
    }

    public void setData(Map<EPG.EPGChannel, List<EPG.EPGProgram>> channelProgramMap) {
        this.channelProgramMap = channelProgramMap;
    }

    public int getChannelCount() {
        return channelProgramMap == null ? 0 : channelProgramMap.size();
    }

    /**
     * Replaces the programmes of the channel at channelPos; a position outside the channels
     * changes nothing.
     */
    public void updatePrograms(int channelPos, List<EPG.EPGProgram> programs) {
        if (channelProgramMap == null || channelPos < 0 || channelPos >= channelProgramMap.size()) {
            return;
        }
        EPG.EPGChannel channel = (EPG.EPGChannel) channelProgramMap.keySet().toArray()[channelPos];
        channelProgramMap.put(channel, programs);
    }

    /**
     * Empties the store; the guide then draws no rows until new data is set.
     */
    public void clear() {
        if (channelProgramMap != null) {
            channelProgramMap.clear();
        }
    }
}
